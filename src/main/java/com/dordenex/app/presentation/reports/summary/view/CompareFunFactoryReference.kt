/*
 * Exposes SummaryFragment.compareFunFactory as a bound (Int) function that returns a comparator
 * for two SummaryModel values.
 */
package com.dordenex.app.presentation.reports.summary.view

import kotlin.jvm.internal.FunctionReferenceImpl
import model.SummaryModel

internal class CompareFunFactoryReference(
    receiver: Any,
) : FunctionReferenceImpl(
        1,
        receiver,
        SummaryFragment::class.java,
        "compareFunFactory",
        "compareFunFactory(I)Lkotlin/jvm/functions/Function2;",
        0,
    ),
    (Int) -> ((SummaryModel, SummaryModel) -> Int) {
    /**
     * The receiver is cast on every call, so a receiver that is not a SummaryFragment throws
     * ClassCastException here, not at construction.
     */
    override operator fun invoke(p1: Int): (SummaryModel, SummaryModel) -> Int =
        (receiver as SummaryFragment).compareFunFactory(p1)
}
