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
    // Each report row becomes one group of label/value pairs; the order of the adds fixes the
    // field order in the PDF.
    val betSlip = BetSlip().apply {
        title = getString(R.string.__report)
        val groups = ArrayList<List<ItemEntity>>()
        // The cast assumes the adapter holds only FullProfitReport items; any other item fails
        // when the loop reads it.
        @Suppress("UNCHECKED_CAST")
        for (report in (reportAdapter.items as List<FullProfitReport>)) {
            val items = ArrayList<ItemEntity>()
            items.add(ItemEntity(getString(R.string.__report_column_site), report.ns))
            items.add(ItemEntity(getString(R.string.__report_column_partner_id), report.ai.toString()))
            items.add(ItemEntity(getString(R.string.__report_column_active_gamers_count), report.ap.toString()))
            // These labels are fixed strings, not resources, so they stay the same in every
            // language.
            items.add(ItemEntity("APBP", report.apbp.toString()))
            items.add(ItemEntity(getString(R.string.__report_column_accounts_with_deposits), report.awd.toString()))
            // Money fields go through formatAmountFor with the row's mi; count fields are written
            // with toString.
            items.add(ItemEntity(getString(R.string.__report_column_bonuses), formatAmountFor(report.mi, report.b)))
            items.add(ItemEntity(getString(R.string.__report_column_clicks), report.c.toString()))
            items.add(ItemEntity(getString(R.string.__report_column_commission), formatAmountFor(report.mi, report.cs)))
            items.add(ItemEntity(getString(R.string.__report_column_cpa), report.cpa.toString()))
            items.add(ItemEntity("CPFDIP", report.cpfdip.toString()))
            items.add(ItemEntity(getString(R.string.__report_column_clicks_and_shows), report.ctr.toString()))
            items.add(ItemEntity(getString(R.string.__report_column_deposits_counts), report.dc.toString()))
            items.add(ItemEntity(getString(R.string.__report_column_direct_link), report.dl.toString()))
            items.add(ItemEntity(getString(R.string.__report_column_regs_with_deposit), report.hd.toString()))
            items.add(ItemEntity(getString(R.string.__report_column_amounts_of_bets), formatAmountFor(report.mi, report.i)))
            items.add(ItemEntity(getString(R.string.__report_column_cpa_and_comission), formatAmountFor(report.mi, report.ic)))
            items.add(ItemEntity(getString(R.string.__report_column_merchant), getItemNameFor(report.mi)))
            items.add(ItemEntity(getString(R.string.__total_new_deposit_amount), formatAmountFor(report.mi, report.nds)))
            items.add(ItemEntity(getString(R.string.__report_column_profit), formatAmountFor(report.mi, report.p)))
            items.add(ItemEntity(getString(R.string.__report_column_regs), report.r.toString()))
            items.add(ItemEntity(getString(R.string.__report_column_deposits_sum), formatAmountFor(report.mi, report.sd)))
            items.add(ItemEntity("SDRE", report.sdre.toString()))
            items.add(ItemEntity("SI", report.si.toString()))
            items.add(ItemEntity(getString(R.string.__report_column_shows), report.v.toString()))
            groups.add(items)
        }
        // An empty adapter gives a slip with no groups.
        this.groups = groups
    }

    // The pattern has no zero padding and no time part, so exports made on the same day get the
    // same file name.
    val formattedTimeString = SimpleDateFormat("yyyy_M_d").format(System.currentTimeMillis())
    val fileName = "report_$formattedTimeString.pdf"
    // The file name also serves as the document title.
    val result = getPresenterFor().exportPdf(
        fileName = fileName,
        title = fileName,
        flags = 257,
        betSlips = arrayOf(betSlip)
    )

    // Toasts and starting an activity must run on the main thread; the export above runs on the
    // caller's dispatcher.
    withContext(Dispatchers.Main) {
        when (result) {
            is ExportResult.Failure -> {
                showShortToastByResId(R.string.__common_error_text)
                Log.e("FullReportFragment", "error on report export", result.error)
            }
            is ExportResult.Rejected -> {
                showShortToastByResId(R.string.__pdf_export_permission_rationale)
            }
            is ExportResult.Success -> {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(result.uri, "application/pdf")
                    // Lets the viewer app read the exported URI; without this grant it may be
                    // unable to open the file.
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                }
                // If no app can show PDFs, the error is only logged.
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
