package com.dordenex.app.view.main.links

import kotlin.jvm.internal.MutablePropertyReference0Impl

/** Reflective reference to the `_currencies` property of [AffiliateLinksViewModel]. */
internal class CurrenciesProperty(p: AffiliateLinksViewModel) : MutablePropertyReference0Impl(
    p,
    AffiliateLinksViewModel::class.java,
    "_currencies",
    "get_currencies()Ljava/util/List;",
    0
) {
    override fun get(): Any? =
        AffiliateLinksViewModel.`get_currencies$p`(receiver as AffiliateLinksViewModel)

    /**
     * The cast checks only that the value is a list or null; element types are erased, so wrong
     * elements fail later, on use.
     */
    override fun set(value: Any?) {
        AffiliateLinksViewModel.`set_currencies$p`(
            receiver as AffiliateLinksViewModel,
            value as MutableList<MerchantsDto>?
        )
    }
}
