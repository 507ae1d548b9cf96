/*
 * Shows a paged list of videos from a server, lets the user download one into the device's Movies
 * folder, and lets them queue a new video on the server. onCreate sets up the notification
 * channel, the list adapter and paging. The view model's items flow feeds the adapter, and
 * scrolling near the end asks the view model for the next page. A download tap reaches
 * downloadVideo, sometimes after a storage permission request, and streams the server's download
 * endpoint into a MediaStore entry or a plain file while updating one progress notification. The
 * "server" shared preferences supply the endpoint to both the download and add paths, and the
 * token to the add path.
 */
package net.galbetia.tytd2025

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContentValues
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.activity.viewModels
import androidx.navigation.ui.AppBarConfiguration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.toolbox.ImageLoader
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galbetia.tytd2025.databinding.ActivityMainBinding
import okhttp3.OkHttpClient
import okhttp3.Request
import org.woheller69.freeDroidWarn.FreeDroidWarn
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

class MainActivity : AppCompatActivity() {

    /**
     * Video waiting for the storage permission result; set just before downloadLauncher is
     * launched and read in its callback.
     */
    private var pendingDownload: VideoEntry? = null
    /**
     * Registered as a field initializer so it exists before the activity starts, which the
     * activity result API requires. When the permission is granted the pending video is
     * downloaded; when it is refused nothing happens.
     */
    private val downloadLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                pendingDownload?.let {
                    downloadVideo(it)
                }
            }
        }

    /**
     * Channel id shared by the channel created in onCreate and every notification built in
     * downloadVideo; on API 26 and later the two must match for the notifications to appear.
     */
    val download_notification_channel = "tytd_download"

    private val viewModel: VideoViewModel by viewModels()

    private var imageLoader: ImageLoader? = null

    /**
     * Readable from outside but assigned only here, once, in onCreate.
     */
    lateinit var adapter: VideoAdapter
            private set

    private var appBarConfiguration: AppBarConfiguration? = null
    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel.init(this)

        // From API 33 posting notifications needs a runtime permission; the result is not awaited,
        // so later notify calls are wrapped to catch SecurityException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    1
                )
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                applicationContext.getSystemService(NotificationManager::class.java)
            // The channel is created only when it is absent, so repeated onCreate calls leave an
            // existing one as it is.
            if (notificationManager.getNotificationChannel(download_notification_channel) == null) {
                notificationManager.createNotificationChannel(
                    NotificationChannel(
                        download_notification_channel,
                        "TYTD2025 Downloads",
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                )
            }
        }

        FreeDroidWarn.showWarningOnUpgrade(this, 1)
        // On Android 9 and lower, downloads are written to a public file path, which needs
        // WRITE_EXTERNAL_STORAGE; newer versions write through MediaStore and skip the check.
        adapter = VideoAdapter(
            onDownload = { videoEntry ->
                // On Android 9 or lower, check for WRITE_EXTERNAL_STORAGE
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P &&
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    pendingDownload = videoEntry
                    downloadLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                } else {
                    downloadVideo(videoEntry)
                }
            },
        )


        val rv = findViewById<RecyclerView>(R.id.videos)

        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

// Trigger the first load
        viewModel.loadNextPage()

