package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.report.SubAffiliateData

/**
 * Mapper that converts [SubAffiliateData.getViews] to string
 */
object ViewsMapper : (SubAffiliateData) -> String {

    /**
     * Uses plain toString, so large counts get no grouping separators.
     */
    override fun invoke(item: SubAffiliateData): String =
        item.views.toString()
}
