package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.report.SubAffiliateData

/**
 * Mapper that converts [SubAffiliateData.getValnovikId] to string for display in the table.
 */
object AffiliateIdMapper : (SubAffiliateData) -> String {

    /**
     * Uses plain toString, so no locale digits or grouping separators are applied.
     */
    override fun invoke(item: SubAffiliateData): String =
        item.valnovikId.toString()
}