// Collect items from ViewModel
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // repeatOnLifecycle starts collecting each time the activity reaches STARTED and
                // cancels it when stopped, so the adapter only receives lists while visible.
                viewModel.items.collect { items ->
                    adapter.submitList(items)
                }
            }
        }

        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(r: RecyclerView, dx: Int, dy: Int) {
                val lm = r.layoutManager as LinearLayoutManager
                val last = lm.findLastVisibleItemPosition()
                // Requests more when the last visible row is within five of the end; for example,
                // with 20 rows, reaching position 15 calls loadNextPage, and every later scroll
                // event in that range calls it again.
                if (last >= adapter.itemCount - 5) {
                    viewModel.loadNextPage()
                }
            }
        })

        // Pads the root by the system bar insets because edge-to-edge drawing was enabled above.
        ViewCompat.setOnApplyWindowInsetsListener(binding.main) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        binding.fab.setOnClickListener { view ->
            addFabClicked(view)
        }

    }

    /**
     * Streams one video from the server into shared storage on the IO dispatcher and reports
     * progress in a notification keyed by a time-based id, so separate downloads get separate
     * notifications. The URL is the "endpoint" preference plus the download path, with the video
     * id as the v query value.
     */
    fun downloadVideo(videoEntry: VideoEntry) {
        val client = viewModel.okHttp
        val prefs = getSharedPreferences("server", MODE_PRIVATE)
        val baseUrl = prefs.getString("endpoint", null)
        val endpoint = "$baseUrl/api/v1/download?v="
        // Notification setup
        val notificationId = System.currentTimeMillis().toInt()
        val notificationManager = NotificationManagerCompat.from(this)
        val videoTitle = videoEntry.title
        val youtubeId = videoEntry.videoId

        // Separator characters in the title would create subdirectories, so they become
        // underscores; for example, title "a/b" with id X gives "a_b-X-LowVideo.mp4".
        val filename = "$videoTitle-$youtubeId-LowVideo.mp4".replace(File.separatorChar, '_').replace('/', '_')

        // Starts as an ongoing notification at 0 percent; the same builder is then changed for
        // each progress update and for completion.
        val builder =
            NotificationCompat.Builder(this, download_notification_channel).setSmallIcon(
                R.drawable.ic_launcher_foreground
            ).setContentTitle("Downloading $videoTitle").setOngoing(true).setProgress(100, 0, false)

        // The notification permission may be missing
        try {
            notificationManager.notify(notificationId, builder.build())
        } catch (_: SecurityException) {}
        lifecycleScope.launch(Dispatchers.IO) {
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                // Android 9 and older have no relative path column; the row there names the file
                // that the download below writes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.MediaColumns.RELATIVE_PATH, "Movies/TYTD2025")
                } else {
                    put(MediaStore.MediaColumns.DATA, File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "TYTD2025/$filename").path)
                }
            }
            val resolver = contentResolver
            // The MediaStore row is created before any request; if the insert returns null, the
            // notification is removed and nothing is fetched.
            val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
            if (uri == null) {
                notificationManager.cancel(notificationId)
                return@launch
            }

            val request = Request.Builder()
                .url("$endpoint$youtubeId")
                .build()

            // execute blocks the thread, which this coroutine tolerates because it runs on
            // Dispatchers.IO; use closes the response when the block ends. A failed request, an
            // error status or a dropped connection removes the row and the notification.
            try {
                client!!.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code}")

                    val body = response.body ?: return@use
                    // contentLength is -1 when the server sends no length, and progress then stays at
                    // 0.
                    val totalBytes = body.contentLength()
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    var bytesRead: Int
                    var totalBytesRead = 0L
                    var progress: Int
                    var output: OutputStream? = null
                    // Progress updates are silent when writing through MediaStore
                    var silentProgress = false


                    // On API 29 and later the bytes go through the MediaStore uri; older versions
                    // write straight into Movies/TYTD2025 on external storage.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        output = resolver.openOutputStream(uri)
                        silentProgress = true
                    } else {
                        val videosDir =
                            File(
                                Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_MOVIES
                                ), "TYTD2025"
                            )
                        videosDir.mkdirs()

                        output = FileOutputStream(File(videosDir, filename))
                    }
                    output?.use { out ->
                        var lastProgress = 0
                        while (body.source().read(buffer).also { bytesRead = it } != -1) {
                            out.write(buffer, 0, bytesRead)
                            totalBytesRead += bytesRead
                            // Percentage of bytes received so far; for example, 52,000 of 1,000,000
                            // bytes gives 5200000 / 1000000 = 5.
                            progress =
                                if (totalBytes > 0) ((totalBytesRead * 100) / totalBytes).toInt() else 0
                            // Posting only on steps of at least five points keeps a download to about
                            // 20 updates; with progress 5 after lastProgress 0, an update is sent and
                            // lastProgress becomes 5.
                            if (progress >= lastProgress + 5) { //fewer updates
                                lastProgress = progress
                                // Notification updates are posted from the main thread, and the read
                                // loop continues on IO afterward.
                                withContext(Dispatchers.Main) {
                                    builder.setContentText("$progress%").setSilent(silentProgress)
                                        .setProgress(100, progress, false)
                                    try {
                                        notificationManager.notify(notificationId, builder.build())
                                    } catch (_: SecurityException) {
                                    }
                                }
                            }
                        }
                    }


                }
            } catch (_: IOException) {
                resolver.delete(uri, null, null)
                notificationManager.cancel(notificationId)
                return@launch
            }
            // Runs after the response is closed and turns the progress notification into a
            // completed, dismissible one.
            withContext(Dispatchers.Main) {
                builder.setContentTitle("Downloaded $videoTitle").setContentText("Download complete").setProgress(0, 0, false).setOngoing(false)
                try {
                    notificationManager.notify(notificationId, builder.build())
                } catch (_: SecurityException) {}

            }
        }
    }

    /**
     * Without a stored endpoint a Snackbar is shown and no sheet opens; otherwise a bottom sheet
     * collects a URL or id to send.
     */
    private fun addFabClicked(view: View) {// adds a video to the server
        val preferences = this.getSharedPreferences("server", MODE_PRIVATE)
        val endpoint = preferences.getString("endpoint", null)
        if (endpoint == null) {
            Snackbar.make(view, "You don't have an instance", Snackbar.LENGTH_LONG)
                .setAnchorView(R.id.fab).show()
            return
        }
        // The token may be null; the interceptor reads it through the lambda below.
        val token = preferences.getString("token", null)

        val dialog = BottomSheetDialog(this)
        val aView = layoutInflater.inflate(R.layout.add_video_layout, null)
        val urlOrId = aView.findViewById<EditText>(R.id.url_or_id)
        val btnAccept = aView.findViewById<Button>(R.id.btnAccept)
        btnAccept.setOnClickListener {
            val aUrlOrId = urlOrId.text.toString()

            // The request runs on IO inside withContext, and its boolean result comes back to the
            // main thread for the UI changes.
            lifecycleScope.launch {
                val success = withContext(Dispatchers.IO) {
                    try {
                        val okHttp = OkHttpClient.Builder()
                            .addInterceptor(AuthInterceptor { token })
                            .build()

                        // Retrofit requires a base URL ending in "/", hence the appended slash.
                        val retrofit = Retrofit.Builder()
                            .baseUrl("$endpoint/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(okHttp)
                            .build()

                        val api = retrofit.create(AuthApi::class.java)
                        // Sends a one-element list built from the text exactly as entered.
                        val jobs = arrayListOf(TYTDJob(aUrlOrId))
                        api.add(jobs)
                        return@withContext true
                    } catch (_: Exception) {
                        return@withContext false
                    }
                }

                // When true is returned, the sheet closes and the confirmation is shown on the
                // main view; when false, the sheet stays open and the message is anchored to its
                // button.
                if (success) {
                    dialog.dismiss()
                    Snackbar.make(view, "Added to TYTD2025", Snackbar.LENGTH_LONG)
                        .setAnchorView(R.id.fab).show()
                } else {
                    Snackbar.make(btnAccept, "Failed to add to TYTD2025", Snackbar.LENGTH_LONG)
                        .setAnchorView(R.id.btnAccept).show()
                }
            }
        }

        dialog.setContentView(aView)
        dialog.show()
    }
}
