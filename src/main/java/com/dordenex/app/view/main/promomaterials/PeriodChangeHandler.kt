/*
 * Passes each chosen report period to the view model's setPeriod, whether it is called through
 * onPeriodChanged or invoked as a function.
 */
package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.common.ReportPeriod

internal class PeriodChangeHandler(private val model: PromoMaterialsViewModel) : (ReportPeriod) -> Unit {
    fun onPeriodChanged(period: ReportPeriod) = model.setPeriod(period)

    override fun invoke(period: ReportPeriod) {
        onPeriodChanged(period)
    }
}
