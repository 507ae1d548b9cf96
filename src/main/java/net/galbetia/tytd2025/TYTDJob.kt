/*
 * One job: a URL and a res value that defaults to "LowVideo".
 */
package net.galbetia.tytd2025

data class TYTDJob(val url: String, val res: String = "LowVideo")
