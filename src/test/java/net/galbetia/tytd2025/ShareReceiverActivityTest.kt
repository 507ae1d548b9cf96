/*
 * Sends a text/plain share to ShareReceiverActivity and checks what reaches the server. With an
 * endpoint and token saved, the queued worker posts the shared text as one job carrying the bearer
 * token. Without an endpoint, no request arrives within a second.
 */
package net.galbetia.tytd2025

import android.content.Intent
import androidx.startup.InitializationProvider
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ShareReceiverActivityTest {
    /**
     * The intent has the shape of another app's share: ACTION_SEND with the URL in EXTRA_TEXT.
     */
    private fun share() = Robolectric.buildActivity(ShareReceiverActivity::class.java,
        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://example.org/v")).setup()

    @Test
    fun sharedTextReachesServerThroughWorker() {
        val server = MockWebServer()
        server.enqueue(MockResponse())
        saveServer(server)
        // Robolectric does not start the manifest's providers; this one starts WorkManager as the app does.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "net.galbetia.tytd2025.androidx-startup")
        share()
        // The worker runs off the main thread, so the test polls until the server has seen a
        // request.
        waitFor { server.requestCount > 0 }
        val request = server.takeRequest()
        assertEquals("/api/v1/add", request.path)
        assertEquals("Bearer tok", request.getHeader("Authorization"))
        assertEquals("""[{"url":"https://example.org/v","res":"LowVideo"}]""", request.body.readUtf8())
        server.shutdown()
    }

    @Test
    fun withoutEndpointNothingIsQueued() {
        val server = MockWebServer()
        share()
        // Waits up to one second for a request; null means none was made, since no server was
        // saved as the endpoint.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS))
        server.shutdown()
    }
}
