/*
 * Binds one PromoCodesViewModel as a mutable property reference to its _campaigns list. get and
 * set cast the stored receiver and access the list directly, and owner, signature and name
 * describe that underscored property.
 */
package com.dordenex.app.view.main.promocodes

import com.dordenex.app.net.entities.CampaignEntity
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class CampaignsPropertyReference(model: PromoCodesViewModel) : MutablePropertyReference0(model) {
    override fun get(): Any? {
        return (this.receiver as PromoCodesViewModel)._campaigns;
    }

    public override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(PromoCodesViewModel::class.java);
    }

    public override fun getSignature(): String {
        return "get_campaigns()Ljava/util/List;";
    }

    override val name: String
        get() = "_campaigns"

    /**
     * Generic types are erased, so this checks only that value is a List and not that its items
     * are CampaignEntity.
     */
    public override fun set(value: Any?) {
        (this.receiver as PromoCodesViewModel)._campaigns = value as List<CampaignEntity>;
    }
}
