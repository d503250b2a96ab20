/*
 * Function object that passes a picked date range, from and to, to the fragment's setDateRange.
 */
package com.dordenex.app.view.main.promomaterials

import java.util.Date

private class PeriodPickReference(
    private val fragment: PromoMaterialsFragment
) : (Date, Date) -> Unit {

    fun onPeriodPicked(dateFrom: Date, dateTo: Date) {
        fragment.setDateRange(dateFrom, dateTo)
    }

    override fun invoke(dateFrom: Date, dateTo: Date) = onPeriodPicked(dateFrom, dateTo)
}
