package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.entities.MerchantEntity

/**
 * Maps [MerchantEntity] to string using [MerchantEntity.n]
 */
object MerchantNameMapper : (MerchantEntity?) -> String {

    /**
     * A null merchant, or a null n, yields the literal text "null", not an empty string.
     */
    override fun invoke(merchant: MerchantEntity?): String =
        merchant?.n.toString()
}
