/*
 * Exposes the _currencyList field of one SummaryViewModel as a readable and writable property
 * object. Its name, getter signature and owning class can also be inspected.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.net.entities.MerchantEntity
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class CurrencyListProperty(viewModel: SummaryViewModel) :
  MutablePropertyReference0(viewModel) {

  override fun get(): Any? = (receiver as SummaryViewModel)._currencyList

  /**
   * The list cast is unchecked, so elements that are not MerchantEntity are only caught when they
   * are read; a null value makes the cast throw.
   */
  @Suppress("UNCHECKED_CAST")
  override fun set(value: Any?) {
    (receiver as SummaryViewModel)._currencyList = value as List<MerchantEntity>
  }

  override val name: String
    get() = "_currencyList"

  override fun getSignature(): String {
    return "get_currencyList()Ljava/util/List;"
  }

  override fun getOwner(): KDeclarationContainer {
    return Reflection.getOrCreateKotlinClass(SummaryViewModel::class.java)
  }
}
