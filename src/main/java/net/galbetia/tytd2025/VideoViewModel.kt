/*
 * Keeps a paged, deduplicated list of video downloads from a server and publishes it through
 * items. init must run first: it reads the endpoint and token from the "server" preferences and
 * builds the client and API. Each loadNextPage call then appends one page, and refresh clears
 * everything and restarts at page one.
 */
package net.galbetia.tytd2025

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

class VideoViewModel : ViewModel() {
    private val _items = MutableStateFlow<List<VideoEntry>>(emptyList())
    val items : StateFlow<List<VideoEntry>> = _items

    private var isLoading = false
    private var loadJob: Job? = null
    private var isLastPage = false
    private var currentPage = 1
    private val pageSize = 20

    private val seenIds = mutableSetOf<String>()

    private var api: AuthApi? = null
    var okHttp : OkHttpClient? = null

    fun loadNextPage() {
        // Nothing loads until init has found a stored endpoint.
        val api = api ?: return // API not ready yet

        if (isLoading || isLastPage) return

        isLoading = true
        loadJob = viewModelScope.launch {
            // A null response counts as an empty page, which also ends paging. A failed request
            // adds nothing, and the next call asks the same page again.
            val response = try {
                api.videoDownloads(page = currentPage) ?: DownloadsResponse(mutableListOf())
            } catch (_: IOException) {
                isLoading = false
                return@launch
            } catch (_: HttpException) {
                isLoading = false
                return@launch
            }
            // Set.add returns false for a known ID, so repeats across pages are dropped.
            val newItems = response.entries.filter { seenIds.add(it.videoId) }

            _items.value = _items.value + newItems
            currentPage++
            isLastPage = response.entries.size < pageSize
            isLoading = false
        }
    }

    fun refresh()
    {
        // A page still loading belongs to the old list, so it is dropped.
        loadJob?.cancel()
        isLoading = false
        seenIds.clear()
        currentPage = 1
        isLastPage = false
        _items.value = emptyList()
        loadNextPage()
    }

    fun init(activity: Context) {
        if(api != null)
            return

        val prefs = activity.getSharedPreferences("server", Context.MODE_PRIVATE)
        val serverUrl = prefs.getString("endpoint", null) ?: return
        // The interceptor's lambda captures this token once, and init returns early after the
        // first success.
        val sessionToken = prefs.getString("token", null)
        okHttp = OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor { sessionToken })
            .build()
        val retrofit = Retrofit.Builder()
            .baseUrl("$serverUrl/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttp!!)
            .build()
        api = retrofit.create(AuthApi::class.java)
    }
}
