package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.report.SubAffiliateData

/**
 * Mapper that converts [SubAffiliateData.getPercent] to string
 */
object PercentMapper : (SubAffiliateData) -> String {

    /**
     * Only the raw value is shown; no percent sign or rounding is added.
     */
    override fun invoke(item: SubAffiliateData): String =
        item.percent.toString()
}
