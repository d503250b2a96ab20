/*
 * A bound mutable property reference to a DashboardViewModel's _currentCurrency. get goes to
 * DashboardViewModel.peekCurrentCurrency and set goes to setCurrentCurrency on the receiver given
 * at construction, while name, owner and signature let reflection describe it.
 */
package com.dordenex.app.view.main.dashboard

import com.dordenex.app.net.entities.MerchantEntity
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class CurrentCurrencyProperty(dashboardViewModel: DashboardViewModel) : MutablePropertyReference0(dashboardViewModel) {
    override fun get(): Any? {
        return DashboardViewModel.peekCurrentCurrency(receiver as DashboardViewModel)
    }

    override fun set(value: Any?) {
        // Null passes this cast, but any value that is not a MerchantEntity throws
        // ClassCastException.
        DashboardViewModel.setCurrentCurrency(receiver as DashboardViewModel, value as MerchantEntity?)
    }

    override val name: String
        get() = "_currentCurrency"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(DashboardViewModel::class.java)
    }

    override fun getSignature(): String {
        // This is the JVM getter name plus its descriptor, so it reports MerchantEntity as the
        // type.
        return "get_currentCurrency()Lcom/dordenex/app/net/entities/MerchantEntity;"
    }
}
