/*
 * Reads the period out of promo-materials report params; unlike the currency, promo type and site
 * getters, its result is never null.
 */
package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.common.ReportPeriod

internal object ParamsPeriodGetter : (PromoMaterialsViewModel.PromoMaterialsReportParams) -> ReportPeriod {
    override fun invoke(params: PromoMaterialsViewModel.PromoMaterialsReportParams): ReportPeriod = params.period
}
