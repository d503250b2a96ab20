/*
 * Renders the registrations value of a SubAffiliateData item as text by calling toString on it.
 */
package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.report.SubAffiliateData

/**
 * Mapper that converts [SubAffiliateData.getRegistrations] to string
 */
object RegistrationsMapper : (SubAffiliateData) -> String {

    override fun invoke(item: SubAffiliateData): String =
        item.registrations.toString()
}
