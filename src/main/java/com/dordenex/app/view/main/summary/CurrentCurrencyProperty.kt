/*
 * Exposes the _currentCurrency field of one SummaryViewModel as a readable and writable property
 * object. Its name, getter signature and owning class can also be inspected.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.net.entities.MerchantEntity
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class CurrentCurrencyProperty(viewModel: SummaryViewModel) :
  MutablePropertyReference0(viewModel) {

  override fun get(): Any? = (receiver as SummaryViewModel)._currentCurrency

  /**
   * The cast is to a non-null MerchantEntity, so null or any other type throws instead of being
   * stored.
   */
  override fun set(value: Any?) {
    (receiver as SummaryViewModel)._currentCurrency = value as MerchantEntity
  }

  override val name: String
    get() = "_currentCurrency"

  override fun getSignature(): String {
    return "get_currentCurrency()Lcom/dordenex/app/net/entities/MerchantEntity;"
  }

  override fun getOwner(): KDeclarationContainer {
    return Reflection.getOrCreateKotlinClass(SummaryViewModel::class.java)
  }
}
