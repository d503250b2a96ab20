/*
 * Exposes the _periodType field of one SummaryViewModel as a readable and writable property
 * object, reporting its name, getter signature and owning class.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.common.ReportPeriod
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class PeriodTypeProperty(viewModel: SummaryViewModel) : MutablePropertyReference0(viewModel){
    override fun get(): Any? = (receiver as SummaryViewModel)._periodType

    /**
     * Only a non-null ReportPeriod can be stored; null or another type makes the cast throw.
     */
    override fun set(value: Any?) {
      (receiver as SummaryViewModel)._periodType = value as ReportPeriod
    }

    override val name: String
      get() = "_periodType"
    override fun getSignature(): String {
      return "get_periodType()Lcom/dordenex/app/common/ReportPeriod;"
    }
    override fun getOwner(): KDeclarationContainer {
      return Reflection.getOrCreateKotlinClass(SummaryViewModel::class.java)
    }

}
