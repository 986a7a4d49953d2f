/*
 * Builds a Retrofit implementation of ApiService for one base URL. It runs on its own OkHttp
 * client with a 20 second read timeout, and uses the scalars converter so bodies pass through as
 * plain strings.
 */
package com.teltatec.v2.network.core

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ApiClientFactory @Inject constructor() {

    /**
     * Creates an API client object with a given [BaseUrl][baseUrl]
     */
    fun createApi(baseUrl: String): ApiService {
        // Each call builds a new OkHttpClient, so clients are not shared between APIs, and only
        // the read timeout differs from OkHttp's defaults.
        val builder = OkHttpClient.Builder()
                .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)

        return Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl(baseUrl)
                .client(builder.build())
                .build()
                .create(ApiService::class.java)
    }

    companion object {
        private const val TIMEOUT_MS = 20000L
    }
}
