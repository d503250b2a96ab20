/*
 * Maps a merchant to its n field as text; a null merchant or null n yields the string "null".
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.net.entities.MerchantEntity

object MerchantNameMapper : (MerchantEntity?) -> String {

    override fun invoke(value: MerchantEntity?): String {
        return value?.n.toString()
    }
}
