/*
 * Writes exports through a document the activity creates, then streams the block's output into it
 * through a file descriptor. On Android 10 and later no directory is passed, and on older versions
 * an ExampleCorp/pdf folder under external storage is used. Errors are logged and returned as
 * Failure.
 */
package com.dordenex.app.common.bet

import android.os.Build
import android.os.Environment
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.base.BaseActivity
import java.io.FileOutputStream
import java.io.OutputStream

class ScopedStorageTarget(
    private val context: BaseActivity,
    private val logger: ErrorLogger
) : ExportTarget  {

    override suspend fun write(
        fileName: String,
        mode: Int,
        block: suspend (OutputStream) -> Unit
    ): ExportResult {
        val path = try {
            // On Q and later the path stays null and the activity decides where the document goes.
            val exactPath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                null
            } else {
                Environment.getExternalStorageDirectory().absolutePath
            }

            // No explicit directory on scoped storage
            exactPath?.let { "$it/ExampleCorp/pdf/" }
        } catch (e: Exception) {
            logger.logError(e)

            return ExportResult.Failure(e)
        }

        return try {
            // A null Uri means no document was created, which becomes a Failure with no cause
            // attached.
            val uri = context.createPdfDocument(path, fileName, mode).await()
                ?: return ExportResult.Failure()

            context.contentResolver.openFileDescriptor(uri, "w")?.use {
                FileOutputStream(it.fileDescriptor).use { output ->
                    block.invoke(output)
                }
            }

            ExportResult.Success(uri)
        } catch (throwable: Throwable) {
            logger.logError(throwable)

            ExportResult.Failure(throwable)
        }
    }

    /**
     * This is false below M; from M through P it is true; on Q and later it is true only when the
     * activity cannot create documents itself.
     */
    override suspend fun needsPermission() =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !context.canCreateDocument())
}
