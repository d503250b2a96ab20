/*
 * Supplies upper-cased codes of countries where the service is blocked. It picks from a list
 * fetched over the network, a copy of it saved in shared preferences, or a comma-separated string
 * resource. Construction starts a background fetch on the IO dispatcher. A successful fetch fills
 * the volatile in-memory set and saves it.
 */
package com.dordenex.app.geoblock

import android.content.Context
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.net.api.BlockedListApi
import com.dordenex.application_1xbet.R
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.Locale

class BlockedCountriesRepository(
    private val api: BlockedListApi,
    private val context: Context,
    errorLogger: ErrorLogger
) : BlockedCountriesSource, CoroutineScope {

    private val blockedCountries: Set<String>
    @Volatile
    private var cachedCountries: Set<String>? = null

    /**
     * SupervisorJob stops one failed fetch from cancelling later ones, and uncaught errors go to
     * the logger.
     */
    override val coroutineContext: CoroutineContext =
        SupervisorJob() + Dispatchers.IO + LoggingExceptionHandler(errorLogger)

    init {
        fetchCountries()
        // Entries are trimmed and upper-cased, so " ru, Us" becomes {RU, US}, the same form as the
        // network list.
        blockedCountries = context
            .getString(R.string.countries_where_service_is_blocked)
            .split(',')
            .map { it.trim().uppercase(Locale.US) }
            .toSet()
    }

    private fun loadSavedCountries(): Set<String>? =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getStringSet(KEY_COUNTRIES_SET, null)

    private fun fetchCountries() {
        launch {
            val response = api.getBlockedList().await()
            if (response.isSuccessful) {
                cachedCountries = response.body()
                    ?.map { it.trim().uppercase(Locale.US) }
                    ?.toSet()
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putStringSet(KEY_COUNTRIES_SET, cachedCountries)
                    .apply()
            }
        }
    }

    override fun getBlockedCountries(): Set<String> {
        // While nothing is cached, each call launches another fetch and does not wait for it.
        if (cachedCountries == null) {
            fetchCountries()
        }
        // The network result is preferred, then the copy saved by an earlier run, then the
        // resource list.
        return cachedCountries ?: loadSavedCountries() ?: blockedCountries
    }

    private class LoggingExceptionHandler(private val errorLogger: ErrorLogger) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            errorLogger.logError(exception)
        }
    }

    companion object {
        private const val KEY_COUNTRIES_SET: String = "KEY_COUNTRIES_SET"
        private const val PREFS_NAME = "countries_where_service_is_blocked"
    }
}
