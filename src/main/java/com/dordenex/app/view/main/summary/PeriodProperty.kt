/*
 * Exposes the _period field of one SummaryViewModel, a nullable pair of dates, as a readable and
 * writable property object.
 */
package com.dordenex.app.view.main.summary

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import java.util.Date

internal class PeriodProperty(viewModel: SummaryViewModel) : MutablePropertyReference0(viewModel) {
  override fun get(): Any? = (receiver as SummaryViewModel)._period

  /**
   * Null is accepted. Only the Pair type is checked at runtime, so non-Date members slip through
   * until they are used.
   */
  @Suppress("UNCHECKED_CAST")
  override fun set(value: Any?) {
    (receiver as SummaryViewModel)._period = value as Pair<Date, Date>?
  }

  override val name: String
    get() = "_period"

  override fun getSignature(): String {
    return "get_period()Lkotlin/Pair;"
  }

  override fun getOwner(): KDeclarationContainer {
    return Reflection.getOrCreateKotlinClass(SummaryViewModel::class.java)
  }

}
