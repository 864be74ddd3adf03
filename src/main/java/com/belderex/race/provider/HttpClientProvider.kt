/*
 * Supplies an OkHttpClient with default settings through IndependentProvider's initInstance.
 */
package com.belderex.race.provider

import okhttp3.OkHttpClient

object HttpClientProvider : IndependentProvider<OkHttpClient>() {
    override fun initInstance(): OkHttpClient = OkHttpClient.Builder().build()
}
