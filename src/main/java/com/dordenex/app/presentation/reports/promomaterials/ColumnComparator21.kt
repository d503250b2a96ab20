/*
 * Compares two items by activePlayers() with natural compareTo; a negative result puts column1
 * before column2, zero leaves them tied.
 */
package com.dordenex.app.presentation.reports.promomaterials

import model.PromoMaterialsItem

internal object ColumnComparator21 : (PromoMaterialsItem, PromoMaterialsItem) -> Int {
    override fun invoke(column1: PromoMaterialsItem, column2: PromoMaterialsItem): Int {
        return column1.activePlayers().compareTo(column2.activePlayers())
    }

}
