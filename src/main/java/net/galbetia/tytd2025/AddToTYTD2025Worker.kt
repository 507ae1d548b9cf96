/*
 * Sends one shared text to the server as a TYTDJob; the input data holds "text", "endpoint" and
 * "token", as ShareReceiverActivity queues them.
 */
package net.galbetia.tytd2025

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Runs as a WorkManager coroutine job; the Result it returns is the only outcome WorkManager sees,
 * and Result.failure() is not retried.
 */
class AddToTYTD2025Worker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        // If text or endpoint is missing, the job fails before building a client, because there is
        // nothing to send or nowhere to send it.
        val text = inputData.getString("text") ?: return Result.failure()
        val endpoint = inputData.getString("endpoint") ?: return Result.failure()
        // The token may be null; AuthInterceptor then sends the request with no Authorization
        // header.
        val token = inputData.getString("token")
        return try {
            val okHttp = OkHttpClient.Builder()
                .addInterceptor(AuthInterceptor { token })
                .build()
            val retrofit = Retrofit.Builder()
                .baseUrl("$endpoint/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttp)
                .build()
            // The server takes a list of jobs, so the single shared text is wrapped in a
            // one-element list.
            retrofit.create(AuthApi::class.java).add(arrayListOf(TYTDJob(text)))
            Result.success()
        } catch (_: Exception) {
            // Any exception becomes a failure: a malformed base URL, a network error, or a non-2xx
            // status, which Retrofit's suspend calls throw as HttpException.
            Result.failure()
        }
    }
}
