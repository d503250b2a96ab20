/*
 * Maps a column's string resource id to a comparator that sorts PromoCodeModel rows by that
 * column. Text columns compare case-insensitively, and the id column uses compareValues. Any other
 * resource id falls back to a comparator that treats all rows as equal.
 */
package com.dordenex.app.presentation.promo

import com.dordenex.application_1xbet.R
import j7.PromoCodeModel

object ComparatorProvider {

    fun comparatorFor(id: Int): Comparator<PromoCodeModel> {
        return when (id) {
            R.string.report_column_site -> TitleComparator
            R.string.report_column_merchant -> MerchantComparator
            R.string.report_column_promo_code -> PromoCodeComparator
            R.string.btag -> BtagComparator
            R.string.id_promo -> IdComparator
            else -> NoOpComparator
        }
    }

    private object IdComparator : Comparator<PromoCodeModel> {
        override fun compare(column1: PromoCodeModel, column2: PromoCodeModel): Int {
            // compareValues orders null before any value, so this also holds if id is nullable.
            return compareValues(column1.id, column2.id)
        }
    }

    private object TitleComparator : Comparator<PromoCodeModel> {
        override fun compare(column1: PromoCodeModel, column2: PromoCodeModel): Int {
            // ignoreCase is true, so "Alpha" and "alpha" compare as 0, and "abc" sorts before
            // "ABD".
            return column1.title.compareTo(column2.title, true)
        }
    }

    private object MerchantComparator : Comparator<PromoCodeModel> {
        override fun compare(column1: PromoCodeModel, column2: PromoCodeModel): Int {
            return column1.merchant.compareTo(column2.merchant, true)
        }
    }

    private object PromoCodeComparator : Comparator<PromoCodeModel> {
        override fun compare(column1: PromoCodeModel, column2: PromoCodeModel): Int {
            return column1.promoCode.compareTo(column2.promoCode, true)
        }
    }

    private object BtagComparator : Comparator<PromoCodeModel> {
        override fun compare(column1: PromoCodeModel, column2: PromoCodeModel): Int {
            return column1.btag.compareTo(column2.btag, true)
        }
    }

    /**
     * Returns 0 for every pair, so a stable sort such as sortedWith leaves the rows in the order
     * they came in.
     */
    private object NoOpComparator : Comparator<PromoCodeModel> {
        override fun compare(column1: PromoCodeModel, column2: PromoCodeModel): Int = 0
    }
}
