/*
 * Turns the rows held by the fragment's report adapter into a titled BetSlip, with one group of
 * label/value pairs per row, and hands it to the fragment's pdfExporter. The result is then
 * handled on the main thread: success opens a PDF viewer, and every other outcome shows a toast.
 */
package com.dordenex.app.view.main.subpartners

import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.Log
import com.dordenex.app.common.bet.BetSlip
import com.dordenex.app.common.bet.ExportResult
import com.dordenex.app.common.ext.showToast
import com.dordenex.app.net.entities.ItemEntity
import com.dordenex.app.net.report.SubAffiliateData
import com.dordenex.application_1xbet.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Handles exporting the current sub-partner report table to PDF.
 */
class ReportExportTask(private val fragment: SubPartnersFragment) {

    suspend fun execute() {
        // Column order here sets the order of pairs in every group, and each resource id serves
        // both as the label and as the key for its formatter.
        val columns = arrayOf(
            R.string.__report_column_site,
            R.string.__report_column_sub_partner_id,
            R.string.__report_column_sub_partner_level,
            R.string.__report_column_percent,
            R.string.__report_column_shows,
            R.string.__report_column_clicks,
            R.string.__report_column_direct_link,
            R.string.__report_column_regs,
            R.string.__report_column_regs_with_deposit,
            R.string.__total_new_deposit_amount,
            R.string.__report_column_profit,
            R.string.__report_column_cpa,
            R.string.__report_column_cpa_and_comission,
            R.string.__report_column_commission
        )
        val betSlip = BetSlip()
        betSlip.title = fragment.getString(R.string.__subpartners_report)
        val groups = ArrayList<ArrayList<ItemEntity>>()
        betSlip.groups = groups

        // Formatters are looked up once per column rather than once per cell, and a column with no
        // formatter yields a null value in its pair.
        val formatters = columns.associateWith { fragment.columnFormatter(it) }
        fragment.reportAdapter.items.forEach { item: SubAffiliateData ->
            val group = ArrayList<ItemEntity>()
            columns.forEach { column ->
                val formatter = formatters[column]
                group.add(
                    ItemEntity(
                        fragment.getString(column),
                        formatter?.invoke(item)
                    )
                )
            }
            groups.add(group)
        }

        // The pattern has no zero padding and no time part, so all exports made on one day get the
        // same name.
        val fileName = "report_${
            SimpleDateFormat("yyyy_M_d").format(Date(System.currentTimeMillis()))
        }.pdf"

        val result: ExportResult = fragment.pdfExporter.exportPdf(
            fileName,
            fileName,
            261,
            betSlip
        )
        // Starting the viewer and showing toasts touch the UI, so this part switches to the main
        // dispatcher, while the export above runs on whatever dispatcher called execute.
        withContext(Dispatchers.Main) {
            when (result) {
                is ExportResult.Success -> {
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        setDataAndType(result.uri, "application/pdf")
                        // Lets the viewer app read the exported file through its uri.
                        flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    }
                    // If no installed app handles PDFs, the error is only logged, and the finally
                    // block still tells the user where the file was saved.
                    try {
                        fragment.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Log.e("SubPartnersFragment", "show exported pdf error", e)
                    } finally {
                        fragment.showToast(
                            fragment.getString(R.string.__pdf_save_to, result.uri)
                        )
                    }
                }
                is ExportResult.Empty -> {
                    fragment.showToast(R.string.__pdf_export_error_table_empty)
                }
                is ExportResult.Rejected -> {
                    fragment.showToast(R.string.__pdf_export_permission_rationale)
                }
                is ExportResult.Failure -> {
                    fragment.showToast(R.string.__common_error_text)
                    Log.e("SubPartnersFragment", "error on report export", result.error)
                }
            }
        }

    }
}
