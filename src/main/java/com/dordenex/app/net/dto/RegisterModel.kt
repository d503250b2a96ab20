/*
 * Holds the registration request body that Gson turns into JSON, with each Kotlin property mapped
 * to the key named in its @SerializedName annotation.
 */
package com.dordenex.app.net.dto

import com.google.gson.annotations.SerializedName

/**
 * Every property is a mutable var with a default, so an instance can be built empty and filled in
 * field by field; all of them default to null except registrationSource, which is non-nullable and
 * starts at 1, so it always has a value when serialized.
 */
data class RegisterModel(
    @SerializedName("AdAgentId") var adAgentId: Int? = null,
    @SerializedName("MaterialGroupId") var materialGroupId: Int? = null,
    @SerializedName("LanguageId") var languageId: Int? = null,
    @SerializedName("CountryId") var countryId: Int? = null,
    @SerializedName("SiteCategoryId") var siteCategoryId: Int? = null,
    @SerializedName("SiteLanguageId") var siteLanguageId: Int? = null,
    @SerializedName("HowToKnowId") var howToKnowId: Int? = null,
    @SerializedName("WaletTypeId") var waletTypeId: Int? = null,
    @SerializedName("Login") var login: String? = null,
    @SerializedName("Password") var password: String? = null,
    @SerializedName("RePassword") var rePassword: String? = null,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("Surname") var surname: String? = null,
    @SerializedName("Email") var email: String? = null,
    @SerializedName("Skype") var skype: String? = null,
    @SerializedName("Phone") var phone: String? = null,
    @SerializedName("SiteUrl") var siteUrl: String? = null,
    @SerializedName("CampaignDescription") var campaignDescription: String? = null,
    @SerializedName("WaletNumber") var waletNumber: String? = null,
    @SerializedName("IsHasNotSite") var isHasNotSite: Boolean? = null,
    @SerializedName("AcceptRules") var acceptRules: Boolean? = null,
    @SerializedName("RegistrationSource") var registrationSource: Int = 1,
)
