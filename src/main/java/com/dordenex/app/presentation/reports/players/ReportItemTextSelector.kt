/*
 * Stateless function mapping a ReportItem to its text(), returned unchanged.
 */
package com.dordenex.app.presentation.reports.players

import model.ReportItem

internal object ReportItemTextSelector : Function1<ReportItem, String> {
  override fun invoke(reportItem: ReportItem): String {
    return reportItem.text()
  }
}
