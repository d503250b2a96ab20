/*
 * Compares two items by their views() values with natural compareTo, so a negative result puts
 * column1 first.
 */
package com.dordenex.app.presentation.reports.promomaterials

import model.PromoMaterialsItem

internal object ColumnComparator02 : (PromoMaterialsItem, PromoMaterialsItem) -> Int {
    override fun invoke(column1: PromoMaterialsItem, column2: PromoMaterialsItem): Int {
        return column1.views().compareTo(column2.views())
    }

}
