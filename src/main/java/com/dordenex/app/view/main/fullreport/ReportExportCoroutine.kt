/*
 * Turns every row the report adapter currently holds into a group of labelled name and value
 * items, packs all groups into a single BetSlip, and asks the presenter to write it as a PDF named
 * after the current day. The export result is then handled on the main dispatcher. Failure,
 * rejection and an empty table each show a toast. Success tries to open the file in a PDF viewer
 * and then shows where it was saved. Until that final withContext, the work runs on whatever
 * dispatcher the caller chose.
 */
package com.dordenex.app.view.main.fullreport

import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.Log
import com.dordenex.app.common.bet.BetSlip
import com.dordenex.app.common.bet.ExportResult
import com.dordenex.app.common.ext.showShortToast
import com.dordenex.app.common.ext.showShortToastByResId
import com.dordenex.app.net.entities.ItemEntity
import com.dordenex.app.net.report.FullProfitReport
import com.dordenex.application_1xbet.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat

/**
 * Hisobot qatorlaridan PDF yaratadi va eksport natijasini asosiy oqimda ko'rsatadi.
 */
@Suppress("CyclomaticComplexMethod", "NestedBlockDepth")
internal suspend fun FullReportFragment.reportExportCoroutine() {
    val betSlip = BetSlip().apply {
        title = getString(R.string.__report)
        val groups = ArrayList<List<ItemEntity>>()
        // The unchecked cast assumes the adapter holds only FullProfitReport rows; any other item
        // fails with ClassCastException when the loop variable receives it.
        @Suppress("UNCHECKED_CAST")
        for (report in (reportAdapter.items as List<FullProfitReport>)) {
            // Each row gets its own list, filled in the same fixed order, so every group has the
            // same labels in the same positions.
            val items = ArrayList<ItemEntity>()
            items.add(ItemEntity(getString(R.string.__report_column_site), report.NS))
            items.add(ItemEntity(getString(R.string.__report_column_partner_id), report.AI.toString()))
            // If a count such as AP is null, toString() yields the text "null" here, unlike the
            // "0" the cell binders show.
            items.add(ItemEntity(getString(R.string.__report_column_active_gamers_count), report.AP.toString()))
            items.add(ItemEntity("APBP", report.APBP.toString()))
            items.add(ItemEntity(getString(R.string.__report_column_accounts_with_deposits), report.AWD.toString()))
            // Money values go through formatAmount with that row's MI, so each amount is formatted
            // per row rather than once for the whole report.
            items.add(ItemEntity(getString(R.string.__report_column_bonuses), formatAmount(report.MI, report.B)))
            items.add(ItemEntity(getString(R.string.__report_column_clicks), report.C.toString()))
            items.add(ItemEntity(getString(R.string.__report_column_commission), formatAmount(report.MI, report.CS)))
            items.add(ItemEntity(getString(R.string.__report_column_cpa), report.CPA.toString()))
            items.add(ItemEntity("CPFDIP", report.CPFDIP.toString()))
            items.add(ItemEntity(getString(R.string.__report_column_clicks_and_shows), report.CTR.toString()))
            items.add(ItemEntity(getString(R.string.__report_column_deposits_counts), report.DC.toString()))
            items.add(ItemEntity(getString(R.string.__report_column_direct_link), report.DL.toString()))
            items.add(ItemEntity(getString(R.string.__report_column_regs_with_deposit), report.HD.toString()))
            items.add(ItemEntity(getString(R.string.__report_column_amounts_of_bets), formatAmount(report.MI, report.I)))
            items.add(ItemEntity(getString(R.string.__report_column_cpa_and_comission), formatAmount(report.MI, report.IC)))
            // MI is not printed raw; it appears as the name getItemName resolves for it.
            items.add(ItemEntity(getString(R.string.__report_column_merchant), getItemName(report.MI)))
            items.add(ItemEntity(getString(R.string.__total_new_deposit_amount), formatAmount(report.MI, report.NDS)))
            items.add(ItemEntity(getString(R.string.__report_column_profit), formatAmount(report.MI, report.P)))
            items.add(ItemEntity(getString(R.string.__report_column_regs), report.R.toString()))
            items.add(ItemEntity(getString(R.string.__report_column_deposits_sum), formatAmount(report.MI, report.SD)))
            items.add(ItemEntity("SDRE", report.SDRE.toString()))
            items.add(ItemEntity("SI", report.SI.toString()))
            items.add(ItemEntity(getString(R.string.__report_column_shows), report.V.toString()))
            groups.add(items)
        }
        // When the adapter holds no rows, the slip gets an empty group list.
        this.groups = groups
    }

    // SimpleDateFormat uses the default locale and time zone, and month and day are unpadded, so
    // every export on the same day gets the same file name.
    val formattedTimeString = SimpleDateFormat("yyyy_M_d").format(System.currentTimeMillis())
    val fileName = "report_$formattedTimeString.pdf"
    // The file name also serves as the document title, and mode is passed through as given.
    val result = presenter.exportPdf(
        fileName = fileName,
        title = fileName,
        mode = 257,
        betSlips = arrayOf(betSlip)
    )

    // The toasts and startActivity below touch the UI, so result handling switches to the main
    // dispatcher.
    withContext(Dispatchers.Main) {
        when (result) {
            is ExportResult.Failure -> {
                showShortToastByResId(R.string.__common_error_text)
                // The user sees only a generic error; the exception itself goes to the log.
                Log.e("FullReportFragment", "error on report export", result.error)
            }
            is ExportResult.Rejected -> {
                showShortToastByResId(R.string.__pdf_export_permission_rationale)
            }
            is ExportResult.Success -> {
                // Asks an external PDF viewer to open the exported URI and grants it read access
                // to that URI.
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(result.uri, "application/pdf")
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                }
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Log.e("FullReportFragment", "show exported pdf error", e)
                } finally {
                    showShortToast(
                        getString(R.string.__pdf_save_to, result.uri)
                    )
                }
            }
            is ExportResult.Empty -> {
                showShortToastByResId(R.string.__pdf_export_error_table_empty)
            }
        }
    }
}
