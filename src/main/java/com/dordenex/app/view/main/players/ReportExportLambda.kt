/*
 * Builds a PDF of the players table shown in the fragment and tells the user how the export went.
 * It pairs each of fourteen column titles with a cell formatter from the fragment and turns each
 * adapter item into one row of title and value entities. It then hands the filled slip to the
 * presenter's exportPdf. The export runs in the caller's coroutine context. Only the handling of
 * its result switches to the main thread, where a viewer opens on success and a toast explains
 * each of the other results shown.
 */
package com.dordenex.app.view.main.players

import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.Log
import com.dordenex.app.common.bet.BetSlip
import com.dordenex.app.common.bet.ExportResult
import com.dordenex.app.common.ext.showShortToastByResId
import com.dordenex.app.common.ext.showToast
import com.dordenex.app.net.entities.ItemEntity
import com.dordenex.application_1xbet.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat

internal class ReportExportLambda(private val fragment: PlayersFragment) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val betSlip = BetSlip()
        val playerReport2: String = fragment.getString(R.string.__players_report)
        betSlip.title = playerReport2
        // The list is attached to the slip while still empty; the rows are appended to it further
        // down.
        val rows = ArrayList<ArrayList<ItemEntity>>()
        betSlip.groups = rows
        // This order sets the column order in every row. Each title's string id is also the key
        // for the formatter that fragment.createCellFormatter builds for that column.
        val tableColumns: Array<Int> = arrayOf(
            R.string.__report_column_site_id,
            R.string.__report_column_site,
            R.string.__id_media,
            R.string.__sub_id,
            R.string.__player_id,
            R.string.__report_column_registration_date,
            R.string.__report_column_country,
            R.string.__report_column_deposits_sum,
            R.string.__report_column_amounts_of_bets,
            R.string.__report_column_bonus_amount,
            R.string.__report_column_company_profit_total,
            R.string.report_column_RS,
            R.string.__report_column_cpa,
            R.string.__commission_amount
        )
        // Each formatter is built once per column rather than once per cell, then looked up by the
        // string id for every report.
        val formatters = tableColumns.map { columnId -> columnId to fragment.createCellFormatter(columnId) }.toMap()
        // One row per report: every column's title paired with its formatted value
        val reportRows = fragment.adapter.items.map { report ->
            val row = ArrayList<ItemEntity>()
            for (columnId in tableColumns) {
                // Each cell holds a column title and its text. If the map has no formatter for a
                // column, the ?. call passes null as the value.
                row.add(ItemEntity(fragment.getString(columnId), formatters[columnId]?.invoke(report)))
            }
            row
        }
        for (row in reportRows) {
            rows.add(row)
        }
        // The month and day are not zero padded. The same name is passed as both of the first two
        // arguments.
        val exportFileName = "report_" + SimpleDateFormat("yyyy_M_d").format(System.currentTimeMillis()) + ".pdf"
        val result: ExportResult = fragment.presenter.exportPdf(exportFileName, exportFileName, 259, betSlip)
        // startActivity and the toasts touch the UI, so the result is handled on the main
        // dispatcher.
        withContext(Dispatchers.Main) {
            when (result) {
                is ExportResult.Success -> {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(result.uri, "application/pdf")
                    // This flag lets the chosen viewer read the uri returned by the export.
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    try {
                        fragment.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // When no app can open the PDF, the error is only logged, and the toast in
                        // finally still runs.
                        Log.e("PlayersFragment", "show exported pdf error", e)
                    } finally {
                        // Because this is in finally, the saved location is shown whether the
                        // viewer opened, no viewer was found, or startActivity threw some other
                        // exception.
                        fragment.showToast(fragment.getString(R.string.__pdf_save_to, result.uri))
                    }
                }
                is ExportResult.Empty -> fragment.showShortToastByResId(R.string.__pdf_export_error_table_empty)
                is ExportResult.Rejected -> fragment.showShortToastByResId(R.string.__pdf_export_permission_rationale)
                is ExportResult.Failure -> {
                    // The user sees only a generic message; the cause goes to the log.
                    fragment.showShortToastByResId(R.string.__common_error_text)
                    Log.e("PlayersFragment", "error on report export", result.error)
                }
            }
        }
    }
}
