/*
 * Groups several Gson-read lists into one container with nullable fields: languages, wallets and
 * SC as HandbkEntity, countries as CountryEntity, and AS as AffiliateEntity. Its equality and hash
 * are built from those lists.
 */
package com.dordenex.app.net.entities

import com.google.gson.annotations.SerializedName

data class ReferenceDataEntity(
    @SerializedName("LG") var languages: List<HandbkEntity>? = null,
    @SerializedName("SC") var SC: List<HandbkEntity>? = null,
    @SerializedName("WT") var wallets: List<HandbkEntity>? = null,
    @SerializedName("CN") var countries: List<CountryEntity>? = null,
    @SerializedName("AS") var AS: List<AffiliateEntity>? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // List equality compares elements pairwise in order through their own equals. Matching AS
        // lists therefore depend on AffiliateEntity's equality.
        return other is ReferenceDataEntity &&
                languages == other.languages &&
                SC == other.SC &&
                wallets == other.wallets &&
                countries == other.countries &&
                AS == other.AS
    }

    override fun hashCode(): Int {
        return (((languages.hashCode() * 31 + SC.hashCode()) * 31 + wallets.hashCode()) * 31 +
                countries.hashCode()) * 31 + AS.hashCode()
    }

    override fun toString(): String {
        return "EditEntity(languages=$languages, SC=$SC, wallets=$wallets, countries=$countries, AS=$AS)"
    }
}
