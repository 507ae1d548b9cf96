/*
 * Shared test helpers that work together. serverPrefs and saveServer set up the same "server"
 * preferences the app reads, signIn drives Login's form, and waitFor pumps the main looper while
 * replies arrive from MockWebServer threads. entryJson and pageJson build downloads-page replies
 * that tests queue on the server.
 */
package net.galbetia.tytd2025

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.Shadows.shadowOf

fun serverPrefs() = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("server", Context.MODE_PRIVATE)

fun saveServer(server: MockWebServer, token: String? = "tok") =
    serverPrefs().edit().putString("endpoint", server.url("/").toString().trimEnd('/')).putString("token", token).commit()

/** Fills in Login's form and presses its button. */
fun signIn(login: Activity, endpoint: String?, username: String?, password: String?) {
    login.findViewById<android.widget.EditText>(R.id.endpoint).setText(endpoint)
    login.findViewById<android.widget.EditText>(R.id.username).setText(username)
    login.findViewById<android.widget.EditText>(R.id.password).setText(password)
    login.findViewById<android.view.View>(R.id.login_button).performClick()
}

/** Runs the main looper until the condition holds, as the app's network replies arrive on other threads. */
fun waitFor(condition: () -> Boolean) {
    // Runs at most 500 rounds with a 10 ms sleep each, about five seconds plus idle time, before
    // failing.
    repeat(500) {
        // Idles before each check so that callbacks posted from network threads have run.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    throw AssertionError("condition not met")
}

/**
 * Each field is derived from the id, e.g. "v3" gives author "av3", title "tv3" and videoId "v3",
 * so tests can match entries by videoId.
 */
fun entryJson(id: String) = """{"id":"$id","addDate":1,"addDateStr":"d","author":"a$id","channelId":"c","keywords":[],
    "lengthSeconds":1,"shortDescription":"s","title":"t$id","tytdTag":"g","videoId":"$id","viewCount":1,"viewCountStr":"1"}"""

/**
 * listOf("a", "b") gives {"entries":[entry a,entry b]}, and an empty list gives an empty entries
 * array.
 */
fun pageJson(ids: List<String>) = """{"entries":[${ids.joinToString(",") { entryJson(it) }}]}"""
