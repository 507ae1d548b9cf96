/*
 * Holds a login reply: a success flag and an optional token.
 */
package net.galbetia.tytd2025

data class LoginResponse(val token: String? = null, val success: Boolean)
