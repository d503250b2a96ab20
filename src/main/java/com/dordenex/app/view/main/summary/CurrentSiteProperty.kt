/*
 * Exposes the nullable _currentSite field of one SummaryViewModel as a readable and writable
 * property object, with its name, getter signature and owning class.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.net.entities.ItemEntity
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class CurrentSiteProperty(viewModel: SummaryViewModel) :
  MutablePropertyReference0(viewModel) {

  override fun get(): Any? = (receiver as SummaryViewModel)._currentSite

  /**
   * The cast allows null, so the site can be cleared through this reference, while any
   * non-ItemEntity value throws.
   */
  override fun set(value: Any?) {
    (receiver as SummaryViewModel)._currentSite = value as ItemEntity?
  }

  override val name: String
    get() = "_currentSite"

  override fun getSignature(): String {
    return "get_currentSite()Lcom/dordenex/app/net/entities/ItemEntity;"
  }

  override fun getOwner(): KDeclarationContainer {
    return Reflection.getOrCreateKotlinClass(SummaryViewModel::class.java)
  }
}
