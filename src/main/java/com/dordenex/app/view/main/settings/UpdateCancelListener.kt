/*
 * Does nothing; the cancel button dismisses the update dialog on its own.
 */
package com.dordenex.app.view.main.settings

import android.content.DialogInterface

internal object UpdateCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {}
}
