/*
 * Bound, reflective read and write access to the view model's _sites list; both accessors cast the
 * receiver back to AffiliateLinksViewModel.
 */
package com.dordenex.app.view.main.links

import com.dordenex.app.net.entities.AffiliateSiteEntity
import kotlin.jvm.internal.MutablePropertyReference0Impl

/** Reflective reference to the `_sites` property of [AffiliateLinksViewModel]. */
internal class SitesProperty(p: AffiliateLinksViewModel) : MutablePropertyReference0Impl(
    p,
    AffiliateLinksViewModel::class.java,
    "_sites",
    "get_sites()Ljava/util/List;",
    0
) {
    public override fun get(): Any? =
        (receiver as AffiliateLinksViewModel)._sites

    /**
     * A value that is not a List throws ClassCastException here.
     */
    public override fun set(value: Any?) {
        (receiver as AffiliateLinksViewModel)._sites = value as List<AffiliateSiteEntity>
    }
}
