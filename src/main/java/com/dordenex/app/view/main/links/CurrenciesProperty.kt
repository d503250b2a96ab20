package com.dordenex.app.view.main.links

import com.dordenex.app.net.entities.MerchantEntity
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
        (receiver as AffiliateLinksViewModel)._currencies

    /**
     * The cast checks only that the value is a list; element types are erased, so wrong
     * elements fail later, on use.
     */
    override fun set(value: Any?) {
        (receiver as AffiliateLinksViewModel)._currencies = value as List<MerchantEntity>
    }
}
