/*
 * Lists the columns of a partner quick report with their label resources; VIEWS is labelled with
 * the same shows resource used by other column enums.
 */
package com.dordenex.app.view.main.tablesettings

import com.dordenex.application_1xbet.R

enum class PartnerQuickReportColumn(override val strId: Int): ReportColumn {
	CURRENCY(R.string.__report_column_merchant),
	VIEWS(R.string.__report_column_shows),
	CLICKS(R.string.__report_column_clicks),
	DIRECT_LINKS(R.string.__report_column_direct_link),
	REGISTRATIONS(R.string.__report_column_regs),
	REGISTRATIONS_WITH_DEPO(R.string.__report_column_regs_with_deposit),
	PROFIT(R.string.__report_column_profit),
	RS(R.string.report_column_RS),
	CPA(R.string.__report_column_cpa),
	COMISSION(R.string.__report_column_commission)
	;

	companion object {
		/**
		 * Throws IllegalArgumentException for names that are not constants here.
		 */
		fun fromName(string: String): ReportColumn = valueOf(string)
	}
}
