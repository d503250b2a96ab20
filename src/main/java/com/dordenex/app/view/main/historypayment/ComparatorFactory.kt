/*
 * Picks the comparator for sorting payment-status rows from a report column's string-resource id:
 * invoke delegates to selectComparator, and any id other than the four known columns gets
 * NoOpComparator, which treats every pair of rows as equal.
 */
package com.dordenex.app.view.main.historypayment

import com.dordenex.app.net.entities.PaymentStatusEntity
import com.dordenex.application_1xbet.R

object ComparatorFactory : (Int) -> (PaymentStatusEntity, PaymentStatusEntity) -> Int {
    override fun invoke(
        colId: Int
    ): (@ParameterName("f1") PaymentStatusEntity, @ParameterName("f2") PaymentStatusEntity) -> Int =
        selectComparator(colId)

    private fun selectComparator(
        colId: Int
    ): (@ParameterName("f1") PaymentStatusEntity, @ParameterName("f2") PaymentStatusEntity) -> Int =
        when (colId) {
            R.string.__report_column_merchant -> MerchantComparator
            R.string.__report_column_date -> DateComparator
            R.string.__report_column_payment -> SumComparator
            R.string.__report_column_status -> StatusComparator
            else -> NoOpComparator
        }
}
