/*
 * Compares two items alphabetically by mediaType() while ignoring case, so "Alpha" and "alpha"
 * return zero and tie.
 */
package com.dordenex.app.presentation.reports.promomaterials

import model.PromoMaterialsItem

internal object ColumnComparator18 : (PromoMaterialsItem, PromoMaterialsItem) -> Int {
    override fun invoke(column1: PromoMaterialsItem, column2: PromoMaterialsItem): Int {
        return column1.mediaType().compareTo(column2.mediaType(), true)
    }

}
