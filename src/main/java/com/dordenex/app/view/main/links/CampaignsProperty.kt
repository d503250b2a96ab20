package com.dordenex.app.view.main.links

import com.dordenex.app.net.entities.CampaignEntity
import kotlin.jvm.internal.MutablePropertyReference0Impl

/** Reflective reference to the `_campaigns` property of [AffiliateLinksViewModel]. */
internal class CampaignsProperty(p: AffiliateLinksViewModel) : MutablePropertyReference0Impl(
    p,
    AffiliateLinksViewModel::class.java,
    "_campaigns",
    "get_campaigns()Ljava/util/List;",
    0
) {
    override fun get(): Any? =
        (receiver as AffiliateLinksViewModel)._campaigns

    /**
     * The receiver must be an AffiliateLinksViewModel and the value a List<CampaignEntity>, or
     * the cast throws.
     */
    override fun set(value: Any?) {
        (receiver as AffiliateLinksViewModel)._campaigns = value as List<CampaignEntity>
    }
}
