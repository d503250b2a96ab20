/*
 * Adapts PlayersFragment.attachFunFactory to a function value: each Int goes to the held fragment,
 * and its result comes back unchanged.
 */
package com.dordenex.app.view.main.players

import android.view.View
import com.dordenex.app.net.report.PlayersReport

internal class AttachFunFactoryRef(private val receiver: PlayersFragment) : Function1<Int, Function2<View, PlayersReport, Unit>> {
  public override fun invoke(p1: Int): Function2<View, PlayersReport, Unit> = receiver.attachFunFactory(p1)
}
