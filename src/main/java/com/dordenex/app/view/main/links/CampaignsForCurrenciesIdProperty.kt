package com.dordenex.app.view.main.links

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
        AffiliateLinksViewModel.getCampaignsForCurrenciesId(receiver as AffiliateLinksViewModel)

    /**
     * Only the Map type is checked at runtime; keys and list elements are erased, so mismatched
     * entries surface only when the map is read.
     */
    override fun set(value: Any?) {
        AffiliateLinksViewModel.setCampaignsForCurrenciesId(
            receiver as AffiliateLinksViewModel,
            value as MutableMap<String, MutableList<CampaignsDto>>?
        )
    }
}
