/*
 * Identity function for MerchantEntity that returns the very instance it receives, unchanged.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.net.entities.MerchantEntity

object MerchantEntityIdentity : (MerchantEntity) -> MerchantEntity {

    override fun invoke(value: MerchantEntity): MerchantEntity {
        return value
    }
}
