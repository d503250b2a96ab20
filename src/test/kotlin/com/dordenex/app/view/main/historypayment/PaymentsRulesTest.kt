package com.dordenex.app.view.main.historypayment

import com.dordenex.app.net.entities.PaymentStatusEntity
import com.dordenex.application_1xbet.R
import org.junit.Assert.assertEquals
import org.junit.Test

class PaymentsRulesTest {
    /** Date, sum, status and merchant each sort by their own field; the date as a day, not as its dd.MM.yyyy text. */
    @Test
    fun eachColumnSortsByItsOwnField() {
        val a = PaymentStatusEntity("05.01.2024", "USD", 10.0, null, null, 2)
        val b = PaymentStatusEntity("01.02.2024", "RUB", 20.0, null, null, 0)
        val c = PaymentStatusEntity("20.12.2023", "EUR", 30.0, null, null, 1)
        val expected = mapOf(
            R.string.__report_column_date to listOf(c, a, b),
            R.string.__report_column_payment to listOf(a, b, c),
            R.string.__report_column_status to listOf(b, c, a),
            R.string.__report_column_merchant to listOf(c, b, a),
            R.string.__report_column_period to listOf(b, a, c), // not sortable here: order kept
        )
        expected.forEach { (id, order) -> assertEquals(id.toString(), order, listOf(b, a, c).sortedWith(ComparatorFactory(id))) }
    }
}
