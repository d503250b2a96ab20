/*
 * Dialog fragment whose whole view is the inflated loading-indicator layout. The layout is not
 * attached to the container, because the dialog window hosts it.
 */
package com.dordenex.app.common.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.dordenex.application_1xbet.R

class LoadingDialogFragment: DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog_loading_indicator, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
