/*
 * On launch, opens MainActivity when a server endpoint is saved and Login otherwise, then finishes
 * itself so it leaves the back stack.
 */
package net.galbetia.tytd2025

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class StartupActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isLoggedIn()) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            startActivity(Intent(this, Login::class.java))
        }
        finish()
    }

    /**
     * Only the endpoint counts here, so a saved endpoint with no token still counts as logged in.
     */
    fun isLoggedIn(): Boolean {
        val prefs = getSharedPreferences("server", MODE_PRIVATE)
        return prefs.getString("endpoint", null) != null
    }
}
