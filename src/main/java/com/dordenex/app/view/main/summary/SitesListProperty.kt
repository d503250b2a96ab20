/*
 * Exposes the _sitesList field of one SummaryViewModel as a readable and writable property object,
 * with its name, getter signature and owning class.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.net.entities.ItemEntity
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class SitesListProperty(viewModel: SummaryViewModel) :
  MutablePropertyReference0(viewModel) {

  override fun get(): Any? = (receiver as SummaryViewModel)._sitesList

  /**
   * The list itself must be non-null, while its elements may be null. Element types are unchecked
   * at the cast.
   */
  @Suppress("UNCHECKED_CAST")
  override fun set(value: Any?) {
    (receiver as SummaryViewModel)._sitesList = value as List<ItemEntity?>
  }

  override val name: String
    get() = "_sitesList"

  override fun getSignature(): String {
    return "get_sitesList()Ljava/util/List;"
  }

  override fun getOwner(): KDeclarationContainer {
    return Reflection.getOrCreateKotlinClass(SummaryViewModel::class.java)
  }

}
