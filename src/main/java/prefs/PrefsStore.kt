/*
 * Wraps one private SharedPreferences file in typed getters and putters on the companion, so
 * callers write PrefsStore.getInt(...) or use one of the aliases without creating an instance.
 * Each call looks the file up again from the application context. Each write commits with apply,
 * so it returns before the value reaches disk, while later reads in this process already see the
 * new value.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import app.bootstrap.AppEntry

/**
 * The app's key/value preferences, kept in one SharedPreferences file. prefs, store and boolPrefs
 * are names callers use for the same store.
 */
class PrefsStore {
    companion object {
        @JvmField val prefs: Companion = this
        @JvmField val store: Companion = this
        @JvmField val boolPrefs: Companion = this

        /**
         * Looked up on every access rather than held in a field.
         */
        private val sp: SharedPreferences
            get() = AppEntry.getAppContext().getSharedPreferences("app_prefs_store", Context.MODE_PRIVATE)

        fun getBoolean(key: String, defValue: Boolean = false): Boolean = sp.getBoolean(key, defValue)

        fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

        fun getInt(key: String, defValue: Int = 0): Int = sp.getInt(key, defValue)

        fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()

        fun getLong(key: String, defValue: Long = 0L): Long = sp.getLong(key, defValue)

        fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()

        fun getString(key: String, defValue: String? = null): String? = sp.getString(key, defValue)

        fun putString(key: String, value: String?) = sp.edit().putString(key, value).apply()

        fun getStringPreference(key: String, defValue: String?): String? = getString(key, defValue)

        fun putStringPreference(key: String, value: String?) = putString(key, value)

        /** Stores a String, Int, Long, Float or Boolean; null removes the key. */
        fun put(key: String, value: Any?) {
            val editor = sp.edit()
            // Only Float reaches putFloat here; any other type, such as Double, is stored as its
            // toString() and must be read back with getString.
            when (value) {
                null -> editor.remove(key)
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                else -> editor.putString(key, value.toString())
            }
            editor.apply()
        }

        fun remove(key: String) = sp.edit().remove(key).apply()
    }
}
