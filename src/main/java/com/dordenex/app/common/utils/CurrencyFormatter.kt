/*
 * Gives a default-locale number format fixed at two decimals (1234.5 becomes "1,234.50" in US
 * English) and maps four currency codes to symbols, returning any other code unchanged.
 */
package com.dordenex.app.common.utils

import java.text.NumberFormat

object CurrencyFormatter {

    fun createCurrencyFormat(): NumberFormat {
        val format = NumberFormat.getInstance()
        format.minimumFractionDigits = 2
        format.maximumFractionDigits = 2
        return format
    }

    fun getCurrencySymbol(currency: String): String {
        return when (currency) {
            "RUB" -> "₽"
            "USD" -> "$"
            "mBTC" -> "₿"
            "UAH" -> "₴"
            else -> currency
        }
    }
}
