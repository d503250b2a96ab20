/*
 * Binds one PromoCodesViewModel as a mutable property reference to campaignsForCurrenciesId, a map
 * from Int keys to lists of CampaignEntity. get and set cast the stored receiver and access the
 * map directly, and the other members report the owning class, the JVM getter signature and the
 * name.
 */
package com.dordenex.app.view.main.promocodes

import com.dordenex.app.net.entities.CampaignEntity
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class CampaignsForCurrenciesIdPropertyReference(model: PromoCodesViewModel) : MutablePropertyReference0(model) {
    override fun get(): Any? {
        return (this.receiver as PromoCodesViewModel).campaignsForCurrenciesId;
    }

    public override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(PromoCodesViewModel::class.java);
    }

    public override fun getSignature(): String {
        return "getCampaignsForCurrenciesId()Ljava/util/Map;";
    }

    override val name: String
        get() = "campaignsForCurrenciesId"

    /**
     * At runtime only the Map type is checked; its Int keys and CampaignEntity list values are not
     * checked until they are read.
     */
    public override fun set(value: Any?) {
        (this.receiver as PromoCodesViewModel).campaignsForCurrenciesId = value as Map<Int, List<CampaignEntity>>;
    }
}
