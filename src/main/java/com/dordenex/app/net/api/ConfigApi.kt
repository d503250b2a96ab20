/*
 * Requests json/ and parses the body straight into CountryCodeFromNetwork, with no Response
 * wrapper.
 */
package com.dordenex.app.net.api

import com.dordenex.app.net.CountryCodeFromNetwork
import kotlinx.coroutines.Deferred
import retrofit2.http.GET

interface ConfigApi {
    @GET("json/")
    fun getConfig(): Deferred<CountryCodeFromNetwork>
}
