/*
 * Checks StartupActivity's routing. It finishes at once and starts Login when the "server"
 * preferences have no endpoint, and starts MainActivity once an endpoint is saved.
 */
package net.galbetia.tytd2025

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartupActivityTest {
    /**
     * Builds a fresh activity on each call, so each call reads the preferences as they are at that
     * moment.
     */
    private fun startedBy(): String {
        val activity = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
        return shadowOf(activity).nextStartedActivity.component!!.className
    }

    @Test
    fun routesToLoginWithoutEndpointAndToMainWithOne() {
        assertEquals(Login::class.java.name, startedBy())
        // commit writes synchronously, so the second startup already sees the endpoint; only its
        // presence matters.
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("server", Context.MODE_PRIVATE)
            .edit().putString("endpoint", "http://localhost:1").commit()
        assertEquals(MainActivity::class.java.name, startedBy())
    }

}
