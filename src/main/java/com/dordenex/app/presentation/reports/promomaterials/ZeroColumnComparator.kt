package com.dordenex.app.presentation.reports.promomaterials

import model.PromoMaterialsItem

// Treats all items as equal, so the current order is kept.
internal object ZeroColumnComparator : (PromoMaterialsItem, PromoMaterialsItem) -> Int {
    /**
     * The order is kept only because sortedWith and sortWith are stable sorts.
     */
    override fun invoke(column1: PromoMaterialsItem, column2: PromoMaterialsItem): Int {
        return 0
    }

}
