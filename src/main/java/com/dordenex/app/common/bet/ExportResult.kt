/*
 * Models an export's outcome: success with an optional Uri, failure, permission rejection, or
 * nothing to export.
 */
package com.dordenex.app.common.bet

import android.net.Uri

sealed class ExportResult {

    class Success(val uri: Uri?) : ExportResult()

    class Failure(val error: Throwable? = null) : ExportResult()

    object Rejected : ExportResult()

    object Empty : ExportResult()
}
