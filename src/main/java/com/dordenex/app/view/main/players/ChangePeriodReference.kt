/*
 * Wraps the view model's period setter as a function, so a picker callback can pass each period.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.common.ReportPeriod

internal class ChangePeriodReference(private val model: PlayersViewModel) : (ReportPeriod) -> Unit {
    operator override fun invoke(period: ReportPeriod) {
        model.setPeriod(period)
    }
}
