/*
 * Builds the reports-settings dependencies. First the partner data is parsed from the account
 * response; then four more repositories are queried in nested flatMap calls. The innermost lambda
 * packs all five results into one Dependencies object. The partner step maps the loosely typed
 * response either to a parsed MerchantQuickPeriodData or to a Failure with a readable description.
 */
package com.dordenex.app.data

import com.google.gson.Gson
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.net.Result2
import com.dordenex.app.net.flatMap
import com.dordenex.app.net.report.MerchantQuickPeriodData
import javax.inject.Inject

class PartnerDataLoader @Inject constructor(
        private val profileRepository: ProfileRepository,
        private val siteRepository: SiteRepository,
        private val playersReportRepository: PlayersReportRepository,
        private val promoReportRepository: PromoReportRepository,
        private val remoteRepository: RemoteRepository,
        gson: Gson,
        resourceProvider: StringProvider,
        retryPolicy: CodeChecker,
        errorLogger: ErrorLogger,
) : BaseNetworkRepository(gson, resourceProvider, retryPolicy, errorLogger) {

    suspend fun loadPartnerData(): Result2<ReportsSettingsRepository.Dependencies> {
        var data: MerchantQuickPeriodData? = null

        val response = profileRepository.fetchAccountModel()
        // response is a pair: first holds the parsed body with its status, data fields and
        // message, and second holds an error text. Either one may be null.
        val first = response?.first

        val partnerResult: Result2<MerchantQuickPeriodData> = when {
            first?.status == true -> {

                // An empty JSON array means no data. Otherwise the object is parsed, or the array
                // when there is no object.
                data = if (first.dataArray != null && first.dataArray!!.size() == 0) {
                    null
                } else {
                    gson.fromJson(first.dataObject ?: first.dataArray, MerchantQuickPeriodData::class.java)
                }

                // A primitive payload overrides the result above: its string value is itself
                // parsed as JSON.
                first.dataPrimitive?.let {
                    data = gson.fromJson(it.asString, MerchantQuickPeriodData::class.java)
                }

                when (data) {
                    null -> Result2.Failure(description = "Network data must not be null")
                    else -> Result2.Success(data!!)
                }
            }
            // When status is not true, an array is read as a list of error strings and joined with
            // ", ", so ["a","b"] gives "a, b".
            first?.dataArray != null -> Result2.Failure(description = gson.fromJson(first.dataArray, Array<String>::class.java).joinToString())
            // Without an array, the error text in the pair's second element is used, then the body
            // message, then a fixed default.
            response?.second != null -> Result2.Failure(description = response.second!!)
            else -> Result2.Failure(description = first?.message ?: "Error fetching data")
        }

        return partnerResult.flatMap { partner ->
            remoteRepository.fetchProfile().flatMap { affiliate ->
                siteRepository.fetchDetails().flatMap { site ->
                    promoReportRepository.fetchReportSummary().flatMap { promo ->
                        playersReportRepository.fetchSummary().flatMap { report ->
                            Result2.Success(
                                    ReportsSettingsRepository.Dependencies(
                                            partnerDictionaries = partner,
                                            linksForm = affiliate,
                                            addSiteForm = site,
                                            promoReportForm = promo,
                                            playersReportForm = report
                                    ))
                        }
                    }
                }
            }
        }
    }
}
