/*
 * Bound reference with the same owner, name and signature as FirstAttachFunFactoryReference, so
 * both delegate to the same SummaryFragment.attachFunFactory.
 */
package com.dordenex.app.presentation.reports.summary.view

import android.view.View
import kotlin.jvm.internal.FunctionReferenceImpl
import model.SummaryModel

internal class SecondAttachFunFactoryReference(
    receiver: Any,
) : FunctionReferenceImpl(
        1,
        receiver,
        SummaryFragment::class.java,
        "attachFunFactory",
        "attachFunFactory(I)Lkotlin/jvm/functions/Function2;",
        0,
    ),
    (Int) -> ((View, SummaryModel) -> Unit) {
    /**
     * The receiver is cast on every call; a receiver that is not a SummaryFragment fails here with
     * ClassCastException.
     */
    override operator fun invoke(p1: Int): (View, SummaryModel) -> Unit =
        (receiver as SummaryFragment).attachFunFactory(p1)
}
