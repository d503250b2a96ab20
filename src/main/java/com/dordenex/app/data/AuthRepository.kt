package com.dordenex.app.data

import android.content.SharedPreferences
import com.google.gson.Gson
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.SessionState
import com.dordenex.app.common.utils.AesCrypto
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.di.qualifiers.sharedprefs.DefaultSharedPrefs
import com.dordenex.app.net.ResponseData
import com.dordenex.app.net.Result2
import com.dordenex.app.net.api.PartnerPasswordApi
import com.dordenex.app.net.dto.EditPartnerPassModel
import javax.inject.Inject

class AuthRepository @Inject constructor(
	private val authApi: PartnerPasswordApi,
	@DefaultSharedPrefs private val prefs: SharedPreferences,
	gson: Gson,
	stringProvider: StringProvider,
	codeChecker: CodeChecker,
	errorLogger: ErrorLogger
) : BaseNetworkRepository(gson, stringProvider, codeChecker, errorLogger) {

	/**
	 * A null success flag counts as failure; on success the body must be a ObjectData or the cast
	 * throws ClassCastException.
	 */
	suspend fun requestToken(model: EditPartnerPassModel): Result2<String> =
		when (val result = callWithErrorHandling({ authApi.editPartnerPassword(model).await() }, "Error fetching data")) {
			is Result2.Success -> {
				val response = result.value
				if (response.success == true) {
					Result2.Success((response.data as ResponseData.ObjectData<String>).value)
				} else {
					// Server message followed by the body's error text
					Result2.Failure(description = ((response.message ?: "") + " " + when (val body = response.data) {
							is ResponseData.TextData -> body.text
							is ResponseData.ListData -> body.items.joinToString(", ")
							else -> ""
						}).trim()
					)
				}
			}
			is Result2.Empty -> result
			is Result2.Failure -> result
		}

	/**
	 * The stored value depends on SessionState.userName at call time, so it must be set first.
	 * Both keys go in one edit, so the flag never lands without the password; apply writes to disk
	 * asynchronously.
	 */
	fun saveEncryptedPassword(password: String) {
		// userName holds the quick-pass PIN (QuickPassFragment); without a quick pass there is no key.
		if (SessionState.userName.isEmpty()) return
		prefs.edit()
			.putString(
				"SP_ENCRYPTED_PASSWORD",
				AesCrypto.encrypt(SessionState.userName, password)
			)
			.putBoolean("SP_QUICK_PASS_ENABLE", true)
			.apply()
	}
}
