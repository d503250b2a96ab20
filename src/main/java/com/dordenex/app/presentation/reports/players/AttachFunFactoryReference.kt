/*
 * Exposes PlayersFragment.attachFunFactory as a bound Function1 value: calling it with an Int
 * returns the handler that method builds.
 */
package com.dordenex.app.presentation.reports.players

import android.view.View
import kotlin.jvm.internal.FunctionReferenceImpl
import model.ReportItem

internal class AttachFunFactoryReference(receiver: Any) :
  FunctionReferenceImpl(
    1,
    receiver,
    PlayersFragment::class.java,
    "attachFunFactory",
    "attachFunFactory(I)Lkotlin/jvm/functions/Function2;",
    0
  ), Function1<Int, Function2<View, ReportItem, Unit>>
{
  override fun invoke(p1: Int): Function2<View, ReportItem, Unit> {
    // Casting fails with ClassCastException unless the receiver is a PlayersFragment.
    return (receiver as PlayersFragment).attachFunFactory(p1);
  }
}
