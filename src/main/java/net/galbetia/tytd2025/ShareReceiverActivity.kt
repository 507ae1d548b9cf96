/*
 * Takes text shared from another app, reads the saved server endpoint and token, and queues a
 * one-off AddToTYTD2025Worker job with all three as input data, then closes.
 */
package net.galbetia.tytd2025

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf

/**
 * No UI at all, just queue the shared text for the worker
 */
class ShareReceiverActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there is no shared text or no saved endpoint, the activity closes at once and nothing
        // is queued.
        val text = intent.getStringExtra(Intent.EXTRA_TEXT) ?: return finish()
        val endpoint = getSharedPreferences("server", MODE_PRIVATE).getString("endpoint", null) ?: return finish()
        // The token may be null; it is still passed on as input data.
        val token = getSharedPreferences("server", MODE_PRIVATE).getString("token", null)

        val workRequest = OneTimeWorkRequestBuilder<AddToTYTD2025Worker>()
            .setInputData(workDataOf("text" to text, "endpoint" to endpoint, "token" to token))
            .build()
        WorkManager.getInstance(this).enqueue(workRequest)
        finish()
    }
}
