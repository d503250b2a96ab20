package com.dordenex.app.view.main.players

/**
 * Function value that calls loadInitialData on the given PlayersViewModel each time it is invoked.
 */
internal class HandleRefreshRef(private val model: PlayersViewModel) : Function0<Unit> {
  public override fun invoke(): Unit = model.loadInitialData()
}
