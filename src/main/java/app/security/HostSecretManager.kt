/*
 * Holds a process-wide map from host to secret. getSecret returns EMPTY for a null, empty or
 * unknown host, and addSecrets copies in only entries whose key and secret are both non-empty,
 * replacing any earlier secret for that host.
 */
package app.security

object HostSecretManager {

    const val EMPTY = ""
    @JvmField
    val SECRETS: MutableMap<String, String> = mutableMapOf()

    fun getSecret(host: String?): String {
        if (host.isNullOrEmpty()) {
            return EMPTY
        }

        return SECRETS[host] ?: EMPTY
    }

    fun addSecrets(secrets: Map<String, String>?) {
        if (secrets.isNullOrEmpty()) {
            return
        }

        secrets.forEach {
            val key = it.key
            val secret = it.value
            if (key.isNotEmpty() && secret.isNotEmpty()) {
                SECRETS[key] = secret
            }
        }
    }

}
