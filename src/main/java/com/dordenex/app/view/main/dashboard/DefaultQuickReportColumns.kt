/*
 * Gives ColumnSettingsManager its default quick report columns: ten PartnerQuickReportColumn
 * entries in a fixed order, each paired with true. The callback is only handed on to the
 * superclass constructor.
 */
package com.dordenex.app.view.main.dashboard

import com.dordenex.app.view.main.tablesettings.ColumnSettingsManager
import com.dordenex.app.view.main.tablesettings.PartnerQuickReportColumn
import com.dordenex.app.view.main.tablesettings.ReportColumn

class DefaultQuickReportColumns(callback: ColumnSettingsManager.Callback2) : ColumnSettingsManager(callback) {
	override fun getDefaultColumns(): List<Pair<ReportColumn, Boolean>> {
		// CURRENCY is first in the list, and every pair carries true, so no default column is
		// flagged false.
		return listOf(
			PartnerQuickReportColumn.CURRENCY to true,
			PartnerQuickReportColumn.REGISTRATIONS_WITH_DEPO to true,
			PartnerQuickReportColumn.PROFIT to true,
			PartnerQuickReportColumn.VIEWS to true,
			PartnerQuickReportColumn.CLICKS to true,
			PartnerQuickReportColumn.DIRECT_LINKS to true,
			PartnerQuickReportColumn.REGISTRATIONS to true,
			PartnerQuickReportColumn.RS to true,
			PartnerQuickReportColumn.CPA to true,
			PartnerQuickReportColumn.COMISSION to true
		)
	}
}
