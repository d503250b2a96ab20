/*
 * Does nothing; the dialog's button closes the latest-version message on its own.
 */
package com.dordenex.app.view.main.settings

import android.content.DialogInterface

internal object LatestVersionDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {}
}
