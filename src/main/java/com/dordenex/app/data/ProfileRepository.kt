/*
 * Exposes account, login, registration, two-factor, notification and feedback endpoints as suspend
 * calls for the app's view models. Most methods pass their request to `callForPair` from the base
 * class with one fixed error message and return its pair of response model and error text.
 * `fetchAccountDetails` works in two stages: it first unwraps the server envelope into account
 * data, then maps that data into a `HandbookState`. `downloadBody` uses a separate client with its
 * own base URL and wraps I/O failures itself. All clients are built when the repository is
 * constructed, so `AppInjector.appComponent` must be ready before injection.
 */
package com.dordenex.app.data

import com.google.gson.Gson
import com.dordenex.app.di2.AppInjector
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.net.ApiService
import com.dordenex.app.net.ApiServiceFactory
import com.dordenex.app.net.RegisterService
import com.dordenex.app.net.Result2
import com.dordenex.app.net.ResponseData
import com.dordenex.app.net.api.AccountApi
import com.dordenex.app.net.dto.FeedbackModel
import com.dordenex.app.net.dto.GoogleAuthenticatorModel
import com.dordenex.app.net.dto.LoginViewModel
import com.dordenex.app.net.dto.NotificationsModel
import com.dordenex.app.net.dto.RegisterModel
import com.dordenex.app.net.dto.ResetPasswordModel
import com.dordenex.app.net.dto.ResponseModel
import com.dordenex.app.net.dto.VerifyCodeModel
import com.dordenex.app.net.report.AccountDataToFill
import com.dordenex.app.viewmodel.AccountViewModel
import java.io.IOException
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Response

