/*
 * Exposes the _promoId string field of one SummaryViewModel as a readable and writable property
 * object, with its name, getter signature and owning class.
 */
package com.dordenex.app.view.main.summary

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class PromoIdProperty(viewModel: SummaryViewModel) : MutablePropertyReference0(viewModel) {

  override fun get(): Any? = (receiver as SummaryViewModel)._promoId

  /**
   * The cast is to a non-null String, so setting null throws.
   */
  override fun set(value: Any?) {
    (receiver as SummaryViewModel)._promoId = value as String
  }

  override val name: String
    get() = "_promoId"

  override fun getSignature(): String {
    return "get_promoId()Ljava/lang/String;"
  }

  override fun getOwner(): KDeclarationContainer {
    return Reflection.getOrCreateKotlinClass(SummaryViewModel::class.java)
  }

}
