/*
 * Drives Login under Robolectric against a MockWebServer. Each test queues one reply, fills in and
 * submits the form through signIn, and checks the form-encoded body the server received. It then
 * checks what was saved in the "server" preferences and whether the activity finished.
 */
package net.galbetia.tytd2025

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * takeRequest blocks until the login request arrives, so the helper returns only after the
     * form has actually been sent.
     */
    private fun login(server: MockWebServer, reply: String): Login {
        server.enqueue(MockResponse().setBody(reply))
        val activity = Robolectric.buildActivity(Login::class.java).setup().get()
        signIn(activity, server.url("/").toString(), "me", "pw")
        // The body follows the @Field order of AuthApi.login: username first, then password.
        assertEquals("username=me&password=pw", server.takeRequest().body.readUtf8())
        return activity
    }

    @Test
    fun rightCredentialsSaveEndpointAndTokenAndOpenMain() {
        val server = MockWebServer()
        val activity = login(server, """{"success":true,"token":"t1"}""")
        // The reply is handled on the main looper after the IO call returns, so the test idles the
        // looper until finish has been called.
        waitFor { activity.isFinishing }
        assertEquals("t1", serverPrefs().getString("token", null))
        assertEquals(server.url("/").toString().trimEnd('/'), serverPrefs().getString("endpoint", null))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        server.shutdown()
    }

    @Test
    fun refusedLoginSavesNothingAndStays() {
        val server = MockWebServer()
        val activity = login(server, """{"success":false}""")
        // The snackbar showing marks that the reply has been handled; only after that does the
        // absence of a saved endpoint mean anything.
        waitFor { activity.findViewById<android.view.View>(com.google.android.material.R.id.snackbar_text) != null }
        assertNull(serverPrefs().getString("endpoint", null))
        assertFalse(activity.isFinishing)
        server.shutdown()
    }
}
