/*
 * Provides one activity-scoped default-locale NumberFormat fixed at two decimals: with a dot
 * separator, 2 becomes "2.00" and 3.14159 becomes "3.14".
 */
package com.dordenex.app.di.factories

import com.dordenex.app.di.screens.scopes.ActivityScope
import dagger.Module
import dagger.Provides
import java.text.NumberFormat

@Module
class NumberFormatModule {

    @Provides
    @ActivityScope
    fun provideNumberFormat(): NumberFormat = NumberFormat.getInstance().apply {
        minimumFractionDigits = 2
        maximumFractionDigits = 2
    }
}
