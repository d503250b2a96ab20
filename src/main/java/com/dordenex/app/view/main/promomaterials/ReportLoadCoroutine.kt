/*
 * Exports the promo reports held by the fragment's adapter as a PDF, then tries to open it in a
 * viewer. A BetSlip table gets one group per report, and each group holds a header/value
 * ItemEntity for every column in the fields array. The values come from formatters that the
 * fragment supplies for each column. The finished table goes to the fragment's export helper, and
 * the ExportResult decides, on the main thread, whether a PDF viewer is launched or an error toast
 * is shown.
 */
package com.dordenex.app.view.main.promomaterials

import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.Log
import com.dordenex.app.common.bet.BetSlip
import com.dordenex.app.common.bet.ExportResult
import com.dordenex.app.common.ext.showShortToast
import com.dordenex.app.common.ext.showShortToastByResId
import com.dordenex.app.net.entities.ItemEntity
import com.dordenex.app.net.report.PromoReport
import com.dordenex.application_1xbet.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat

@Suppress("SpellCheckingInspection")
internal suspend fun CoroutineScope.reportLoad(fragment: PromoMaterialsFragment) {
    val exportTable = BetSlip()
    exportTable.title = fragment.getString(R.string.__promo_materials)

    val groups = ArrayList<ArrayList<ItemEntity>>()
    exportTable.groups = groups

    // Each string resource ID here is both a column header and the key for that column's
    // formatter; their order sets the column order in every row.
    val fields = arrayOf(
        R.string.__id_media,
        R.string.__report_column_promo_name,
        R.string.__sub_id,
        R.string.__report_column_promo_type,
        R.string.__report_column_site_id,
        R.string.__report_column_site,
        R.string.__report_column_shows,
        R.string.__report_column_clicks,
        R.string.__report_column_direct_link,
        R.string.report_column_CTR,
        R.string.__report_column_regs,
        R.string.__report_column_regs_clicks_ratio,
        R.string.__report_column_accounts_with_deposits,
        R.string.__report_column_regs_with_deposit,
        R.string.__new_depositors,
        R.string.__report_column_reg_with_depo_regs_ratio,
        R.string.__report_column_deposits_sum,
        R.string.__report_column_bonus_amount,
        R.string.__report_column_company_profit_total,
        R.string.report_column_RS,
        R.string.__report_column_cpa,
        R.string.__commission_amount
    )

    // Formatters are looked up once per column rather than once per cell, so createFormatter runs
    // 22 times whatever the number of reports.
    val fieldFuncs = HashMap<Int, (PromoReport) -> String>()
    fields.forEach {
        fieldFuncs[it] = fragment.createFormatter(it)
    }

    // One row per report, one cell per column
    fragment.adapter.items.forEach { report ->
        groups.add(ArrayList<ItemEntity>().apply {
            // Each cell carries its column header text next to the formatted value; if the adapter
            // has no items, groups stays empty.
            fields.forEach { fieldRes ->
                add(ItemEntity(fragment.getString(fieldRes), fieldFuncs[fieldRes]?.invoke(report)))
            }
        })
    }

    @Suppress("SpellCheckingInspection")
    val date: String = SimpleDateFormat("yyyy_M_d").format(System.currentTimeMillis())
    val filename = "report_$date.pdf"
    val exportHelper = fragment.exportHelper
    val reportUri = exportHelper.exportPdf(
        filename,
        filename,
        260,
        exportTable
    )

    // UI work (starting an activity, showing toasts) moves to the main thread; the steps above run
    // on whatever dispatcher the calling scope uses.
    withContext(Dispatchers.Main) {
        when (reportUri) {
            is ExportResult.Success -> {
                val reportFile = reportUri.uri
                try {
                    Intent(Intent.ACTION_VIEW).apply {
                        setDataAndType(reportFile, "application/pdf")
                        // Grants the viewer app read access to the exported URI; without this flag
                        // the viewer could not open the file.
                        flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    }.let { viewIntent ->
                        fragment.startActivity(viewIntent)
                    }
                } catch (e: ActivityNotFoundException) {
                    // Thrown when no installed app can view a PDF; it is logged and the app does
                    // not crash.
                    Log.e("PromoMaterialsFragment", "show exported pdf error", e)
                } finally {
                    // Runs whether or not a viewer opened, so the user always learns where the PDF
                    // was saved.
                    fragment.showShortToast(fragment.getString(R.string.__pdf_save_to, reportFile))
                }
            }
            is ExportResult.Empty -> {
                fragment.showShortToastByResId(R.string.__pdf_export_error_table_empty)
            }
            is ExportResult.Rejected -> {
                fragment.showShortToastByResId(R.string.__pdf_export_permission_rationale)
            }
            is ExportResult.Failure -> {
                // A failure shows the user a generic error, while the exception carried by the
                // result is logged for diagnosis.
                fragment.showShortToastByResId(R.string.__common_error_text)
                Log.e("PromoMaterialsFragment", "error on report export", reportUri.error)
            }
        }
    }
}
