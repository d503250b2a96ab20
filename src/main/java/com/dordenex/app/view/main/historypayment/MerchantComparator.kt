/*
 * Orders payment-status entries by merchant using the merchant values' own compareTo;
 * ComparatorFactory picks it for the merchant column.
 */
package com.dordenex.app.view.main.historypayment

import com.dordenex.app.net.entities.PaymentStatusEntity

object MerchantComparator : (PaymentStatusEntity, PaymentStatusEntity) -> Int {
    override fun invoke(f1: PaymentStatusEntity, f2: PaymentStatusEntity): Int =
        compareByMerchant(f1, f2)

    private fun compareByMerchant(f1: PaymentStatusEntity, f2: PaymentStatusEntity): Int =
        f1.merchant.compareTo(f2.merchant)
}
