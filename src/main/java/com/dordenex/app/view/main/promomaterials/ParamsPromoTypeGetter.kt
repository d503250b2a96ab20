/*
 * Reads the promo type out of promo-materials report params as a function value, so callers must
 * handle a null result.
 */
package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.net.entities.ItemEntity

internal object ParamsPromoTypeGetter : (PromoMaterialsViewModel.PromoMaterialsReportParams) -> ItemEntity? {
    override fun invoke(params: PromoMaterialsViewModel.PromoMaterialsReportParams): ItemEntity? = params.promoType
}
