package net.galbetia.tytd2025

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.Shadows.shadowOf

fun serverPrefs() = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("server", Context.MODE_PRIVATE)

fun saveServer(server: MockWebServer, token: String? = "tok") =
    serverPrefs().edit().putString("endpoint", server.url("/").toString().trimEnd('/')).putString("token", token).commit()

/** Runs the main looper until the condition holds, as the app's network replies arrive on other threads. */
fun waitFor(condition: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    throw AssertionError("condition not met")
}

fun entryJson(id: String) = """{"id":"$id","addDate":1,"addDateStr":"d","author":"a$id","channelId":"c","keywords":[],
    "lengthSeconds":1,"shortDescription":"s","title":"t$id","tytdTag":"g","videoId":"$id","viewCount":1,"viewCountStr":"1"}"""

fun pageJson(ids: List<String>) = """{"entries":[${ids.joinToString(",") { entryJson(it) }}]}"""
