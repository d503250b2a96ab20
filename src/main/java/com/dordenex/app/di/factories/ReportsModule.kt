/*
 * Dagger module for the report settings screen. In FragmentsScope it builds the Retrofit APIs for
 * sites, players report, promo report and partner links, and binds ReportsFactory as a
 * ViewModelFactoryProvider under ViewModelKey.
 */
package com.dordenex.app.di.factories

import com.google.gson.Gson
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.data.PartnerDataLoader
import com.dordenex.app.data.ReportsSettingsRepository
import com.dordenex.app.di.qualifiers.ViewModelKey
import com.dordenex.app.di.screens.scopes.FragmentsScope
import com.dordenex.app.net.api.PartnerLinksApi
import com.dordenex.app.net.api.PlayersReportApi
import com.dordenex.app.net.api.PromoReportApi
import com.dordenex.app.net.api.SiteApi
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class ReportsModule {

    /**
     * Each Retrofit.create call turns an annotated API interface into a proxy; FragmentsScope
     * keeps one per scoped component.
     */
    @FragmentsScope
    @Provides
    fun provideSitesService(retrofit: Retrofit): SiteApi =
        retrofit.create(SiteApi::class.java)

    @FragmentsScope
    @Provides
    fun providePlayersReportService(retrofit: Retrofit): PlayersReportApi =
        retrofit.create(PlayersReportApi::class.java)

    @FragmentsScope
    @Provides
    fun providePromoReportService(retrofit: Retrofit): PromoReportApi =
        retrofit.create(PromoReportApi::class.java)

    @FragmentsScope
    @Provides
    fun provideAffiliateLinksService(retrofit: Retrofit): PartnerLinksApi =
        retrofit.create(PartnerLinksApi::class.java)

    /**
     * The parameters arrive as errorLogger then gson, but ReportsFactory takes gson before
     * errorLogger, so the call below swaps them. The order is fixed by the constructor, not by the
     * parameter list.
     */
    @ViewModelKey
    @FragmentsScope
    @Provides
    fun provideReportsFactory(
        stringProvider: StringProvider,
        repository: ReportsSettingsRepository,
        partnerDataLoader: PartnerDataLoader,
        errorLogger: ErrorLogger,
        gson: Gson,
    ): ViewModelFactoryProvider =
        ReportsFactory(stringProvider, repository, partnerDataLoader, gson, errorLogger)
}
