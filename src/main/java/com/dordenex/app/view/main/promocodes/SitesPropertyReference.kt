package com.dordenex.app.view.main.promocodes

import com.dordenex.app.net.entities.AffiliateSiteEntity
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Binds one PromoCodesViewModel as a mutable property reference to its _sites list of
 * AffiliateSiteEntity. get and set cast the stored receiver and access the list directly, and
 * owner, signature and name describe that property.
 */
internal class SitesPropertyReference(model: PromoCodesViewModel) : MutablePropertyReference0(model) {
    override fun get(): Any? {
        return (this.receiver as PromoCodesViewModel)._sites;
    }

    public override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(PromoCodesViewModel::class.java);
    }

    public override fun getSignature(): String {
        return "get_sites()Ljava/util/List;";
    }

    override val name: String
        get() = "_sites"

    /**
     * Only the List type is checked at runtime; whether the items are AffiliateSiteEntity is not
     * verified here.
     */
    public override fun set(value: Any?) {
        (this.receiver as PromoCodesViewModel)._sites = value as List<AffiliateSiteEntity>;
    }
}
