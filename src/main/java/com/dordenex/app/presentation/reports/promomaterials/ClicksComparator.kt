/*
 * Compares two PromoReportItems by clicks count, negative when the first has fewer;
 * ComparatorSelector picks it for the clicks column.
 */
package com.dordenex.app.presentation.reports.promomaterials

import a8.PromoReportItem
import sc.BinaryAction

internal object ClicksComparator : BinaryAction<PromoReportItem, PromoReportItem, Int> {
    override fun invoke(column1: PromoReportItem, column2: PromoReportItem) =
        column1.clicks.compareTo(column2.clicks)
}
