/*
 * Dagger module that, in FragmentsScope, binds the promo materials factory as a
 * ViewModelFactoryProvider and builds PromoReportApi from Retrofit.
 */
package com.dordenex.app.di.factories

import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.data.PromoReportRepository
import com.dordenex.app.data.ReportsSettingsRepository
import com.dordenex.app.di.qualifiers.ViewModelKey
import com.dordenex.app.di.screens.scopes.FragmentsScope
import com.dordenex.app.net.api.PromoReportApi
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class PromoMaterialsModule {
    /**
     * The ViewModelKey annotation on this binding must match the one at the injection point for
     * this provider to be chosen.
     */
    @ViewModelKey
    @FragmentsScope
    @Provides
    fun providePromoMaterialsFactory(
        promoReportRepository: PromoReportRepository,
        reportsSettingsRepository: ReportsSettingsRepository,
        errorLogger: ErrorLogger
    ): ViewModelFactoryProvider =
        PromoMaterialsFactory(promoReportRepository, reportsSettingsRepository, errorLogger)

    /**
     * Retrofit.create turns the annotated PromoReportApi interface into a working proxy, kept once
     * per scoped component.
     */
    @FragmentsScope
    @Provides
    fun providePromoReportService(retrofit: Retrofit): PromoReportApi =
        retrofit.create(PromoReportApi::class.java)
}
