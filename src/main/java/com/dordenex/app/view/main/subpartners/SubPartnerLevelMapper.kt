/*
 * Renders the subPartnerLevel value of a SubAffiliateData item as display text by calling toString
 * on it.
 */
package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.report.SubAffiliateData

/**
 * Mapper that converts [SubAffiliateData.getSubPartnerLevel] to string
 */
object SubPartnerLevelMapper : (SubAffiliateData) -> String {

    override fun invoke(item: SubAffiliateData): String =
        item.subPartnerLevel.toString()
}
