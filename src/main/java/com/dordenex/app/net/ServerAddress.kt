package com.dordenex.app.net

import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * The one setting that points the app's base URLs at another server: when the Java system
 * property `dordenex.server` is set (e.g. "http://127.0.0.1:8085/"), its scheme, host and port
 * replace those of each default URL written in the code, and the default's path stays.
 */
object ServerAddress {
    const val PROPERTY = "dordenex.server"

    fun of(defaultUrl: String): String {
        val server = System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() } ?: return defaultUrl
        val target = server.toHttpUrl()
        return defaultUrl.toHttpUrl().newBuilder()
            .scheme(target.scheme)
            .host(target.host)
            .port(target.port)
            .build()
            .toString()
    }
}
