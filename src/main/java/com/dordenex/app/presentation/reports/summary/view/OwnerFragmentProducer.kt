/*
 * Returns the fragment it was built with on every invoke.
 */
package com.dordenex.app.presentation.reports.summary.view

import androidx.fragment.app.Fragment

internal class OwnerFragmentProducer(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
