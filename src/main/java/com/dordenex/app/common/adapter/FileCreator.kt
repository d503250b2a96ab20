/*
 * Lets the user pick a folder in a chooser dialog and creates a new file there, reporting through
 * a Result<Uri> callback. createFile makes the start directory if it is missing, then configures
 * and shows the dialog. A chosen folder runs the naming and creation steps, and cancelling the
 * dialog delivers a CancellationException failure. When files named like the target exist, a
 * numbered PDF name is used instead.
 */
package com.dordenex.app.common.adapter

import android.app.Activity
import android.content.DialogInterface
import android.net.Uri
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import com.obsez.android.lib.filechooser.ChooserDialog
import com.dordenex.app.common.ErrorLogger
import com.dordenex.application_1xbet.R
import java.io.File
import java.util.concurrent.CancellationException

class FileCreator(
    private val appCommon: ErrorLogger,
    private val activity: Activity
) {
    companion object {
        /**
         * Turns the dialog's cancel event into a failed Result on the caller's callback.
         */
        private class CancelListener(
            private val callback: (Result<Uri>) -> Unit
        ) : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface?) {
                callback(Result.failure(CancellationException()))
            }
        }
    }

    fun createFile(
        path: String?,
        fileName: String,
        fileType: String,
        callback: (Result<Uri>) -> Unit
    ) {
        // Creates the start directory, with its parents, when missing, so the dialog can open
        // there; a null path skips this.
        path?.let { File(path) }?.takeIf { !it.exists() }?.mkdirs()
        ChooserDialog(activity).apply {
            withOnCancelListener(CancelListener(callback))
            withChosenListener(object : ChooserDialog.Result {
                override fun onChoosePath(path1: String, file2: File) {
                    try {
                        var file = File("$path1${File.separator}$fileName")
                        // Numbers of existing "<name>.pdf" / "<name> N.pdf" files, used to pick the next free name
                        val oldFiles = DocumentFile.fromFile(File(path1)).listFiles()
                            .filter {
                                // Matches the base name alone or followed by a space and digits,
                                // always ending in .pdf; .{0} matches the empty string.
                                it?.name?.matches(
                                    Regex("${Regex.escape(file.nameWithoutExtension)}(.{0}| \\d+)\\.pdf")
                                ) == true
                            }
                            .filterNotNull()
                            .takeIf { it.isNotEmpty() }
                            ?.mapNotNull {
                                // Keeps the text between the base name and .pdf: "report 3.pdf"
                                // gives 3, while "report.pdf" leaves an empty string and is
                                // dropped. Digits too large for an Int throw, and the catch below
                                // handles it.
                                it.name?.substringAfter(file.nameWithoutExtension)
                                    ?.substringBeforeLast(".pdf")
                                    ?.trim()
                                    .takeIf { it.isNullOrEmpty().not() }?.toInt()
                            }
                        // The list is non-null once any name matched, even only the unnumbered
                        // one. With just report.pdf it is empty and the new name is report 1.pdf;
                        // with report 3.pdf present, report 4.pdf.
                        if (oldFiles != null) {
                            file = File(
                                file.parent,
                                file.nameWithoutExtension + " ${(oldFiles.maxOrNull() ?: 0).plus(1)}.pdf"
                            )
                            Log.d(
                                "FileChooserAdapter",
                                "createFile prepare ${file.absolutePath}"
                            )

                        }
                        val folder = DocumentFile.fromFile(File(path1))
                        if (file.exists().not()) {
                            // The document is created from the MIME type and base name, but the
                            // callback gets a Uri of the computed File path, not of the returned
                            // document.
                            if (folder.createFile(fileType, file.nameWithoutExtension) != null) {
                                Log.d(
                                    "FileChooserAdapter",
                                    "createFile success ${file.nameWithoutExtension}"
                                )
                                callback(Result.success(Uri.fromFile(file)))
                            } else {
                                Log.d(
                                    "FileChooserAdapter",
                                    "createFile error ${file.nameWithoutExtension}"
                                )
                                callback(Result.failure(Exception("file not created")))
                            }

                        } else {
                            Log.d(
                                "FileChooserAdapter",
                                "createFile error ${file.nameWithoutExtension}"
                            )
                            // When the computed file already exists, a failure is reported.
                            callback(Result.failure(Exception("file already exists")))
                        }

                    } catch (e: Exception) {
                        // Exceptions from listing, parsing or creating are logged, then passed to
                        // the caller as a failure.
                        appCommon.logError(e)
                        callback(Result.failure(e))
                    }
                }
            })
            withStartFile(path)
            withFilter(true, false)
            displayPath(true)
            withResources(
                R.string.choose_file,
                android.R.string.ok,
                android.R.string.cancel
            )

            build()
            show()
        }


    }
}
