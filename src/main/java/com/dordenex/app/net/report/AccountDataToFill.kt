/*
 * Gson maps a JSON object's "DTF" and "A" keys onto reference data and an editable account model.
 */
package com.dordenex.app.net.report

import com.google.gson.annotations.SerializedName
import com.dordenex.app.net.dto.EditAccountModel
import com.dordenex.app.net.entities.ReferenceDataEntity

data class AccountDataToFill (

    @SerializedName("DTF") var paramsVariants: ReferenceDataEntity,
    @SerializedName("A") var accountModel: EditAccountModel

        )
