/*
 * Keeps login and unlock settings in SharedPreferences. Each setter writes its key with an
 * asynchronous apply and then updates its in-memory field, so after construction these properties
 * are read from memory. The two retry counters are not cached: every read goes back to prefs, with
 * a default of 3. The exhaust, use and reset methods write 0, one less, or 3.
 * setAuthEnabled(false) is the reset path, clearing several flags and the username and restoring
 * both counters.
 */
package com.dordenex.app.data

import android.content.SharedPreferences

class AuthStorage(
        private val prefs: SharedPreferences
) {

    /**
     * Read once at construction and not refreshed afterwards; setAuthEnabled only writes the key.
     */
    private val isAuthEnabled = prefs.getBoolean(SP_AUTH, false)

    var isUseFingerprint = prefs.getBoolean(SP_USE_FINGERPRINT, false)
        set(value) {
            saveValue(SP_USE_FINGERPRINT, value)
            field = value
        }

    /**
     * This property has no backing field, so each get reads prefs and a missing key counts as 3. A
     * change made by useFingerprintRequest is therefore seen at once by isFingerprintRequestable.
     */
    private var fingerprintRemains: Int
        get() = prefs.getInt(SP_FINGERPRINT_CREATE_REQUEST_REMAINS_COUNTER, 3)
        set(value) {
            saveValue(SP_FINGERPRINT_CREATE_REQUEST_REMAINS_COUNTER, value)
        }

    private var quickPassRemains: Int
        get() = prefs.getInt(SP_QUICK_PASS_CREATE_REQUEST_REMAINS_COUNTER, 3)
        set(value) {
            saveValue(SP_QUICK_PASS_CREATE_REQUEST_REMAINS_COUNTER, value)
        }

    var isQuickPassEnabled = prefs.getBoolean(SP_QUICK_PASS_ENABLE, false)
        set(value) {
            saveValue(SP_QUICK_PASS_ENABLE, value)
            field = value
        }

    /**
     * A stored null or an absent key both become an empty string here.
     */
    var encryptedQuickPass: String = prefs.getString(SP_ENCRYPTED_QUICK_PASS, "") ?: ""
        set(value) {
            saveValue(SP_ENCRYPTED_QUICK_PASS, value)
            field = value
        }

    var encryptedPassword: String = prefs.getString(SP_ENCRYPTED_PASSWORD, "") ?: ""
        set(value) {
            saveValue(SP_ENCRYPTED_PASSWORD, value)
            field = value
        }

    // Evaluated once, when the storage is created
    val isQuickPassRequestable = quickPassRemains > 0

    var username: String = prefs.getString(SP_USERNAME, "") ?: ""
        set(value) {
            saveValue(SP_USERNAME, value)
            field = value
        }

    private val isAuthenticator = prefs.getBoolean(SP_AUTHENTICATOR, false)

    /**
     * Recomputed on every access, so starting from the default, three useFingerprintRequest calls
     * (3 to 2 to 1 to 0) turn it false.
     */
    val isFingerprintRequestable
        get() = fingerprintRemains > 0

    fun exhaustFingerprintCounter() {
        fingerprintRemains = 0
    }

    fun exhaustQuickPassCounter() {
        quickPassRemains = 0
    }

    fun useFingerprintRequest() {
        // Reads the stored count, then writes it back one lower.
        fingerprintRemains--
    }

    fun useQuickPassRequest() {
        quickPassRemains--
    }

    fun resetFingerprintCounter() {
        fingerprintRemains = 3
    }

    fun resetQuickPassCounter() {
        quickPassRemains = 3
    }

    fun setAuthEnabled(enabled: Boolean) {
        saveValue(SP_AUTH, enabled)

        // Turning auth off also restores both counters to 3. It clears the other flags and the
        // username through their own setters, so memory and prefs stay in step.
        if (!enabled) {
            resetQuickPassCounter()
            resetFingerprintCounter()
            isQuickPassEnabled = false
            setAuthenticator(false)
            isUseFingerprint = false
            username = ""
        }
    }

    fun setAuthenticator(enabled: Boolean) {
        saveValue(SP_AUTHENTICATOR, enabled)
    }

    /**
     * Only Boolean, String, Int, Float and Long are written. Any other type throws
     * IllegalStateException through error, before apply is reached.
     */
    private fun saveValue(key: String, value: Any) {
        val edit = prefs.edit()

        when (value) {
            is Boolean -> edit.putBoolean(key, value)
            is String -> edit.putString(key, value)
            is Int -> edit.putInt(key, value)
            is Float -> edit.putFloat(key, value)
            is Long -> edit.putLong(key, value)
            else -> error("Value mast be primitive type")
        }

        // apply writes to disk asynchronously, while the in-memory SharedPreferences sees the
        // value at once.
        edit.apply()
    }

    companion object {
        private const val SP_AUTH = "sp_auth"
        private const val SP_USE_FINGERPRINT = "SP_USE_FINGERPRINT"
        private const val SP_FINGERPRINT_CREATE_REQUEST_REMAINS_COUNTER = "SP_FINGERPRINT_CREATE_REQUEST_REMAINS_COUNTER"
        private const val SP_QUICK_PASS_CREATE_REQUEST_REMAINS_COUNTER = "SP_QUICK_PASS_CREATE_REQUEST_REMAINS_COUNTER"
        private const val SP_QUICK_PASS_ENABLE = "SP_QUICK_PASS_ENABLE"
        private const val SP_ENCRYPTED_QUICK_PASS = "SP_ENCRYPTED_QUICK_PASS"
        private const val SP_ENCRYPTED_PASSWORD = "SP_ENCRYPTED_PASSWORD"
        private const val SP_USERNAME = "sp_username"
        private const val SP_AUTHENTICATOR = "SP_AUTHENTICATOR"
    }
}
