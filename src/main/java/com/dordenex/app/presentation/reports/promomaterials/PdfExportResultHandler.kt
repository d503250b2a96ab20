/*
 * Reacts to a PDF export outcome. A saved file is opened in a viewer; otherwise a message is shown
 * for an empty table, a permission rationale or a failure.
 */
package com.dordenex.app.presentation.reports.promomaterials

import android.content.Intent
import androidx.fragment.app.Fragment
import com.dordenex.application_1xbet.R
import com.dordenex.app.common.extentions.showMessage
import com.dordenex.app.common.extentions.showMessageRes
import w1.ExportResult

/**
 * Handle export result
 */
internal class PdfExportResultHandler(
    private val result: ExportResult,
    private val fragment: PromoMaterialsFragment
) {
    fun handle() {
        when (result) {
            is ExportResult.Saved -> {
                Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(result.uri, "application/pdf")
                    // Grants the receiving viewer read access to the uri, which it needs to open
                    // the file.
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    try {
                        fragment.startActivity(this)
                    } catch (ex: Exception) {
                        fragment.logger.logError(ex)
                    } finally {
                        // Runs in finally, so the saved path message shows whether the viewer
                        // started or the start threw and was logged.
                        fragment.showMessage(fragment.getString(R.string.pdf_save_to, result.path))
                    }
                }
            }
            is ExportResult.EmptyTable -> fragment.showMessageRes(R.string.pdf_export_error_table_empty)
            is ExportResult.PermissionRationale -> fragment.showMessageRes(R.string.pdf_export_permission_rationale)
            is ExportResult.Failure -> fragment.showMessageRes( R.string.common_error_text )
        }
    }
}
