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
        AffiliateLinksViewModel.`get_currentSettings$p`(receiver as AffiliateLinksViewModel)

    /**
     * Null passes the cast and reaches the setter; any non-null value that is not a Params throws
     * ClassCastException here.
     */
    override fun set(value: Any?) {
        AffiliateLinksViewModel.`set_currentSettings$p`(
            receiver as AffiliateLinksViewModel,
            value as AffiliateLinksViewModel.Params?
        )
    }
}
