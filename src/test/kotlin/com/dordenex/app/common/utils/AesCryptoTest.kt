package com.dordenex.app.common.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The quick pass keeps the account password encrypted under the PIN: only that PIN gives it back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AesCryptoTest {
    @Test
    fun passwordComesBackOnlyWithItsPin() {
        val stored = AesCrypto.encrypt("1234", "partner123")
        assertNotEquals("partner123", stored.trim())
        assertEquals("partner123", AesCrypto.decrypt("1234", stored))
        assertNotEquals("partner123", runCatching { AesCrypto.decrypt("4321", stored) }.getOrNull())
    }
}
