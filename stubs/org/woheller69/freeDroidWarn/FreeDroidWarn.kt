/*
 * Stand-in for the FreeDroidWarn library, which no registry here serves; written from its one
 * caller. showWarningOnUpgrade shows a short warning dialog once for each new app version.
 */
package org.woheller69.freeDroidWarn

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog

object FreeDroidWarn {
    @JvmStatic
    fun showWarningOnUpgrade(activity: Activity, versionCode: Int) {
        val prefs = activity.getSharedPreferences("freeDroidWarn", Context.MODE_PRIVATE)
        if (prefs.getInt("warnedVersion", 0) >= versionCode) return
        prefs.edit().putInt("warnedVersion", versionCode).apply()
        AlertDialog.Builder(activity)
            .setMessage("Android may soon let only apps from registered developers be installed. This app may stop getting updates.")
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
