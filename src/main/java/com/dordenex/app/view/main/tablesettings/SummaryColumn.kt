/*
 * Lists the columns of a summary table, each naming the string resource for its label; values()
 * returns them in the order declared here.
 */
package com.dordenex.app.view.main.tablesettings

import com.dordenex.application_1xbet.R

/**
 * VIEWS uses the shows label resource, and NUMBERS_OF_DEPOSITS uses the deposits-counts one shared
 * with the common report's DEPOSITS_COUNTS.
 */
enum class SummaryColumn(override val strId: Int): ReportColumn {
	VIEWS(R.string.__report_column_shows),
	CLICKS(R.string.__report_column_clicks),
	DIRECT_LINKS(R.string.__report_column_direct_link),
	CTR(R.string.report_column_CTR),
	REGS(R.string.__report_column_regs),
	REGS_CLICKS_RATIO(R.string.__report_column_regs_clicks_ratio),
	REGS_WITH_DEPOSIT(R.string.__report_column_regs_with_deposit),
	REG_WITH_DEPO_REGS_RATIO(R.string.__report_column_reg_with_depo_regs_ratio),
	/**
	 * TOTAL_NEW_DEPOSIT_AMOUNT is labelled by __total_new_deposit_amount, while DEPOSIT_AMOUNT
	 * below uses the deposits-sum label.
	 */
	TOTAL_NEW_DEPOSIT_AMOUNT(R.string.__total_new_deposit_amount),
	NEW_DEPOSITORS(R.string.__new_depositors),
	ACCOUNTS_WITH_DEPOSITS(R.string.__report_column_accounts_with_deposits),
	DEPOSIT_AMOUNT(R.string.__report_column_deposits_sum),
	PROFIT(R.string.__report_column_profit),
	NUMBERS_OF_DEPOSITS(R.string.__report_column_deposits_counts),
	ACTIVE_PLAYERS(R.string.__report_column_active_players),
	AVERAGE_PROFIT_PER_PLAYER(R.string.__report_column_average_profit_per_player),
	BONUS_AMOUNT(R.string.__report_column_bonus_amount),
	COMMISSION_AMOUNT(R.string.__commission_amount),
	CPA(R.string.__report_column_cpa),
	REFERRAL_COMMISSION(R.string.__report_column_referral_commission),
	OVERALL_COMMISSION(R.string.__report_column_overall_commission)
	;

	companion object {
		/**
		 * Exact, case-sensitive name lookup; valueOf throws IllegalArgumentException for anything
		 * else.
		 */
		fun fromName(string: String): ReportColumn = valueOf(string)
	}
}
