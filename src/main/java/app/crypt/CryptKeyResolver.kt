package app.crypt

/**
 * Gives AesCryptTool the key or IV text it was handed; no stored key is looked up or decoded here.
 */
object CryptKeyResolver {
    fun resolve(value: String?): String? = value
}
