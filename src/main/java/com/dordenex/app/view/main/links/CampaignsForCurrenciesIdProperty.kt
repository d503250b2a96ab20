/*
 * Bound mutable reference to the view model's campaignsForCurrenciesId map; get and set cast the
 * stored receiver back to AffiliateLinksViewModel and read or write the field directly.
 */
package com.dordenex.app.view.main.links

import com.dordenex.app.net.entities.CampaignEntity
import kotlin.jvm.internal.MutablePropertyReference0Impl

/** Reflective reference to the `campaignsForCurrenciesId` property of [AffiliateLinksViewModel]. */
internal class CampaignsForCurrenciesIdProperty(p: AffiliateLinksViewModel) :
    MutablePropertyReference0Impl(
        p,
        AffiliateLinksViewModel::class.java,
        "campaignsForCurrenciesId",
        "getCampaignsForCurrenciesId()Ljava/util/Map;",
        0
    ) {
    override fun get(): Any? =
        (receiver as AffiliateLinksViewModel).campaignsForCurrenciesId

    /**
     * Only the Map type is checked here; the key and list element types are erased, so wrong
     * contents fail later, on use.
     */
    override fun set(value: Any?) {
        (receiver as AffiliateLinksViewModel).campaignsForCurrenciesId = value as Map<Int, List<CampaignEntity>>
    }
}
