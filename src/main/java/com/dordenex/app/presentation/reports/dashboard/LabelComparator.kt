/*
 * Orders quick reports by the currency symbol that the dashboard fragment maps to each report's
 * currency id, compared alphabetically while ignoring case.
 */
package com.dordenex.app.presentation.reports.dashboard

import report.QuickReport

class LabelComparator(private val fragment: DashboardFragment) : (QuickReport, QuickReport) -> Int {
    // Falls back to 1 when either currency has no known symbol.
    override fun invoke(element1: QuickReport, element2: QuickReport): Int {
        // The second report's symbol is looked up first; with symbols "ab" and "AC" the
        // case-insensitive compare yields a negative value.
        return DashboardFragment.currencySymbolsOf(fragment)[element2.currencyId()]?.let {
            DashboardFragment.currencySymbolsOf(fragment)[element1.currencyId()]?.compareTo(
                it,
                true)
        }
            ?: 1
    }
}
