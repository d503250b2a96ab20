/*
 * Holds the same account profile fields as EditAccountModel, but under long JSON names such as
 * CountryId and FirstName.
 */
package com.dordenex.app.net.dto

import com.google.gson.annotations.SerializedName

/**
 * Id, typeWallet, login, name, surname, phone and skype have no defaults and must be passed;
 * typeWallet may be null, and other nullable fields default to null.
 */
data class EditAccountModelPost(
    @SerializedName("Id")
    var id: Int,
    @SerializedName("CountryId")
    var idCountry: Int? = null,
    @SerializedName("LanguageId")
    var idLang: Int? = null,
    @SerializedName("PaymentType")
    var typeWallet: Int?,
    @SerializedName("Name")
    var login: String,
    @SerializedName("Email")
    var email: String? = null,
    @SerializedName("FirstName")
    var name: String,
    @SerializedName("LastName")
    var surname: String,
    @SerializedName("Phone")
    var phone: String,
    @SerializedName("Skype")
    var skype: String,
    @SerializedName("Url")
    var site: String? = null,
    @SerializedName("Payment")
    var nameWallet: String? = null
)
