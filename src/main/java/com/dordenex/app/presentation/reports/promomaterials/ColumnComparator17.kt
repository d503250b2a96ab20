/*
 * Compares two items alphabetically by mediaName() while ignoring case, so "Alpha" and "alpha"
 * return zero and tie.
 */
package com.dordenex.app.presentation.reports.promomaterials

import model.PromoMaterialsItem

internal object ColumnComparator17 : (PromoMaterialsItem, PromoMaterialsItem) -> Int {
    override fun invoke(column1: PromoMaterialsItem, column2: PromoMaterialsItem): Int {
        return column1.mediaName().compareTo(column2.mediaName(), true)
    }

}
