/*
 * Checks how AuthStorage counts quick-pass and fingerprint offers in shared preferences, and
 * checks that turning auth off resets them. Each AuthStorage reads the counters when it is made.
 * The test therefore compares an instance made earlier with fresh instances over the same
 * preferences.
 */
package com.dordenex.app.data

import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.dordenex.app.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class AuthStorageTest {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())

    @Test
    fun quickPassIsOfferedThreeTimesAndAgainAfterLogout() {
        val storage = AuthStorage(prefs)
        // After two uses, a fresh instance still offers quick pass; the third use below uses up
        // the offer.
        repeat(2) { storage.useQuickPassRequest() }
        assertTrue(AuthStorage(prefs).isQuickPassRequestable)
        storage.useQuickPassRequest()
        // read once when the storage is made: the old one still offers, a new one does not
        assertTrue(storage.isQuickPassRequestable)
        assertFalse(AuthStorage(prefs).isQuickPassRequestable)

        storage.useFingerprintRequest()
        storage.exhaustFingerprintCounter()
        assertFalse(storage.isFingerprintRequestable)

        storage.isQuickPassEnabled = true
        storage.username = "partner"
        // Turning auth off resets both counters, the quick-pass flag and the username, as the
        // fresh instance below shows.
        storage.setAuthEnabled(false)
        val after = AuthStorage(prefs)
        assertTrue(after.isQuickPassRequestable && after.isFingerprintRequestable)
        assertFalse(after.isQuickPassEnabled)
        assertEquals("", after.username)
    }
}
