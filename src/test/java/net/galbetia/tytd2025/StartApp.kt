package net.galbetia.tytd2025

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app under Robolectric at StartupActivity, signs in to the server named by the system properties
 * tytd.endpoint, tytd.user and tytd.password, and prints what each screen shows (see README). Not part of the tests.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}")
        fun walk(view: View) {
            if (view is TextView && view.isShown) println("  ${view.text.ifEmpty { view.hint ?: "" }}")
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(activity.window.decorView)
    }

    private fun next(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    @Test
    fun start() {
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        val login = next(startup)
        show(login)
        signIn(login, System.getProperty("tytd.endpoint"), System.getProperty("tytd.user"), System.getProperty("tytd.password"))
        waitFor { login.isFinishing }
        val main = next(login) as MainActivity
        waitFor { main.adapter.itemCount > 0 }
        show(main)
    }
}
