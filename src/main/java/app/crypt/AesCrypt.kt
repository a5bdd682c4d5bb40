/*
 * Static entry points that hand string encryption and decryption to AesCryptTool unchanged, so
 * Java can call them as static methods.
 */
package app.crypt

object AesCrypt {

    @JvmStatic
    fun decrypt(
        text: String?,
        ivParamString: String,
        secretKeyString: String
    ): String? {
        return AesCryptTool.decrypt(text, ivParamString, secretKeyString)
    }

    @JvmStatic
    fun encrypt(
        text: String?,
        ivParamString: String,
        secretKeyString: String
    ): String? {
        return AesCryptTool.encrypt(text, ivParamString, secretKeyString)
    }
}
