package com.dordenex.app.view.main.players

/**
 * Same behaviour as HandleRefreshRef; both only call PlayersViewModel.loadInitialData.
 */
internal class HandleRefreshAltRef(private val model: PlayersViewModel) : Function0<Unit> {
  public override fun invoke(): Unit = model.loadInitialData()
}
