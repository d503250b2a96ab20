/*
 * Compares two items by their ctr() values with natural compareTo, so a negative result puts
 * column1 first.
 */
package com.dordenex.app.presentation.reports.promomaterials

import model.PromoMaterialsItem

internal object ColumnComparator01 : (PromoMaterialsItem, PromoMaterialsItem) -> Int {
    override fun invoke(column1: PromoMaterialsItem, column2: PromoMaterialsItem): Int {
        return column1.ctr().compareTo(column2.ctr())
    }

}
