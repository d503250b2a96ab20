/*
 * Always returns the given fragment, so ViewModels resolved through it belong to that fragment.
 */
package com.dordenex.app.presentation.reports.fullreport

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0

class ViewModelsOwnerProducer(private val fragment: Fragment): Function0<Fragment> {

    override fun invoke(): Fragment {
        return fragment
    }
}
