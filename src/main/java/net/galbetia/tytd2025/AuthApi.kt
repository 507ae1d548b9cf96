/*
 * The server's API as Retrofit calls it; paths are relative to "<endpoint>/".
 */
package net.galbetia.tytd2025

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthApi {
    @FormUrlEncoded
    @POST("api/v1/login")
    suspend fun login(@Field("username") username: String, @Field("password") password: String): LoginResponse

    @GET("api/v1/downloads")
    suspend fun videoDownloads(@Query("page") page: Int): DownloadsResponse?

    @POST("api/v1/add")
    suspend fun add(@Body jobs: ArrayList<TYTDJob>)
}
