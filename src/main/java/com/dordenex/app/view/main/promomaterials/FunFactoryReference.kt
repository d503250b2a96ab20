/*
 * Adapts the fragment's attachFunFactory to a plain function type: given a display width, it
 * returns the fragment's (View, PromoReport) callback built for that width.
 */
package com.dordenex.app.view.main.promomaterials

import android.view.View
import com.dordenex.app.net.report.PromoReport

private class FunFactoryReference(
    private val fragment: PromoMaterialsFragment
): (Int) -> ((View, PromoReport) -> Unit) {
    fun createFunFactory(displayWidth: Int): (View, PromoReport) -> Unit {
        return fragment.attachFunFactory(displayWidth)
    }

    override fun invoke(displayWidth: Int): (View, PromoReport) -> Unit = createFunFactory(displayWidth)
}
