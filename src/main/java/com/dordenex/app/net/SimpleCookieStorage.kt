/*
 * An in-memory OkHttp CookieJar that can be saved to and restored from a Bundle. Cookies are keyed
 * by name alone, so a later cookie with the same name replaces the earlier one whatever its host.
 * urlStore keeps the URL each cookie came from, because Cookie.parse needs one to rebuild it on
 * restore.
 */
package com.dordenex.app.net

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.util.concurrent.ConcurrentHashMap

object SimpleCookieStorage : CookieJar{
    private var cookieStore : MutableMap<String, Cookie> = ConcurrentHashMap()
    private var urlStore : MutableMap<String, HttpUrl> = ConcurrentHashMap()

    /**
     * Parcels two string maps, each as its keys list followed by its values list, and the reading
     * constructor zips four lists back in that order; {a=1, b=2} goes out as [a, b] then [1, 2].
     */
    class CookieForBundle(val cookies:Map<String, String>, val urls: Map<String, String>) : Parcelable {
        constructor(parcel: Parcel) : this(
            ArrayList<String>().also { parcel.readStringList(it) }
                .zip(ArrayList<String>().also { parcel.readStringList(it) }).toMap(),
            ArrayList<String>().also { parcel.readStringList(it) }
                .zip(ArrayList<String>().also { parcel.readStringList(it) }).toMap()
        )

        // a map is written as the list of its keys followed by the list of its values
        private fun writeStringMap(parcel: Parcel, map: Map<String, String>) {
            val lists = Pair(ArrayList<String>(), ArrayList<String>())
            for ((key, value) in map) {
                lists.first.add(key)
                lists.second.add(value)
            }
            parcel.writeStringList(lists.first)
            parcel.writeStringList(lists.second)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            writeStringMap(parcel, cookies)
            writeStringMap(parcel, urls)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<CookieForBundle> {
            override fun createFromParcel(parcel: Parcel): CookieForBundle = CookieForBundle(parcel)

            override fun newArray(size: Int): Array<CookieForBundle?> = arrayOfNulls(size)
        }
    }

    fun restoreCookies(fromBundle : Bundle) {
        // Restoring never overwrites cookies this process has already received.
        if(cookieStore.isNotEmpty())
            return

        val cookies = fromBundle.getParcelable<CookieForBundle>("COOKIE_STORE")?.let { bundle ->
            bundle.cookies.mapNotNull { (name, value)->
            bundle.urls[name]?.let { url ->
                url.toHttpUrlOrNull()?.let { parsedUrl ->
                    urlStore[name] = parsedUrl
                    // A string that Cookie.parse rejects makes !! throw NullPointerException;
                    // names without a saved or parseable URL are skipped.
                    Cookie.parse(parsedUrl, value)!!.also { cookie ->
                        cookieStore[name] = cookie
                    }
                }
            } }
        }
    }

    fun saveCookies(toBundle: Bundle) {
        // Each cookie is saved in its toString form, which restoreCookies parses again against its
        // saved URL.
        toBundle.putParcelable("COOKIE_STORE",
            CookieForBundle(
                cookieStore.mapValues { it.value.toString() },
                urlStore.mapValues { it.value.toString() }
            )
        )
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()

        // Returns every unexpired cookie whatever the request URL, comparing epoch milliseconds.
        return cookieStore.values.filter {
            it.expiresAt >= now
        }
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cookies.forEach { cookie ->
            cookieStore[cookie.name] = cookie
            urlStore[cookie.name] = url
        }
    }
}
