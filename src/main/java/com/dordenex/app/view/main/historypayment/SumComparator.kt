/*
 * Orders entries by sum using its own compareTo, so smaller sums sort first; ComparatorFactory
 * picks it for the payment column.
 */
package com.dordenex.app.view.main.historypayment

import com.dordenex.app.net.entities.PaymentStatusEntity

object SumComparator : (PaymentStatusEntity, PaymentStatusEntity) -> Int {
    override fun invoke(f1: PaymentStatusEntity, f2: PaymentStatusEntity): Int =
        compareBySum(f1, f2)

    private fun compareBySum(f1: PaymentStatusEntity, f2: PaymentStatusEntity): Int =
        f1.sum.compareTo(f2.sum)
}
