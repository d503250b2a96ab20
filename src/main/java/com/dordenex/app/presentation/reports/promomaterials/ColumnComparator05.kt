/*
 * Compares two items by directLinks() with natural compareTo; a negative result puts column1
 * before column2, zero leaves them tied.
 */
package com.dordenex.app.presentation.reports.promomaterials

import model.PromoMaterialsItem

internal object ColumnComparator05 : (PromoMaterialsItem, PromoMaterialsItem) -> Int {
    override fun invoke(column1: PromoMaterialsItem, column2: PromoMaterialsItem): Int {
        return column1.directLinks().compareTo(column2.directLinks())
    }

}
