/*
 * Binds one PromoCodesViewModel as a mutable property reference to its _currencies list of
 * MerchantEntity. get and set cast the stored receiver and access the list directly, and owner,
 * signature and name describe that property.
 */
package com.dordenex.app.view.main.promocodes

import com.dordenex.app.net.entities.MerchantEntity
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class CurrenciesPropertyReference(model: PromoCodesViewModel) : MutablePropertyReference0(model) {
    override fun get(): Any? {
        return (this.receiver as PromoCodesViewModel)._currencies;
    }

    public override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(PromoCodesViewModel::class.java);
    }

    public override fun getSignature(): String {
        return "get_currencies()Ljava/util/List;";
    }

    override val name: String
        get() = "_currencies"

    /**
     * Only the List type is checked here; the MerchantEntity element type is erased at runtime.
     */
    public override fun set(value: Any?) {
        (this.receiver as PromoCodesViewModel)._currencies = value as List<MerchantEntity>;
    }
}
