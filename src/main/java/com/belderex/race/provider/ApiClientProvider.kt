/*
 * Builds the app's single RaceSystemClient on first access, through the lazy instance it inherits.
 * The client wraps a Retrofit proxy of RaceSystemEndpoint, built on an OkHttp client and a Gson
 * instance that both come from other providers. Creating the object also installs a global RxJava
 * error handler that prints errors rather than rethrowing them.
 */
package com.belderex.race.provider

import com.google.gson.Gson
import com.belderex.race.api.RaceSystemClient
import com.belderex.race.api.RaceSystemEndpoint
import io.reactivex.plugins.RxJavaPlugins
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ApiClientProvider: IndependentProvider<RaceSystemClient>() {
    private const val BASE_URL = "https://race09.com/"
    private val httpClient: OkHttpClient by HttpClientProvider()

    /**
     * Calling the provider object invokes its invoke operator, which returns a Lazy, so Gson is
     * only built when this property is first read.
     */
    private val objectMapper: Gson by ObjectMapperProvider()

    init {
        RxJavaPlugins.setErrorHandler { throwable ->
            throwable.printStackTrace()
        }
    }

    override fun initInstance(): RaceSystemClient {
        // The system property "race.api.url" points the app at another server, such as the stand-in.
        return retrofitClient(System.getProperty("race.api.url", BASE_URL), httpClient)
    }

    /**
     * The RxJava2 adapter lets endpoint methods return Rx types, and the converter decodes bodies
     * with the shared Gson. Retrofit rejects a base URL that does not end in a slash, and this
     * applies to the override too.
     */
    private fun retrofitClient(url: String, httpClient: OkHttpClient): RaceSystemClient {

        val adapter = Retrofit.Builder()
            .baseUrl(url)
            .client(httpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(objectMapper))
            .build()
            .create(RaceSystemEndpoint::class.java)

        return RaceSystemClient(adapter)
    }

}
