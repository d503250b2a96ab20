/*
 * Posts JSON to the local server's mapi endpoints as a freshly logged-in user and returns the "D"
 * member of the reply, so tests can compare a screen with the server's own figures.
 */
package com.dordenex.app.view.main

import com.dordenex.app.LocalServer
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** What the stub server answers (its D) to [body] POSTed to mapi/[path] by a fresh session of [login]. */
fun stubAnswer(path: String, body: String, login: String = "partner", password: String = "partner123"): JsonElement {
    val json = "application/json".toMediaType()
    fun post(p: String, b: String, cookie: String?) = OkHttpClient().newCall(Request.Builder().url(LocalServer.server.baseUrl() + "mapi/" + p)
        .post(b.toRequestBody(json)).apply { cookie?.let { header("Cookie", it) } }.build()).execute()
    // Keeps only the name=value part before the first semicolon of Set-Cookie; without that header
    // the !! throws.
    val cookie = post("account/login", """{"UserName":"$login","Password":"$password"}""", null).use { it.header("Set-Cookie")!!.substringBefore(';') }
    return post(path, body, cookie).use { JsonParser.parseString(it.body!!.string()).asJsonObject["D"] }
}
