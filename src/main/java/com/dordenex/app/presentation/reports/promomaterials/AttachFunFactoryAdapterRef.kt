/*
 * Wraps a PromoMaterialsFragment so invoking it with an Int identifier returns the fragment's
 * attachFunFactory result; ListUpdateHandler hands one to every table row Item.
 */
package com.dordenex.app.presentation.reports.promomaterials

import a8.PromoReportItem
import android.view.View
import sc.BinaryAction
import sc.Function1

/**
 * Function reference to [PromoMaterialsFragment.attachFunFactory]
 */
internal class AttachFunFactoryAdapterRef(
    private val receiver : PromoMaterialsFragment
) : Function1<Int, BinaryAction<View, PromoReportItem, Unit>> {

    fun createFunFactory(identifier: Int) =
        receiver.attachFunFactory(identifier)

    override fun invoke(p1: Int) = createFunFactory(p1)
}
