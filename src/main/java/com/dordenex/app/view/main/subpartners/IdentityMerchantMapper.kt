/*
 * Returns its argument unchanged, for places that expect a MerchantEntity mapper but need no
 * conversion; invoke delegates to identity.
 */
package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.entities.MerchantEntity

/**
 * Identity mapper for [MerchantEntity] items.
 */
object IdentityMerchantMapper : (MerchantEntity) -> MerchantEntity {

    override fun invoke(merchant: MerchantEntity): MerchantEntity =
        identity(merchant)

    fun identity(merchant: MerchantEntity): MerchantEntity =
        merchant
}
