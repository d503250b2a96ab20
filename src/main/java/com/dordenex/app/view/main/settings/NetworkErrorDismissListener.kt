/*
 * Does nothing; the dialog's button closes the network-error message on its own.
 */
package com.dordenex.app.view.main.settings

import android.content.DialogInterface

internal object NetworkErrorDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {}
}
