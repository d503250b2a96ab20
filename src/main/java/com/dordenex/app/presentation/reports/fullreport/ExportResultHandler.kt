/*
 * Turns one export result into feedback on the full-report fragment. A saved PDF is offered to a
 * viewer app, and its path is then shown. Empty-table, permission-rationale and failure outcomes
 * each show a fixed string resource. The handler keeps the result and fragment it was built with,
 * so handle can be called with no arguments.
 */
package com.dordenex.app.presentation.reports.fullreport

import android.content.Intent
import android.util.Log
import com.dordenex.app.common.extentions.showText
import com.dordenex.app.common.extentions.showTextRes
import com.dordenex.application_1xbet.R
import pdfexport.ExportResult

internal class ExportResultHandler(
    private val result: ExportResult,
    private val fragment: FullReportFragment
) {
    fun handle() {
        when (result) {
            is ExportResult.Saved -> {
                // Builds a view intent typed as a PDF for the saved uri. Assigning flags replaces
                // any other flags, leaving only the grant that lets the opened app read the uri.
                val view = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(result.uri, "application/pdf")
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                }
                // The save location is shown whether or not a PDF viewer could be opened.
                try {
                    // Throws ActivityNotFoundException when no installed app handles the intent.
                    // The catch logs that error instead of letting it crash the fragment.
                    fragment.startActivity(view)
                } catch (exception: Exception) {
                    Log.e("ExportResultHandler", "Could not open PDF viewer", exception)
                } finally {
                    // The saved path is formatted into the string resource.
                    fragment.showText(fragment.getString(R.string.pdf_save_to, result.path))
                }
            }
            is ExportResult.EmptyTable -> {
                fragment.showTextRes(R.string.pdf_export_error_table_empty)
            }
            is ExportResult.PermissionRationale -> {
                fragment.showTextRes(R.string.pdf_export_permission_rationale)
            }
            is ExportResult.Failure -> {
                fragment.showTextRes(R.string.common_error_text)
            }
        }
    }
}
