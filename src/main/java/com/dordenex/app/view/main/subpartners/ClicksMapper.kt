package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.report.SubAffiliateData

/**
 * Mapper that converts [SubAffiliateData.getClicks] to string
 */
object ClicksMapper : (SubAffiliateData) -> String {

    /**
     * Uses plain toString, so large counts get no grouping separators.
     */
    override fun invoke(item: SubAffiliateData): String =
        item.clicks.toString()
}
