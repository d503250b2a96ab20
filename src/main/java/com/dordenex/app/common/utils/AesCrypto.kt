/*
 * Encrypts and decrypts UTF-8 text with AES under a key built from a short password, passing the
 * ciphertext around as Base64 text. Both methods build the key and the Cipher the same way, so
 * text from encrypt decrypts only with the same password. Each call builds a fresh Cipher, so the
 * object keeps no state between calls.
 */
package com.dordenex.app.common.utils

import android.annotation.SuppressLint
import android.util.Base64
import android.util.Log
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec

object AesCrypto {
    @SuppressLint("GetInstance")
    fun encrypt(shortPass: String, data: String): String {
        // Twelve spaces are appended, so the UTF-8 key is 12 bytes longer than the password. AES
        // accepts only 16, 24 or 32 bytes, so a 4-, 12- or 20-byte password works and any other
        // length makes init throw InvalidKeyException.
        val key = (shortPass + " ".repeat(12)).toByteArray(Charset.forName("UTF-8"))

        Log.d("CRYPTO", "encryptData")
        Log.d("CRYPTO", "key size ${key.size*8}")

        val secretKey = SecretKeySpec(key, "AES")
        val cipher = Cipher.getInstance("AES")

        cipher.init(Cipher.ENCRYPT_MODE, secretKey)

        Log.d("CRYPTO", "encoded ${Base64.encodeToString(cipher.doFinal(data.toByteArray(Charset.forName("UTF-8"))), Base64.DEFAULT)}")

        // doFinal returns the cipher to its initialized state, so this call encrypts the input
        // again from the start.
        return Base64.encodeToString(cipher.doFinal(data.toByteArray(Charset.forName("UTF-8"))), Base64.DEFAULT)
    }

    @SuppressLint("GetInstance")
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun decrypt(shortPass: String, data: String): String {
        val key = (shortPass + " ".repeat(12)).toByteArray(Charset.forName("UTF-8"))

        Log.d("CRYPTO", "decryptData")
        Log.d("CRYPTO", "key size ${key.size*8}")

        val secretKey = SecretKeySpec(key, "AES")
        val cipher = Cipher.getInstance("AES")

        cipher.init(Cipher.DECRYPT_MODE, secretKey)

        // Reverses encrypt: the Base64 text is decoded, then decrypted, then read as UTF-8.
        val decryptResult = String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), Charset.forName("UTF-8"))

        return decryptResult
    }
}
