/*
 * Declares the race server's HTTP API as a Retrofit interface, where each method's annotations
 * give the relative path, query, form or multipart parameters. Every call returns an RxJava Single
 * that emits one parsed response or an error. RaceSystemClient wraps an instance of this
 * interface.
 */
package com.belderex.race.api

import com.belderex.race.data.models.History
import com.belderex.race.data.models.InfoMenu
import com.belderex.race.data.models.LineData
import com.belderex.race.data.models.Online
import com.belderex.race.data.models.Participant
import com.belderex.race.data.models.RegistrationAnswer

import io.reactivex.Single

import kotlin.jvm.JvmSuppressWildcards

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Without this, Kotlin would expose List<History> and similar types as wildcard generics, which
 * Retrofit's converters would see instead of the plain list types.
 */
@JvmSuppressWildcards
interface RaceSystemEndpoint {

    @GET(HISTORY)
    fun getHistory(): Single<List<History>>

    @GET(ABOUT)
    fun getAbout(): Single<List<String>>

    @GET(INFO)
    fun getInfo(): Single<InfoMenu>

    @GET("getdata.php?mem")
    fun getParticipant(): Single<List<Participant>>

    @GET(REGISTRATION)
    fun getParticipantById(@Query("mem") id: String): Single<List<Participant>>

    /**
     * The query string "mode&last" is fixed in the path, so no parameters are added at call time.
     */
    @GET("getdata.php?mode&last")
    fun getOnline(): Single<List<Online>>

    @GET(REGISTRATION)
    fun getLinesParticipant(@Query("num") id: String): Single<List<LineData>>

    /**
     * Sent as multipart/form-data, with the image part plus an optional text part named "id".
     */
    @Multipart
    @POST(REGISTRATION)
    fun uploadPhoto(
        @Part image: MultipartBody.Part,
        @Part("id") id: RequestBody?
    ): Single<ResponseBody>

    /**
     * Sent as form-url-encoded fields; note that user goes out as "name" and team as "party".
     */
    @FormUrlEncoded
    @POST(REGISTRATION)
    fun registration(
        @Field("name") user: String,
        @Field("surname") surname: String,
        @Field("car") car: String,
        @Field("size") size: String,
        @Field("city") city: String,
        @Field("party") team: String
    ): Single<RegistrationAnswer>
}
