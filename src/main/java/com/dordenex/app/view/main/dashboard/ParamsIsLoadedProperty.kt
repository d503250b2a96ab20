/*
 * A bound mutable property reference to a DashboardViewModel's paramsIsLoaded flag. It reads
 * through peekParamsIsLoaded and writes through storeParamsIsLoaded on the receiver given at
 * construction.
 */
package com.dordenex.app.view.main.dashboard

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ParamsIsLoadedProperty(dashboardViewModel: DashboardViewModel) : MutablePropertyReference0(dashboardViewModel) {
    override fun get(): Any? {
        return DashboardViewModel.peekParamsIsLoaded(receiver as DashboardViewModel)
    }

    override fun set(value: Any?) {
        // The cast is to a non-null Boolean, so setting null fails instead of storing null.
        DashboardViewModel.storeParamsIsLoaded(receiver as DashboardViewModel, value as Boolean)
    }

    override val name: String
        get() = "paramsIsLoaded"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(DashboardViewModel::class.java)
    }

    override fun getSignature(): String {
        // Z is the JVM descriptor for a primitive boolean return.
        return "getParamsIsLoaded()Z"
    }
}
