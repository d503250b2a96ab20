/*
 * Orders PromoReportItems by directLink via its compareTo; ComparatorSelector chooses it for the
 * direct link column.
 */
package com.dordenex.app.presentation.reports.promomaterials

import a8.PromoReportItem
import sc.BinaryAction

internal object DirectLinkComparator : BinaryAction<PromoReportItem, PromoReportItem, Int> {
    override fun invoke(column1: PromoReportItem, column2: PromoReportItem) =
        column1.directLink.compareTo(column2.directLink)
}
