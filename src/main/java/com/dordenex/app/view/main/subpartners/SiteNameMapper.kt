package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.report.SubAffiliateData

/**
 * Maps [SubAffiliateData] to string using [SubAffiliateData.getSiteName]
 */
object SiteNameMapper : (SubAffiliateData) -> String {

    /**
     * A missing site name becomes an empty cell rather than the text "null".
     */
    override fun invoke(item: SubAffiliateData): String =
        item.siteName ?: ""
}
