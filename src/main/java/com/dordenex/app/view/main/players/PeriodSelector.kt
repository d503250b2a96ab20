/*
 * Reads the reporting period from the report parameters; unlike the item selectors, it never
 * returns null.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.common.ReportPeriod

object PeriodSelector : (PlayersViewModel.PlayersReportParams) -> ReportPeriod {
    operator override fun invoke(params: PlayersViewModel.PlayersReportParams): ReportPeriod {
        return params.period
    }
}
