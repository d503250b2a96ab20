/*
 * Lists four link-table columns with label resources; fromName returns the constant with that
 * exact name and throws IllegalArgumentException otherwise.
 */
package com.dordenex.app.view.main.tablesettings

import com.dordenex.application_1xbet.R

enum class LinksReportColumn(override val strId: Int): ReportColumn {
	CURRENCY(R.string.__report_column_merchant),
	PAGE(R.string.__report_column_page),
	WEBSITE(R.string.__report_column_site),
	LINK(R.string.__report_column_link)
	;

	companion object {
		fun fromName(string: String): ReportColumn = valueOf(string)
	}
}
