/*
 * Lists the two site-table columns with label resources; fromName throws IllegalArgumentException
 * for unknown names.
 */
package com.dordenex.app.view.main.tablesettings

import com.dordenex.application_1xbet.R

enum class SiteColumn(override val strId: Int): ReportColumn {
	SITE_ID(R.string.__site_id),
	SITE_URL(R.string.__site_url)
	;

	companion object {
		fun fromName(string: String): ReportColumn = valueOf(string)
	}
}
