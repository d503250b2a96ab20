/*
 * Dagger module that, in FragmentsScope, binds the full-report factory as a
 * ViewModelFactoryProvider and builds FullReportApi from Retrofit.
 */
package com.dordenex.app.di.factories

import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.data.ReportRepository2
import com.dordenex.app.data.ReportsSettingsRepository
import com.dordenex.app.di.qualifiers.ViewModelKey
import com.dordenex.app.di.screens.scopes.FragmentsScope
import com.dordenex.app.net.api.FullReportApi
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class FullReportModule {
    /**
     * Bound with the ViewModelKey annotation, so injection points for ViewModelFactoryProvider
     * must carry the same annotation to receive it.
     */
    @ViewModelKey
    @FragmentsScope
    @Provides
    fun provideFullReportFactory(
        fullReportRepository: ReportRepository2,
        reportsSettingsRepository: ReportsSettingsRepository,
        errorLogger: ErrorLogger,
    ): ViewModelFactoryProvider =
        FullReportFactory(fullReportRepository, reportsSettingsRepository, errorLogger)

    /**
     * Retrofit.create builds a proxy implementing FullReportApi from its annotated methods, kept
     * once per scoped component.
     */
    @FragmentsScope
    @Provides
    fun provideFullReportService(retrofit: Retrofit): FullReportApi =
        retrofit.create(FullReportApi::class.java)
}