class ProfileRepository @Inject constructor(
	gson: Gson,
	stringProvider: StringProvider,
	codeChecker: CodeChecker,
	errorLogger: ErrorLogger
): BaseNetworkRepository(gson, stringProvider, codeChecker, errorLogger) {
	
	/**
	 * Built once from the component's Retrofit instance; only `fetchAccountDetails` uses it.
	 */
	private val profileService: AccountApi = AppInjector.appComponent.run { retrofit() }
		.create(AccountApi::class.java)
	
	private val api: ApiService = ApiServiceFactory.getApiService()
	
	/**
	 * Only `requestRegistration` goes through this service; every other pair call uses `api`.
	 */
	private val accountService = AppInjector.appComponent.registrationApi()
	
	private val baseUrl = "https://cdn.example/app/android/"
	
	/**
	 * A client bound to `baseUrl` rather than the default one behind `api`; only `downloadBody`
	 * uses it.
	 */
	private val cdnApi = ApiServiceFactory.getApiService(baseUrl)
	
	/**
	 * Like the pair methods below, this leaves all error mapping to `callForPair` and only
	 * supplies the call and the fallback message.
	 */
	suspend fun disableGoogleAuthenticator(): Pair<ResponseModel?, String?> {
		return callForPair(
			call = { api.disableGoogleAuthenticator().await() },
			errorMessage = "Error fetching data",
		)
	}
	
	suspend fun enableGoogleAuthenticator(request: GoogleAuthenticatorModel): Pair<ResponseModel?, String?> {
		return callForPair(
			call = { api.enableGoogleAuthenticator(request).await() },
			errorMessage = "Error fetching data",
		)
	}
	
	suspend fun getGoogleAuthenticatorStatus(): Pair<ResponseModel?, String?> {
		return callForPair(
			call = { api.getGoogleAuthenticatorStatus().await() },
			errorMessage = "Error fetching data",
		)
	}
	
	/**
	 * Only an `IOException` becomes a `Failure`; any other exception reaches the caller. The raw
	 * `Response` is handed back without checking its status.
	 */
	suspend fun downloadBody(): Result2<Response<ResponseBody>> {
		return try {
			Result2.Success(cdnApi.getAbout().await())
		} catch (e: IOException) {
			Result2.Failure(e, "Error fetching data")
		}
	}
	
	suspend fun fetchAccountModel(): Pair<ResponseModel?, String?> {
		return callForPair(
			call = { api.getPartner().await() },
			errorMessage = "Error fetching data",
		)
	}
	
	suspend fun fetchAccountDetails(): Result2<AccountViewModel.HandbookState> {
		val accountResult = callWithErrorHandling(
			call = { profileService.getAccount().await() },
			errorMessage = "Error fetching data"
		)
		
		// On an unsuccessful response the server message is joined with the error details
		val accountDetails = when (accountResult) {
			is Result2.Success -> {
				val response = accountResult.value
				// Only an explicit `true` counts as success; a null flag takes the error branch.
				if (response.success == true) {
					// Expects a successful envelope to carry `ObjectData`; the generic element
					// type is not checked at runtime.
					val accountData = (response.data as ResponseData.ObjectData<AccountDataToFill>).value
					Result2.Success(accountData)
				} else {
					// For example, message "Invalid" with list data ["a", "b"] gives "Invalid a,
					// b". A null message with text "x" gives " x", which the trim below reduces to
					// "x".
					val errorMsg = (response.message ?: "") + " " + when (val data = response.data) {
						is ResponseData.TextData -> data.text
						is ResponseData.ListData -> data.items.joinToString(", ")
						else -> ""
					}
					Result2.Failure(description = errorMsg.trim())
				}
			}
			is Result2.Failure -> accountResult
			is Result2.Empty -> accountResult
		}
		
		// `Empty` and `Failure` pass through unchanged, so only successful data is reshaped for
		// the view model.
		return when (accountDetails) {
			is Result2.Success -> {
				val data = accountDetails.value
				val accountModel = data.accountModel
				val handbookState = AccountViewModel.HandbookState(
					account = accountModel.login,
					name = accountModel.name,
					previousId = accountModel.id,
					idLang = data.paramsVariants.languages?.firstOrNull { it.I == accountModel.idLang }
				)
				Result2.Success(handbookState)
			}
			is Result2.Empty -> accountDetails
			is Result2.Failure -> accountDetails
		}
	}
	
	suspend fun getRegister(): Pair<ResponseModel?, String?> {
		return callForPair(
			call = { api.getRegister().await() },
			errorMessage = "Error fetching data",
		)
	}
	
	suspend fun getUpdateAuth(): Pair<ResponseModel?, String?> {
		return callForPair(
			call = { api.getUpdateAuth().await() },
			errorMessage = "Error fetching data",
		)
	}
	
	suspend fun sendFeedback(request: FeedbackModel): Pair<ResponseModel?, String?> {
		return callForPair(
			call = { api.sendFeedback(request).await() },
			errorMessage = "Error fetching data",
		)
	}
	
	suspend fun requestLogin(request: LoginViewModel): Pair<ResponseModel?, String?> {
		return callForPair(
			call = { api.login(request).await() },
			errorMessage = "Error fetching data",
		)
	}
	
	
	suspend fun requestRegistration(request: RegisterModel): Pair<ResponseModel?, String?> {
		return callForPair(
			call = { accountService.register(request).await() },
			errorMessage = "Error fetching data",
		)
	}
	
	/**
	 * Same pair pattern as the other request methods, here with the reset-password endpoint.
	 */
	suspend fun resetPassword(request: ResetPasswordModel): Pair < ResponseModel?, String ? >
	{
		return callForPair(
			call = { api.resetPassword(request).await() },
			errorMessage = "Error fetching data",
		)
	}
	
	suspend fun subscribeNotifications(request: NotificationsModel): Pair<ResponseModel?, String?> {
		return callForPair(
			call = { api.subscribeNotifications(request).await() },
			errorMessage = "Error fetching data",
		)
	}
	
	suspend fun unsubscribeNotifications(request: NotificationsModel): Pair<ResponseModel?, String?> {
		return callForPair(
			call = { api.unsubscribeNotifications(request).await() },
			errorMessage = "Error fetching data",
		)
	}
	
	suspend fun verifyCode(request: VerifyCodeModel): Pair<ResponseModel?, String?> {
		return callForPair(
			call = { api.verifyCode(request).await() },
			errorMessage = "Error fetching data",
		)
	}
	
	
}
