package com.dordenex.stub

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.CookieManager
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** The stub partner server's rules over plain HTTP on loopback. */
class StubServerTest {
    companion object {
        private val server = StubServer.start(0)

        @JvmStatic
        @AfterClass
        fun stop() = server.stop()
    }

    private val http = HttpClient.newBuilder().cookieHandler(CookieManager()).build()

    private fun post(path: String, body: String): JsonObject {
        val request = HttpRequest.newBuilder(URI.create(server.baseUrl() + path))
            .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body)).build()
        return JsonParser.parseString(http.send(request, HttpResponse.BodyHandlers.ofString()).body()).asJsonObject
    }

    @Test
    fun loginIsRefusedOnAWrongPasswordAndNeededForReports() {
        val refused = post("mapi/account/login", """{"UserName":"partner","Password":"wrong"}""")
        assertFalse(refused["S"].asBoolean)
        assertEquals("Invalid login or password", refused["M"].asString)
        val request = HttpRequest.newBuilder(URI.create(server.baseUrl() + "mapi/partner/getpartner")).GET().build()
        assertEquals(401, http.send(request, HttpResponse.BodyHandlers.ofString()).statusCode())
        val ok = post("mapi/account/login", """{"UserName":"partner","Password":"partner123"}""")
        assertTrue(ok["S"].asBoolean)
        assertEquals(0, ok["D"].asJsonObject["S"].asInt)
    }

    @Test
    fun fullReportIsFilteredByPeriodAndSite() {
        post("mapi/account/login", """{"UserName":"partner","Password":"partner123"}""")
        val day = DateTimeFormatter.ofPattern("dd.MM.yyyy")
        fun clicks(days: Long, site: Int?): Int {
            val body = """{"StartPeriod":"${LocalDate.now().minusDays(days).format(day)}","EndPeriod":"${LocalDate.now().format(day)}"""" +
                (site?.let { ""","SiteId":$it""" } ?: "") + "}"
            val report = post("mapi/partnerreports/fullreport", body)["D"].asJsonObject["D"].asJsonObject
            if (site != null) report["FR"].asJsonArray.forEach { assertEquals(site, it.asJsonObject["SI"].asInt) }
            return report["ITOGO"].asJsonObject["C"].asInt
        }
        // sums of the seed's traffic rows of partner 1001
        assertEquals(674, clicks(29, null))
        assertEquals(339, clicks(5, null))
        assertEquals(118, clicks(5, 301))
        assertEquals(279, clicks(29, 302))
    }
}
