/*
 * Lists three promo-code columns with label resources; fromName resolves an exact constant name or
 * throws IllegalArgumentException.
 */
package com.dordenex.app.view.main.tablesettings

import com.dordenex.application_1xbet.R

enum class PromoCodeColumn(override val strId: Int): ReportColumn {
	SITE(R.string.__report_column_site),
	CURRENCY(R.string.__report_column_merchant),
	PROMO_CODE(R.string.__report_column_promo_code)
	;

	companion object {
		fun fromName(string: String): ReportColumn = valueOf(string)
	}
}
