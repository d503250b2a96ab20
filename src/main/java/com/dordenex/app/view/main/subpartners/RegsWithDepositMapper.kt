/*
 * Renders the regsWithDeposit value of a SubAffiliateData item as display text by calling toString
 * on it.
 */
package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.report.SubAffiliateData

/**
 * Mapper that converts [SubAffiliateData.getRegsWithDeposit] to string
 */
object RegsWithDepositMapper : (SubAffiliateData) -> String {

    override fun invoke(item: SubAffiliateData): String =
        item.regsWithDeposit.toString()
}
