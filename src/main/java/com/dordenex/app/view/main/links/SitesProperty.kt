package com.dordenex.app.view.main.links

import kotlin.jvm.internal.MutablePropertyReference0Impl

/** Reflective reference to the `_sites` property of [AffiliateLinksViewModel]. */
internal class SitesProperty(p: AffiliateLinksViewModel) : MutablePropertyReference0Impl(
    p,
    AffiliateLinksViewModel::class.java,
    "_sites",
    "get_sites()Ljava/util/List;",
    0
) {
    /**
     * Each call reads the current value from the receiver; this reference caches nothing, so it
     * always reflects the latest assignment.
     */
    public override fun get(): Any? =
        AffiliateLinksViewModel.`get_sites$p`(receiver as AffiliateLinksViewModel)

    public override fun set(value: Any?) {
        AffiliateLinksViewModel.`set_sites$p`(
            receiver as AffiliateLinksViewModel,
            value as MutableList<SitesDto>?
        )
    }
}
