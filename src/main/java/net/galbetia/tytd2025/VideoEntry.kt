/*
 * One video's data. VideoAdapter matches rows by id and builds thumbnail requests from videoId.
 */
package net.galbetia.tytd2025

data class VideoEntry(
    val id: String,
    val addDate: Long,
    val addDateStr: String,
    val author: String,
    val channelId: String,
    val keywords: List<String>,
    val lengthSeconds: Int,
    val shortDescription: String,
    val title: String,
    val tytdTag: String,
    val videoId: String,
    val viewCount: Int,
    val viewCountStr: String
)
