/*
 * Compares two items alphabetically by siteName() while ignoring case, so "Alpha" and "alpha"
 * return zero and tie.
 */
package com.dordenex.app.presentation.reports.promomaterials

import model.PromoMaterialsItem

internal object ColumnComparator16 : (PromoMaterialsItem, PromoMaterialsItem) -> Int {
    override fun invoke(column1: PromoMaterialsItem, column2: PromoMaterialsItem): Int {
        return column1.siteName().compareTo(column2.siteName(), true)
    }

}
