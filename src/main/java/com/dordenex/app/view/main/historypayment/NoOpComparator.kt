/*
 * Comparator that returns 0 for every pair of entries; ComparatorFactory returns it for any column
 * id it does not recognise.
 */
package com.dordenex.app.view.main.historypayment

import com.dordenex.app.net.entities.PaymentStatusEntity

object NoOpComparator : (PaymentStatusEntity, PaymentStatusEntity) -> Int {
    override fun invoke(f1: PaymentStatusEntity, f2: PaymentStatusEntity): Int = compareNone(f1, f2)

    @Suppress("UNUSED_PARAMETER")
    private fun compareNone(f1: PaymentStatusEntity, f2: PaymentStatusEntity) = 0
}
