/*
 * Orders entries by their status code ascending; the fragment shows codes 0 to 3 as in progress,
 * payment, transfer to next period and waiting.
 */
package com.dordenex.app.view.main.historypayment

import com.dordenex.app.net.entities.PaymentStatusEntity

object StatusComparator : (PaymentStatusEntity, PaymentStatusEntity) -> Int {
    override fun invoke(f1: PaymentStatusEntity, f2: PaymentStatusEntity): Int =
        compareByStatus(f1, f2)

    private fun compareByStatus(f1: PaymentStatusEntity, f2: PaymentStatusEntity): Int =
        f1.status.compareTo(f2.status)
}
