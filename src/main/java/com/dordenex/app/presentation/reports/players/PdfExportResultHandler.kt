/*
 * Turns the outcome of a PDF export into feedback on the players screen. A saved file is opened in
 * an external viewer and its path is shown. The empty-table, permission-rationale and failure
 * outcomes each show one fixed message resource.
 */
package com.dordenex.app.presentation.reports.players

import android.content.Intent
import com.dordenex.app.common.extentions.showMessage
import com.dordenex.app.common.extentions.showMessageRes
import com.dordenex.application_1xbet.R
import w1.ExportResult

class PdfExportResultHandler(
    private val result: ExportResult,
    private val fragment: PlayersFragment
) {
    fun handle() {
        when (result) {
            is ExportResult.Saved -> {
                // The viewer is granted read access to the URI through
                // FLAG_GRANT_READ_URI_PERMISSION. Assigning flags replaces any flags set before
                // rather than adding to them.
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(result.uri, "application/pdf")
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                }
                // If no activity can handle PDFs or starting it throws, the exception is only
                // logged. The finally block still shows the saved path, so the user is told where
                // the file is in either case.
                try {
                    fragment.startActivity(intent)
                } catch (e: Exception) {
                    fragment.logger.log(e)
                } finally {
                    fragment.showMessage(
                        fragment.getString(R.string.pdf_save_to, result.path)
                    )
                }
            }
            is ExportResult.EmptyTable -> {
                fragment.showMessageRes(R.string.pdf_export_error_table_empty)
            }
            is ExportResult.PermissionRationale -> {
                fragment.showMessageRes(R.string.pdf_export_permission_rationale)
            }
            is ExportResult.Failure -> {
                fragment.showMessageRes(R.string.common_error_text)
            }
        }
    }
}
