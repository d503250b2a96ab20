/*
 * Lists the columns of a sub-partners table with their label resources, in declaration order.
 */
package com.dordenex.app.view.main.tablesettings

import com.dordenex.application_1xbet.R

/**
 * DEPOSITS_SUM_WHO_REGISTER uses the __total_new_deposit_amount label, the same resource as the
 * common report's constant of that name.
 */
enum class SubPartnersColumns(override val strId: Int): ReportColumn {
	SITE(R.string.__report_column_site),
	SUB_PARTNER_ID(R.string.__report_column_sub_partner_id),
	SUB_PARTNER_LEVEL(R.string.__report_column_sub_partner_level),
	PERCENT(R.string.__report_column_percent),
	VIEWS(R.string.__report_column_shows),
	CLICKS(R.string.__report_column_clicks),
	DIRECT_LINKS(R.string.__report_column_direct_link),
	REGS(R.string.__report_column_regs),
	REGS_WITH_DEPOSIT(R.string.__report_column_regs_with_deposit),
	DEPOSITS_SUM_WHO_REGISTER(R.string.__total_new_deposit_amount),
	PROFIT(R.string.__report_column_profit),
	CPA(R.string.__report_column_cpa),
	CPA_AND_COMISSION(R.string.__report_column_cpa_and_comission),
	COMMISSION(R.string.__report_column_commission)
	;

	companion object {
		/**
		 * Exact name lookup; unknown names throw IllegalArgumentException from valueOf.
		 */
		fun fromName(string: String): ReportColumn = valueOf(string)
	}
}
