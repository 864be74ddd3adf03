/*
 * Wraps a RaceSystemEndpoint and forwards every endpoint call unchanged to the wrapped instance.
 * It adds uploadToServer, which turns a local photo path and a registration answer into a
 * multipart upload. Because the calls are forwarded, requests take their shape from the wrapped
 * endpoint's own declarations; the annotations on the overrides here copy those of the interface.
 */
package com.belderex.race.api

import com.belderex.race.data.models.History
import com.belderex.race.data.models.InfoMenu
import com.belderex.race.data.models.LineData
import com.belderex.race.data.models.Online
import com.belderex.race.data.models.Participant
import com.belderex.race.data.models.RegistrationAnswer
import com.belderex.race.ext.net.mimeType
import com.belderex.race.ext.text.toMultipartFormDataBody

import io.reactivex.Single

import java.io.File

import okhttp3.MediaType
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

class RaceSystemClient(private val client: RaceSystemEndpoint) : RaceSystemEndpoint {

    fun uploadToServer(
        registrationAnswer: RegistrationAnswer?, photoPath: String?
    ): Single<ResponseBody> {

        // A null photoPath makes the java.io.File constructor throw NullPointerException before
        // any request is built.
        val file = File(photoPath)
        // The content type comes from the file's mimeType extension, and the file's bytes form the
        // part body.
        val requestFile = RequestBody.create(MediaType.parse(file.mimeType()), file)

        // The server receives the image under the form field "photo_path", with the local file
        // name as the filename.
        val body = MultipartBody.Part.createFormData("photo_path", file.name, requestFile)
        // If either the answer or its id is null, number is null and is passed on as the optional
        // id part.
        val number = registrationAnswer?.id?.toMultipartFormDataBody()
        return client.uploadPhoto(body, number)
    }

    @GET(HISTORY)
    override fun getHistory(): Single<List<History>> {
        return client.getHistory()
    }

    @GET(ABOUT)
    override fun getAbout(): Single<List<String>> {
        return client.getAbout()
    }

    @GET(INFO)
    override fun getInfo(): Single<InfoMenu> {
        return client.getInfo()
    }

    @GET("getdata.php?mem")
    override fun getParticipant(): Single<List<Participant>> {
        return client.getParticipant()
    }

    /**
     * This shares the getdata.php path with registration and uploads; only the "mem" query value
     * and the HTTP method differ.
     */
    @GET(REGISTRATION)
    override fun getParticipantById(
        @Query("mem") id: String
    ): Single<List<Participant>> {
        return client.getParticipantById(id = id)
    }

    @GET("getdata.php?mode&last")
    override fun getOnline(): Single<List<Online>> {
        return client.getOnline()
    }

    /**
     * Same path as getParticipantById, but the id is sent as the "num" query parameter, so the
     * server returns line data.
     */
    @GET(REGISTRATION)
    override fun getLinesParticipant(@Query("num") id: String): Single<List<LineData>> {
        return client.getLinesParticipant(id = id)
    }

    @Multipart
    @POST(REGISTRATION)
    override fun uploadPhoto(
        @Part image: MultipartBody.Part,
        @Part("id") id: RequestBody?
    ): Single<ResponseBody> {
        return client.uploadPhoto(image, id)
    }

    @FormUrlEncoded
    @POST(REGISTRATION)
    override fun registration(
        @Field("name") user: String,
        @Field("surname") surname: String,
        @Field("car") car: String,
        @Field("size") size: String,
        @Field("city") city: String,
        @Field("party") team: String
    ): Single<RegistrationAnswer> {
        return client.registration(user, surname, car, size, city, team)
    }
}
