/*
 * Fetches blocked.json as a plain list of strings, with no ApiResponse wrapper.
 */
package com.dordenex.app.net.api

import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET

interface BlockedListApi {
    @GET("blocked.json")
    fun getBlockedList(): Deferred<Response<List<String>>>
}
