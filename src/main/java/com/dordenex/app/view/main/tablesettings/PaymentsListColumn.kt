/*
 * Lists the columns of a payments list, each naming the string resource used as its header label.
 */
package com.dordenex.app.view.main.tablesettings

import com.dordenex.application_1xbet.R

enum class PaymentsListColumn(override val strId: Int): ReportColumn {
	CURRENCY(R.string.__report_column_merchant),
	PERIOD(R.string.__report_column_period),
	COMMISSION(R.string.__report_column_commission),
	PAYMENT(R.string.__report_column_payment),
	BONUSES(R.string.__report_column_bonuses),
	INCOME(R.string.__report_column_income),
	TRANSFER(R.string.__report_column_transfer),
	PAYMENT_DATE(R.string.__report_column_payment_date),
	AVAILABLE_SUM(R.string.__report_column_available_sum)
	;

	companion object {
		/**
		 * Exact, case-sensitive lookup by constant name; an unknown name throws
		 * IllegalArgumentException from valueOf.
		 */
		fun fromName(string: String): ReportColumn = valueOf(string)
	}
}
