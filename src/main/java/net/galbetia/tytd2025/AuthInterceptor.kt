/*
 * Adds "Authorization: Bearer <token>" to each request when the provider gives a token, and sends
 * the request unchanged when it gives null.
 */
package net.galbetia.tytd2025

import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(private val tokenProvider: () -> String?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = tokenProvider() ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
    }
}
