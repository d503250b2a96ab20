/*
 * Returns the fragment it was built with on every call, as a producer function.
 */
package com.dordenex.app.presentation.reports.dashboard

import androidx.fragment.app.Fragment

class ViewModelsFragmentProducer(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke() = thisViewModels
}
