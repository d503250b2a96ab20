/*
 * Hands back the fragment it was built with, unchanged, each time it is invoked.
 */
package com.dordenex.app.presentation.reports.players

import androidx.fragment.app.Fragment
import sc.Function0

class OwnerFragmentProducer(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
