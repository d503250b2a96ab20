/*
 * Persists a fixed set of profile fields in SharedPreferences under SAVED_FIELD_ keys and exposes
 * the stored values as properties. The properties are read once, when the object is constructed,
 * so changes made later by save or clear show up only in a new instance. save writes all thirteen
 * fields from a ProfileData in one editor, and clear removes the same thirteen keys. Both finish
 * with apply.
 */
package com.dordenex.app.data

import android.content.SharedPreferences

class ProfileStorage(private val prefs: SharedPreferences) {

    /**
     * A missing string key reads as "" and a missing int key reads as -1, so an empty store gives
     * those defaults rather than null.
     */
    val login: String = readString("SAVED_FIELD_LOGIN")
    val site: String = readString("SAVED_FIELD_SITE")
    val categoryId: Int = readInt("SAVED_FIELD_CATEGORY_ID")
    val langId: Int = readInt("SAVED_FIELD_LANG_ID")
    val howToFindAboutUsId: Int = readInt("SAVED_FIELD_HOW_TO_FIND_ABOUT_US_ID")
    val name: String = readString("SAVED_FIELD_NAME")
    val surname: String = readString("SAVED_FIELD_SURNAME")
    val email: String = readString("SAVED_FIELD_EMAIL")
    val skype: String = readString("SAVED_FIELD_SKYPE")
    val phoneNumber: String = readString("SAVED_FIELD_PHONE_NUMBER")
    val countryId: Int = readInt("SAVED_FIELD_COUNTRY_ID")
    val payoutMethodId: Int = readInt("SAVED_FIELD_PAYOUT_METHOD_ID")
    val payoutWalletNumber: String = readString("SAVED_FIELD_PAYOUT_WALLET_NUMBER")

    /**
     * Mirrors the thirteen stored properties field for field and is the only input that save
     * accepts.
     */
    class ProfileData(
        val login: String,
        val site: String,
        val categoryId: Int,
        val langId: Int,
        val howToFindAboutUsId: Int,
        val name: String,
        val surname: String,
        val email: String,
        val skype: String,
        val phoneNumber: String,
        val countryId: Int,
        val payoutMethodId: Int,
        val payoutWalletNumber: String
    )

    /**
     * getString has a nullable return type, so the elvis guarantees a non-null String; an absent
     * key already returns the "" default.
     */
    private fun readString(key: String) = prefs.getString(key, "") ?: ""
    /**
     * -1 serves as the unset value, so a saved id of -1 cannot be told apart from a missing one.
     */
    private fun readInt(key: String) = prefs.getInt(key, -1)

    /**
     * All puts go into one editor, so apply writes them together and returns without waiting for
     * the disk write. Each key string must match the one used for the matching property read.
     */
    fun save(data: ProfileData) = prefs.edit()
        .putString("SAVED_FIELD_LOGIN", data.login)
        .putString("SAVED_FIELD_SITE", data.site)
        .putInt("SAVED_FIELD_CATEGORY_ID", data.categoryId)
        .putInt("SAVED_FIELD_LANG_ID", data.langId)
        .putInt("SAVED_FIELD_HOW_TO_FIND_ABOUT_US_ID", data.howToFindAboutUsId)
        .putString("SAVED_FIELD_NAME", data.name)
        .putString("SAVED_FIELD_SURNAME", data.surname)
        .putString("SAVED_FIELD_EMAIL", data.email)
        .putString("SAVED_FIELD_SKYPE", data.skype)
        .putString("SAVED_FIELD_PHONE_NUMBER", data.phoneNumber)
        .putInt("SAVED_FIELD_COUNTRY_ID", data.countryId)
        .putInt("SAVED_FIELD_PAYOUT_METHOD_ID", data.payoutMethodId)
        .putString("SAVED_FIELD_PAYOUT_WALLET_NUMBER", data.payoutWalletNumber)
        .apply()

    /**
     * Removes exactly the keys that save writes; after this, a new ProfileStorage reads "" or -1
     * for every field.
     */
    fun clear() = prefs.edit()
        .remove("SAVED_FIELD_LOGIN")
        .remove("SAVED_FIELD_SITE")
        .remove("SAVED_FIELD_CATEGORY_ID")
        .remove("SAVED_FIELD_LANG_ID")
        .remove("SAVED_FIELD_HOW_TO_FIND_ABOUT_US_ID")
        .remove("SAVED_FIELD_NAME")
        .remove("SAVED_FIELD_SURNAME")
        .remove("SAVED_FIELD_EMAIL")
        .remove("SAVED_FIELD_SKYPE")
        .remove("SAVED_FIELD_PHONE_NUMBER")
        .remove("SAVED_FIELD_COUNTRY_ID")
        .remove("SAVED_FIELD_PAYOUT_METHOD_ID")
        .remove("SAVED_FIELD_PAYOUT_WALLET_NUMBER")
        .apply()
}
