/*
 * Declares the backend's HTTP endpoints for Retrofit: account login, password reset, registration,
 * partner data, feedback, push subscription, authenticator settings and a streaming file download.
 * Relative paths resolve against the base URL of the Retrofit instance that creates the interface,
 * as ApiServiceFactory and DownloadApkService do. Most calls return Deferred, so that instance
 * needs a call adapter that can produce it, and callers check the Response status themselves.
 */
package com.dordenex.app.net

import com.dordenex.app.net.dto.FeedbackModel
import com.dordenex.app.net.dto.GoogleAuthenticatorModel
import com.dordenex.app.net.dto.LoginViewModel
import com.dordenex.app.net.dto.NotificationsModel
import com.dordenex.app.net.dto.ResetPasswordModel
import com.dordenex.app.net.dto.ResponseModel
import com.dordenex.app.net.dto.VerifyCodeModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiService {
    @GET("about.json")
    fun getAbout(): Deferred<Response<ResponseBody>>

    /**
     * A GET on the register path; RegisterService posts a RegisterModel to the same path.
     */
    @GET("mapi/account/register")
    fun getRegister(): Deferred<Response<ResponseModel>>

    @POST("mapi/account/login")
    fun login(@Body model: LoginViewModel): Deferred<Response<ResponseModel>>

    @POST("mapi/account/verifycode")
    fun verifyCode(@Body model: VerifyCodeModel): Deferred<Response<ResponseModel>>

    @POST("mapi/account/resetpassword")
    fun resetPassword(@Body model: ResetPasswordModel): Deferred<Response<ResponseModel>>

    @GET("mapi/account/updateauth")
    fun getUpdateAuth(): Deferred<Response<ResponseModel>>

    @POST("mapi/partner/feedback")
    fun sendFeedback(@Body model: FeedbackModel): Deferred<Response<ResponseModel>>

    @GET("mapi/partner/getpartner")
    fun getPartner(): Deferred<Response<ResponseModel>>

    @POST("mapi/Push/SubscribeNotifications")
    fun subscribeNotifications(@Body model: NotificationsModel): Deferred<Response<ResponseModel>>

    @POST("mapi/Push/UnsubscribeNotifications")
    fun unsubscribeNotifications(@Body model: NotificationsModel): Deferred<Response<ResponseModel>>


    @GET
    @Streaming
    fun downloadFile(@Url url:String?) : Call<ResponseBody>

    /**
     * Same path as enableGoogleAuthenticator, read with GET instead of POST.
     */
    @GET("mapi/manage/enablegoogleauthenticator")
    fun getGoogleAuthenticatorStatus(): Deferred<Response<ResponseModel>>

    @POST("mapi/manage/enablegoogleauthenticator")
    fun enableGoogleAuthenticator(@Body model: GoogleAuthenticatorModel): Deferred<Response<ResponseModel>>

    @POST("mapi/manage/disablegoogleauthenticator")
    fun disableGoogleAuthenticator(): Deferred<Response<ResponseModel>>
}
