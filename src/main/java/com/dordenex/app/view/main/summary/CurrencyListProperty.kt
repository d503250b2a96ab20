package com.dordenex.app.view.main.summary

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Mutable reference to the SummaryViewModel currency list, reported as property _currencyList. set
 * throws ClassCastException for a value that is neither null nor a List.
 */
internal class CurrencyListProperty(viewModel: SummaryViewModel) :
  MutablePropertyReference0(viewModel) {

  override fun get(): Any? = (receiver as SummaryViewModel).currencyListOf

  override fun set(value: Any?) {
    (receiver as SummaryViewModel).setCurrencies(value as List<*>?)
  }

  override fun getName(): String {
    return "_currencyList"
  }

  override fun getSignature(): String {
    return "get_currencyList()Ljava/util/List;"
  }

  override fun getOwner(): KDeclarationContainer {
    return Reflection.getOrCreateKotlinClass(SummaryViewModel::class.java)
  }
}
