/*
 * Compares two items by accounts() with natural compareTo; a negative result puts column1 before
 * column2, zero leaves them tied.
 */
package com.dordenex.app.presentation.reports.promomaterials

import model.PromoMaterialsItem

internal object ColumnComparator19 : (PromoMaterialsItem, PromoMaterialsItem) -> Int {
    override fun invoke(column1: PromoMaterialsItem, column2: PromoMaterialsItem): Int {
        return column1.accounts().compareTo(column2.accounts())
    }

}
