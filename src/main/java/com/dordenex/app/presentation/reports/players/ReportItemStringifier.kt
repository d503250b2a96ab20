/*
 * Stateless function mapping a ReportItem to the string form of its value().
 */
package com.dordenex.app.presentation.reports.players

import model.ReportItem

internal object ReportItemStringifier : Function1<ReportItem, String> {
  override fun invoke(reportItem: ReportItem): String {
    return reportItem.value().toString()
  }
}
