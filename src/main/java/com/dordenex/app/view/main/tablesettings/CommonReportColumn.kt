/*
 * Lists the columns of a common report, each tied to the string resource shown as its label.
 */
package com.dordenex.app.view.main.tablesettings

import com.dordenex.application_1xbet.R

/**
 * Declaration order is the order values() returns; several constants here, such as SITE and
 * CURRENCY, use the same resource ids as constants of the other column enums.
 */
enum class CommonReportColumn(override val strId: Int): ReportColumn {
	SITE_ID(R.string.__report_column_site_id),
	SITE(R.string.__report_column_site),
	REGS(R.string.__report_column_regs),
	REGS_WITH_DEPOSIT(R.string.__report_column_regs_with_deposit),
	DEPOSITS_SUM(R.string.__report_column_deposits_sum),
	BONUSES(R.string.__report_column_bonuses),
	PROFIT(R.string.__report_column_profit),
	COMISSION(R.string.__report_column_commission),
	ACCOUNTS_WITH_DEPOSITS(R.string.__report_column_accounts_with_deposits),
	ACTIVE_GAMERS_COUNT(R.string.__report_column_active_gamers_count),
	AMOUNTS_OF_BETS(R.string.__report_column_amounts_of_bets),
	CLICKS_AND_SHOWS(R.string.__report_column_clicks_and_shows),
	CPA_AND_COMISSION(R.string.__report_column_cpa_and_comission),
	CLICKS(R.string.__report_column_clicks),
	CPA(R.string.__report_column_cpa),
	DEPOSITS_COUNTS(R.string.__report_column_deposits_counts),
	DEPOSITS_SUM_WHO_REGISTER(R.string.__total_new_deposit_amount),
	DIRECT_LINK(R.string.__report_column_direct_link),
	CURRENCY(R.string.__report_column_merchant),
	PARTNER_ID(R.string.__report_column_partner_id),
	SHOWS(R.string.__report_column_shows)
	;

	companion object {
		/**
		 * Matches the constant name exactly and case-sensitively; valueOf throws
		 * IllegalArgumentException for any other string, so renaming a constant changes which
		 * names resolve.
		 */
		fun fromName(string: String): ReportColumn = valueOf(string)
	}
}
