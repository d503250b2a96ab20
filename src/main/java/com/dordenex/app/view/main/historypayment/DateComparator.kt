/*
 * Orders payment-status entries by their time field, returning -1, 0 or 1, so earlier times sort
 * first in ascending order.
 */
package com.dordenex.app.view.main.historypayment

import com.dordenex.app.net.entities.PaymentStatusEntity

object DateComparator : (PaymentStatusEntity, PaymentStatusEntity) -> Int {
    override fun invoke(f1: PaymentStatusEntity, f2: PaymentStatusEntity): Int =
        compareByDate(f1, f2)

    private fun compareByDate(f1: PaymentStatusEntity, f2: PaymentStatusEntity) = when {
        f1.time < f2.time -> -1
        f1.time == f2.time -> 0
        else -> 1
    }
}
