/*
 * Compares two items by depositingRegistrations() with natural compareTo; a negative result puts
 * column1 before column2, and zero leaves them tied.
 */
package com.dordenex.app.presentation.reports.promomaterials

import model.PromoMaterialsItem

internal object ColumnComparator11 : (PromoMaterialsItem, PromoMaterialsItem) -> Int {
    override fun invoke(column1: PromoMaterialsItem, column2: PromoMaterialsItem): Int {
        return column1.depositingRegistrations().compareTo(column2.depositingRegistrations())
    }

}
