/*
 * A bound mutable property reference to a DashboardViewModel's _periods. get reads through
 * DashboardViewModel.peekPeriods and set writes through setPeriods on the receiver passed in.
 * Name, owner and signature describe the property for reflection.
 */
package com.dordenex.app.view.main.dashboard

import com.dordenex.app.net.entities.QuickPeriodEntity
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class PeriodsProperty(dashboardViewModel: DashboardViewModel) : MutablePropertyReference0(dashboardViewModel) {
    override fun get(): Any? {
        return DashboardViewModel.peekPeriods(receiver as DashboardViewModel)
    }

    @Suppress("UNCHECKED_CAST")
    override fun set(value: Any?) {
        // The cast is unchecked: a value that is not a List fails, but the element types are never
        // checked.
        DashboardViewModel.setPeriods(receiver as DashboardViewModel, value as List<QuickPeriodEntity>?)
    }

    override val name: String
        get() = "_periods"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(DashboardViewModel::class.java)
    }

    override fun getSignature(): String {
        return "get_periods()Ljava/util/List;"
    }
}
