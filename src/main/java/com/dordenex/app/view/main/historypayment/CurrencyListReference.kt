package com.dordenex.app.view.main.historypayment

import com.dordenex.app.net.entities.MerchantEntity
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

/**
 * Bound property reference to the view model's _currencyList. get reads that field on the
 * receiver, and set casts the value to List<MerchantEntity> before writing it.
 */
@Suppress("KotlinInternalInJava")
internal class CurrencyListReference(receiver: HistoryPaymentViewModel) : MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return (receiver as HistoryPaymentViewModel)._currencyList
    }

    override fun set(value: Any?) {
        (receiver as HistoryPaymentViewModel)._currencyList = value as List<MerchantEntity>
    }

    override val name: String
        get() = "_currencyList"

    override fun getOwner(): KDeclarationContainer {
        return HistoryPaymentViewModel::class
    }

    override fun getSignature(): String {
        return "get_currencyList()Ljava/util/List;"
    }
}
