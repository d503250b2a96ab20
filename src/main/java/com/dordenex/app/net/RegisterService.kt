/*
 * A Retrofit interface with only the registration POST, which sends a RegisterModel and returns a
 * deferred ResponseModel response.
 */
package com.dordenex.app.net

import com.dordenex.app.net.dto.RegisterModel
import com.dordenex.app.net.dto.ResponseModel
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface RegisterService {
    @POST("mapi/account/register")
    fun register(@Body model: RegisterModel): Deferred<Response<ResponseModel>>
}
