/*
 * Wraps a fragment as a function that returns that same instance on each call.
 */
package com.dordenex.app.presentation.reportsettings

import androidx.fragment.app.Fragment

class FragmentProducer(
    private val thisViewModels: Fragment,
) : () -> Fragment {

    override fun invoke(): Fragment = thisViewModels
}
