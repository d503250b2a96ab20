/*
 * A bound mutable property reference to a DashboardViewModel's _currentPeriod. get goes to
 * DashboardViewModel.peekCurrentPeriod and set goes to setCurrentPeriod on the receiver given at
 * construction, while name, owner and signature let reflection describe it.
 */
package com.dordenex.app.view.main.dashboard

import com.dordenex.app.net.entities.QuickPeriodEntity
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class CurrentPeriodProperty(dashboardViewModel: DashboardViewModel) : MutablePropertyReference0(dashboardViewModel) {
    override fun get(): Any? {
        return DashboardViewModel.peekCurrentPeriod(receiver as DashboardViewModel)
    }

    override fun set(value: Any?) {
        // Null passes this cast, but any value that is not a QuickPeriodEntity throws
        // ClassCastException.
        DashboardViewModel.setCurrentPeriod(receiver as DashboardViewModel, value as QuickPeriodEntity?)
    }

    override val name: String
        get() = "_currentPeriod"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(DashboardViewModel::class.java)
    }

    override fun getSignature(): String {
        // This is the JVM getter name plus its descriptor, so it reports QuickPeriodEntity as the
        // type.
        return "get_currentPeriod()Lcom/dordenex/app/net/entities/QuickPeriodEntity;"
    }
}
