/*
 * Lists the columns of a promo materials table, each holding the string resource that labels it,
 * in the order values() returns them.
 */
package com.dordenex.app.view.main.tablesettings

import com.dordenex.application_1xbet.R

/**
 * VIEWS is labelled with the shows resource, and most constants share their label resources with
 * constants of SummaryColumn or PlayersColumns.
 */
enum class PromoMaterialsColumns(override val strId: Int): ReportColumn {
	MEDIA_ID(R.string.__id_media),
	PROMO_NAME(R.string.__report_column_promo_name),
	SUB_ID(R.string.__sub_id),
	PROMO_TYPE(R.string.__report_column_promo_type),
	SITE_ID(R.string.__report_column_site_id),
	SITE(R.string.__report_column_site),
	VIEWS(R.string.__report_column_shows),
	CLICKS(R.string.__report_column_clicks),
	DIRECT_LINK(R.string.__report_column_direct_link),
	CTR(R.string.report_column_CTR),
	REGS(R.string.__report_column_regs),
	REGS_CLICKS_RATIO(R.string.__report_column_regs_clicks_ratio),
	ACCOUNTS_WITH_DEPOSITS(R.string.__report_column_accounts_with_deposits),
	REGS_WITH_DEPOSIT(R.string.__report_column_regs_with_deposit),
	NEW_DEPOSITORS(R.string.__new_depositors),
	REG_WITH_DEPO_REGS_RATIO(R.string.__report_column_reg_with_depo_regs_ratio),
	DEPOSIT_AMOUNT(R.string.__report_column_deposits_sum),
	BONUS_AMOUNT(R.string.__report_column_bonus_amount),
	COMPANY_PROFIT_TOTAL(R.string.__report_column_company_profit_total),
	RS(R.string.report_column_RS),
	CPA(R.string.__report_column_cpa),
	COMISSION_AMOUNT(R.string.__commission_amount)
	;

	companion object {
		/**
		 * Resolves an exact constant name; valueOf throws IllegalArgumentException for any other
		 * string.
		 */
		fun fromName(string: String): ReportColumn = valueOf(string)
	}
}
