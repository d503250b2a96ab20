/*
 * A bound mutable property reference to a DashboardViewModel's _currencies. get reads through
 * DashboardViewModel.peekCurrencies and set writes through setCurrencies, both on the receiver
 * passed in. Name, owner and signature describe the property for reflection.
 */
package com.dordenex.app.view.main.dashboard

import com.dordenex.app.net.entities.MerchantEntity
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class CurrenciesProperty(dashboardViewModel: DashboardViewModel) : MutablePropertyReference0(dashboardViewModel) {
    override fun get(): Any? {
        return DashboardViewModel.peekCurrencies(receiver as DashboardViewModel)
    }

    @Suppress("UNCHECKED_CAST")
    override fun set(value: Any?) {
        // The cast is unchecked: a value that is not a List fails, but the element types are never
        // checked.
        DashboardViewModel.setCurrencies(receiver as DashboardViewModel, value as List<MerchantEntity>?)
    }

    override val name: String
        get() = "_currencies"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(DashboardViewModel::class.java)
    }

    override fun getSignature(): String {
        return "get_currencies()Ljava/util/List;"
    }
}
