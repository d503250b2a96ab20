/*
 * Lists four payment-status columns with label resources; fromName maps an exact constant name
 * back to its constant and throws IllegalArgumentException otherwise.
 */
package com.dordenex.app.view.main.tablesettings

import com.dordenex.application_1xbet.R

enum class PaymentsStatusesColumn(override val strId: Int): ReportColumn {
	CURRENCY(R.string.__report_column_merchant),
	DATE(R.string.__report_column_date),
	PAYMENT(R.string.__report_column_payment),
	STATUS(R.string.__report_column_status)
	;

	companion object {
		fun fromName(string: String): ReportColumn = valueOf(string)
	}
}
