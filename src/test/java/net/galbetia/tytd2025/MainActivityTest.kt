/*
 * Tests MainActivity under Robolectric against a single MockWebServer that is shut down after each
 * test. start saves the server as the endpoint with token "tok", queues the first downloads page,
 * and consumes the page-1 request that creating the activity makes. Every later takeRequest
 * therefore sees only requests the test itself triggered. The tests follow the first-start setup,
 * thumbnail loading, the add sheet's failure and retry, the missing-instance message, and
 * downloads into MediaStore.
 */
package net.galbetia.tytd2025

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.provider.MediaStore
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val server = MockWebServer()
    /**
     * The download tests look for videoId "vid1" in the request path and for title "My video" in
     * the notification title.
     */
    private val myVideo = VideoEntry("1", 1, "d", "a", "c", listOf(), 1, "s", "My video", "g", "vid1", 1, "1")

    @After
    fun stop() = server.shutdown()

    /**
     * The page is queued before the activity is built because creating the activity asks for page
     * 1 straight away.
     */
    private fun start(firstPage: List<String> = emptyList()): MainActivity {
        saveServer(server)
        server.enqueue(MockResponse().setBody(pageJson(firstPage)))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("/api/v1/downloads?page=1", server.takeRequest().path)
        return activity
    }

    @Test
    fun firstStartCreatesChannelAndWarnsAndListShowsPage() {
        val activity = start(listOf("a", "b"))
        val manager = activity.getSystemService(NotificationManager::class.java)
        assertNotNull(manager.getNotificationChannel("tytd_download"))
        // ShadowDialog returns the most recently shown dialog; right after start, this is expected
        // to be the first-start warning.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The list fills only after the page reply arrives off the main thread, so the item count
        // is polled.
        waitFor { activity.adapter.itemCount == 2 }
    }

    @Test
    fun boundRowAsksThumbnailWithToken() {
        val activity = start(listOf("a"))
        // requestCount includes the page-1 request, so a count above 1 means a second request, the
        // thumbnail, has been made.
        waitFor { server.requestCount > 1 }
        val request = server.takeRequest()
        // The row's videoId "a" from pageJson goes into v, together with the fixed resolution
        // hqdefault.
        assertEquals("/api/v1/video-thumbnail?v=a&res=hqdefault", request.path)
        assertEquals("Bearer tok", request.getHeader("Authorization"))
        assertEquals(1, activity.adapter.itemCount)
    }

    @Test
    fun fabSheetPostsJobWithTokenAndStaysOpenOnFailure() {
        val activity = start()
        // Replies are served in order: the first add gets a 500, and the empty 200 serves the
        // retry.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse())
        activity.findViewById<android.view.View>(R.id.fab).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.url_or_id).setText("abc")
        sheet.findViewById<android.view.View>(R.id.btnAccept).performClick()
        // The snackbar is looked up inside the sheet, so the failure message appears while the
        // sheet is still open.
        waitFor { sheet.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals("Failed to add to TYTD2025",
            sheet.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        assertTrue(sheet.isShowing)
        // Takes the failed request off the queue so the next takeRequest returns the retry.
        server.takeRequest()

        sheet.findViewById<android.view.View>(R.id.btnAccept).performClick()
        val request = server.takeRequest()
        assertEquals("/api/v1/add", request.path)
        assertEquals("Bearer tok", request.getHeader("Authorization"))
        // The job carries res "LowVideo" even though only the url was typed into the sheet.
        assertEquals("""[{"url":"abc","res":"LowVideo"}]""", request.body.readUtf8())
        waitFor { !sheet.isShowing }
    }

    @Test
    fun fabWithoutEndpointSaysThereIsNoInstance() {
        // No server is saved here, so the preferences hold no endpoint.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.fab).performClick()
        waitFor { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals("You don't have an instance",
            activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
    }

    @Test
    fun downloadStreamsIntoMediaStoreAndNotifiesDone() {
        val activity = start()
        val resolver = shadowOf(activity.contentResolver)
        val out = ByteArrayOutputStream()
        // Robolectric's resolver writes into out for this URI, with id 1 appended, which is the
        // row the download's insert is expected to get, so the written bytes can be read back.
        resolver.registerOutputStream(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build(), out)
        server.enqueue(MockResponse().setBody("video bytes"))
        activity.downloadVideo(myVideo)
        assertEquals("/api/v1/download?v=vid1", server.takeRequest().path)
        val manager = shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java))
        // Polls the app-wide notification manager until a notification titled "Downloaded " plus
        // the video title appears.
        waitFor { manager.allNotifications.any { it.extras.getString(Notification.EXTRA_TITLE) == "Downloaded My video" } }
        assertEquals("video bytes", out.toString())
    }

    @Test
    fun downloadErrorStatusDropsRowAndNotification() {
        val activity = start()
        val resolver = shadowOf(activity.contentResolver)
        // The error status comes with a body, so this checks that the body is not stored as the
        // video.
        server.enqueue(MockResponse().setResponseCode(404).setBody("not found"))
        activity.downloadVideo(myVideo)
        val manager = shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java))
        // Both conditions must hold: the MediaStore row has been deleted and no notification is
        // left.
        waitFor { resolver.deletedUris.isNotEmpty() && manager.allNotifications.isEmpty() }
    }
}
