/*
 * Compares two items alphabetically by mediaSize() while ignoring case, so "Alpha" and "alpha"
 * return zero and tie.
 */
package com.dordenex.app.presentation.reports.promomaterials

import model.PromoMaterialsItem

internal object ColumnComparator20 : (PromoMaterialsItem, PromoMaterialsItem) -> Int {
    override fun invoke(column1: PromoMaterialsItem, column2: PromoMaterialsItem): Int {
        return column1.mediaSize().compareTo(column2.mediaSize(), true)
    }

}
