package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.report.SubAffiliateData

/**
 * Mapper that always returns an empty string.
 */
object EmptyStringMapper : (SubAffiliateData) -> String {

    /**
     * Ignores the item entirely, so every row gets the same blank cell.
     */
    override fun invoke(item: SubAffiliateData): String =
        ""
}
