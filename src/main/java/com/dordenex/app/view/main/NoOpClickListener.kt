/*
 * A dialog button listener that does nothing, so pressing the button just dismisses the dialog.
 */
package com.dordenex.app.view.main

import android.content.DialogInterface

internal object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
        /* nop */
    }
}
