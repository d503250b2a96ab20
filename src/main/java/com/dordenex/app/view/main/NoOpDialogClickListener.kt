/*
 * Shared singleton dialog click listener whose onClick does nothing for any button.
 */
package com.dordenex.app.view.main

import android.content.DialogInterface

internal object NoOpDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
