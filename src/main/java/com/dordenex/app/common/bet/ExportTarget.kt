/*
 * A destination that hands an OutputStream to a writer block and reports whether storage
 * permissions must be requested first.
 */
package com.dordenex.app.common.bet

import java.io.OutputStream

interface ExportTarget {

    suspend fun write(
        fileName: String,
        mode: Int,
        block: suspend (OutputStream) -> Unit
    ): ExportResult

    suspend fun needsPermission(): Boolean
}
