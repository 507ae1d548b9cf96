/*
 * Shows VideoEntry rows in a RecyclerView, diffing submitted lists by id and field equality. Each
 * bind fills in the title and author and wires the download button to the callback given to the
 * adapter. It then rereads the saved endpoint and token and asks Coil to fetch the thumbnail from
 * the server. A token, when present, is sent as a Bearer header.
 */
package net.galbetia.tytd2025

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

class VideoAdapter(
    private val onDownload: (VideoEntry) -> Unit
) : ListAdapter<VideoEntry, VideoAdapter.VH>(DIFF) {

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<VideoEntry>() {
            // Rows are matched by id, so an entry whose fields change but whose id stays the same
            // is updated in place rather than removed and reinserted.
            override fun areItemsTheSame(a: VideoEntry, b: VideoEntry) = a.id == b.id
            // Data-class equality compares every field, so a change in any field makes the row
            // rebind.
            override fun areContentsTheSame(a: VideoEntry, b: VideoEntry) = a == b
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.video_item, parent, false)
        return VH(v)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(position)
        // The adapter's callback is wrapped so the holder passes back the exact item it bound.
        holder.bind(item) { onDownload(it) }
    }

    class VH(val vi: View) : RecyclerView.ViewHolder(vi) {
        fun bind(item: VideoEntry, onDownload: (VideoEntry) -> Unit) {
            vi.findViewById<TextView>(R.id.tvTitle).text = item.title
            vi.findViewById<TextView>(R.id.tvAuthor).text = item.author
            vi.findViewById<ImageButton>(R.id.btnDownload).setOnClickListener { onDownload(item) }

            // Preferences are read on every bind, so a changed endpoint or token applies to rows
            // bound after the change.
            val prefs = vi.context.getSharedPreferences("server", Context.MODE_PRIVATE)
            val endpoint = prefs.getString("endpoint", null)
            val token = prefs.getString("token", null)

            // Without a saved endpoint, no thumbnail request is made for this row.
            if (endpoint != null) {
                val imageView = vi.findViewById<ImageView>(R.id.thumb)
                // For example, endpoint E and videoId "abc" give
                // "E/api/v1/video-thumbnail?v=abc&res=hqdefault".
                val url = "$endpoint/api/v1/video-thumbnail?v=${item.videoId}&res=hqdefault"

                val request = ImageRequest.Builder(imageView.context)
                    .data(url)
                    .target(imageView)
                    .apply {
                        // Add Authorization header
                        token?.let { addHeader("Authorization", "Bearer $it") }
                    }
                    .error(R.drawable.ic_launcher_foreground) // fallback image on failure
                    .listener(object : ImageRequest.Listener {
                        override fun onStart(request: ImageRequest) {}
                        override fun onCancel(request: ImageRequest) {}
                        // On failure, the error drawable is shown and the throwable is logged
                        // under the THUMB tag.
                        override fun onError(request: ImageRequest, result: ErrorResult) {
                            Log.e("THUMB", "Failed: ${result.throwable}")
                        }

                        override fun onSuccess(
                            request: ImageRequest,
                            result: SuccessResult
                        ) {
                        }
                    })
                    .build()

                // enqueue runs the load in the background, and the image is set on the target view
                // when it finishes.
                Coil.imageLoader(imageView.context).enqueue(request)
            }
        }
    }
}
