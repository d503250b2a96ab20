package com.dordenex.app.geoblock

/** Provides the countries where the service is blocked. */
interface BlockedCountriesSource {
    /** Returns the set of blocked country codes in upper case. */
    fun getBlockedCountries(): Set<String>
}
