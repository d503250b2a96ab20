package com.dordenex.app.view.main.links

import kotlin.jvm.internal.MutablePropertyReference0Impl

/** Reflective reference to the `_currentSettings` property of [AffiliateLinksViewModel]. */
internal class CurrentSettingsProperty(p: AffiliateLinksViewModel) : MutablePropertyReference0Impl(
    p,
    AffiliateLinksViewModel::class.java,
    "_currentSettings",
    "get_currentSettings()Lcom/dordenex/app/view/main/links/AffiliateLinksViewModel\$Params;",
    0
) {
    override fun get(): Any? =
        (receiver as AffiliateLinksViewModel)._currentSettings

    /**
     * Any value that is not a Params, null included, throws here.
     */
    override fun set(value: Any?) {
        (receiver as AffiliateLinksViewModel)._currentSettings = value as AffiliateLinksViewModel.Params
    }
}
