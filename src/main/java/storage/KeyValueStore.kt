/*
 * All reads and writes go through put and get, which are synchronized on the object, so only one
 * runs at a time; the other methods only delegate. Failures are logged and swallowed: a failed put
 * leaves any earlier value in place, and a failed get returns null.
 */
package storage

import android.content.Context
import app.bootstrap.AppEntry
import app.info.AppLogger
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.net.URLEncoder

/**
 * Object store that survives restarts: each value is written with Java serialization to its own
 * file under files/kv_store. Putting null removes the key.
 */
object KeyValueStore {

    /**
     * Set by initialize, or else lazily by fileOf from the application context.
     */
    private var dir: File? = null

    val instance: KeyValueStore
        get() = this

    fun initialize(context: Context) {
        dir = File(context.filesDir, "kv_store").also { it.mkdirs() }
    }

    private fun fileOf(key: String): File {
        val root = dir ?: File(AppEntry.getAppContext().filesDir, "kv_store").also { it.mkdirs(); dir = it }
        // Keys are URL-encoded into file names, so "a/b" is stored as the file "a%2Fb".
        return File(root, URLEncoder.encode(key, "UTF-8"))
    }

    @JvmStatic
    @Synchronized
    fun put(key: String, value: Any?) {
        val file = fileOf(key)
        if (value == null) {
            file.delete()
            return
        }
        // Writing to a "~" sibling and then renaming keeps readers from opening a half-written
        // file.
        val tmp = File(file.path + "~")
        runCatching {
            // A value that is not Serializable fails this cast and is only logged.
            val data = value as Serializable
            ObjectOutputStream(tmp.outputStream()).use { it.writeObject(data) }
            check(tmp.renameTo(file)) { "rename failed" }
        }.onFailure { tmp.delete(); AppLogger.error("KeyValueStore", "put $key", it) }
    }

    @JvmStatic
    @Synchronized
    fun <T> get(key: String): T? {
        val file = fileOf(key)
        if (!file.exists()) return null
        @Suppress("UNCHECKED_CAST")
        return runCatching { ObjectInputStream(file.inputStream()).use { it.readObject() as T? } }
            .onFailure { AppLogger.error("KeyValueStore", "get $key", it) }
            .getOrNull()
    }

    fun putObject(key: String, value: Any?) = put(key, value)

    fun <T> getObject(key: String): T? = get(key)

    fun putString(key: String, value: String?) = put(key, value)

    /**
     * Any stored value that is not a String reads as null here.
     */
    @JvmStatic
    fun getString(key: String): String? = get<Any>(key) as? String
}
