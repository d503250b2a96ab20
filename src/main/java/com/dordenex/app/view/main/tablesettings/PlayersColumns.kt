/*
 * Lists the columns of a players table, each bound to the string resource used as its label.
 */
package com.dordenex.app.view.main.tablesettings

import com.dordenex.application_1xbet.R

/**
 * DEPOSIT_AMOUNT and BETS_AMOUNT reuse the label resources of the common report's DEPOSITS_SUM and
 * AMOUNTS_OF_BETS.
 */
enum class PlayersColumns(override val strId: Int): ReportColumn {
	SITE_ID(R.string.__report_column_site_id),
	SITE(R.string.__report_column_site),
	MEDIA_ID(R.string.__id_media),
	SUB_ID(R.string.__sub_id),
	PLAYER_ID(R.string.__player_id),
	REGISTRATION_DATE(R.string.__report_column_registration_date),
	COUNTRY(R.string.__report_column_country),
	DEPOSIT_AMOUNT(R.string.__report_column_deposits_sum),
	BETS_AMOUNT(R.string.__report_column_amounts_of_bets),
	BONUS_AMOUNT(R.string.__report_column_bonus_amount),
	COMPANY_PROFIT_TOTAL(R.string.__report_column_company_profit_total),
	RS(R.string.report_column_RS),
	CPA(R.string.__report_column_cpa),
	COMISSION_AMOUNT(R.string.__commission_amount)
	;

	companion object {
		/**
		 * Unknown names throw IllegalArgumentException from valueOf.
		 */
		fun fromName(string: String): ReportColumn = valueOf(string)
	}
}
