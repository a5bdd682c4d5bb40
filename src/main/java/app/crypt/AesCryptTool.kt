/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using an IV and a key
 * given as strings. Both byte-level methods first pass the iv and key through CryptKeyResolver and
 * then check their lengths with isValidKeyLength. On any failure they return null instead of
 * throwing. encrypt turns the cipher bytes into a string with EncodeUtils. decrypt undoes that
 * step, decrypts, and rebuilds the text with bytesToString.
 */
package app.crypt

import android.text.TextUtils
import com.dordenia.common.utils.EncodeUtils
import com.dordenia.common.utils.runSafety
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesCryptTool {

    const val algorithm = "AES"
    const val transformation = "AES/CBC/PKCS5Padding"

    fun encryptToBytes(
        text: String?,
        iv: String?,
        key: String?
    ): ByteArray? {
        // Null or empty plaintext returns null, so an empty string is never encrypted.
        if (text.isNullOrEmpty()) return null

        val ivString = CryptKeyResolver.resolve(iv) ?: return null
        val keyString = CryptKeyResolver.resolve(key) ?: return null
        // The lengths are checked on the resolved values, not on the raw arguments.
        if (!isValidKeyLength(ivString, keyString)) return null

        return try {
            val keySpec = SecretKeySpec(keyString.toByteArray(), algorithm)
            val ivSpec = IvParameterSpec(ivString.toByteArray())
            val cipher = Cipher.getInstance(transformation)
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
            cipher.doFinal(text.toByteArray())
        } catch (_: Exception) {
            null
        }
    }

    fun decryptBytes(
        bytes: ByteArray?,
        iv: String?,
        key: String?
    ): ByteArray? {
        // Only null is rejected here. An empty array still goes to the cipher, and any exception
        // it throws is caught below.
        if (bytes == null) return null

        val ivString = CryptKeyResolver.resolve(iv) ?: return null
        val keyString = CryptKeyResolver.resolve(key) ?: return null
        if (!isValidKeyLength(ivString, keyString)) return null

        return try {
            val keySpec = SecretKeySpec(keyString.toByteArray(), algorithm)
            val ivSpec = IvParameterSpec(ivString.toByteArray())
            val cipher = Cipher.getInstance(transformation)
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
            cipher.doFinal(bytes)
        } catch (_: Exception) {
            null
        }
    }

    fun encrypt(
        text: String?,
        ivParamString: String,
        secretKeyString: String
    ): String? {
        val bytes = encryptToBytes(text, ivParamString, secretKeyString) ?: return null
        return EncodeUtils.encodeToString(bytes)
    }

    fun decrypt(
        ciphertext: String?,
        ivParamString: String,
        secretKeyString: String
    ): String? {
        if (TextUtils.isEmpty(ciphertext)) return null
        val bytes = EncodeUtils.decodeToBytes(ciphertext) ?: return null
        // When decryptBytes returns null, bytesToString also returns null.
        return decryptBytes(bytes, ivParamString, secretKeyString).bytesToString()
    }

    fun ByteArray?.bytesToString(): String? {
        var decryptedString: String? = null
        if (this != null) {
            // The result stays null unless the block run by runSafety completes.
            runSafety {
                decryptedString = String(this, Charset.defaultCharset())
            }
        }
        return decryptedString
    }

    fun isValidKeyLength(iv: String?, key: String?): Boolean {
        if (iv.isNullOrEmpty() || key.isNullOrEmpty()) return false
        // Example: a 16-character iv with a 24-character key passes, while a 20-character key or a
        // 15-character iv fails. When each character is one byte, these match the 16-byte AES
        // block and 128, 192 or 256-bit keys.
        if (iv.length != 16) return false
        val allowKeyLengths = setOf(16, 24, 32)
        return allowKeyLengths.contains(key.length)
    }

}
