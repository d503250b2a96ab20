package com.dordenex.app.view.main.links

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
        AffiliateLinksViewModel.`get_campaigns$p`(receiver as AffiliateLinksViewModel)

    /**
     * The receiver must be an AffiliateLinksViewModel and the value a MutableList<CampaignsDto> or
     * null, or the cast throws ClassCastException.
     */
    override fun set(value: Any?) {
        AffiliateLinksViewModel.`set_campaigns$p`(
            receiver as AffiliateLinksViewModel,
            value as MutableList<CampaignsDto>?
        )
    }
}
