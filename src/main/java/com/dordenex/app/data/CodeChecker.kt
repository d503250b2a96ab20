/*
 * Decides whether the current country is blocked. It fetches the remote config, uppercases its
 * country code with Locale.US and checks it against the blocked list from codeStore. Any exception
 * during these steps is logged and treated as not blocked.
 */
package com.dordenex.app.data

import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.geoblock.BlockedCountriesSource
import com.dordenex.app.net.api.ConfigApi
import java.util.Locale
import javax.inject.Inject

class CodeChecker @Inject constructor(
        private val apiService: ConfigApi,
        private val codeStore: BlockedCountriesSource,
        private val errorLogger: ErrorLogger
) {

    suspend fun isBlocked(): Boolean {
        return try {
            val config = apiService.getConfig().await()
            val blockedCountries = codeStore.getBlockedCountries()
            blockedCountries.contains(config.countryCode?.uppercase(Locale.US) ?: "")
        } catch (e: Exception) {
            errorLogger.logError(e)
            false
        }
    }
}
