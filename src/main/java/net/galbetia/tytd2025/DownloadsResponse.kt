/*
 * One page of the server's downloaded videos.
 */
package net.galbetia.tytd2025

data class DownloadsResponse(val entries: MutableList<VideoEntry>)
