/*
 * Each helper accepts a null object or array and then returns null or the default, or does
 * nothing. Parse and put failures are swallowed by runCatching, and several names are aliases for
 * the same helper.
 */
package com.dordenia.common.utils

import org.json.JSONArray
import org.json.JSONObject

/** org.json reads and writes that return null or the default instead of throwing. */
object JsonUtils {

    fun parseObject(text: String?): JSONObject? =
        if (text.isNullOrEmpty()) null else runCatching { JSONObject(text) }.getOrNull()

    fun toJsonObject(text: String?): JSONObject? = parseObject(text)

    /**
     * optInt also falls back to defValue when the value is not a number, for example "abc".
     */
    fun getInt(json: JSONObject?, key: String, defValue: Int = 0): Int = json?.optInt(key, defValue) ?: defValue

    /**
     * A missing key or JSON null gives null here, where optString would give "" or "null".
     */
    fun getString(json: JSONObject?, key: String): String? =
        if (json == null || !json.has(key) || json.isNull(key)) null else json.optString(key)

    fun getObject(json: JSONObject?, key: String): JSONObject? = json?.optJSONObject(key)

    fun getJsonObject(json: JSONObject?, key: String): JSONObject? = getObject(json, key)

    fun getArray(json: JSONObject?, key: String): JSONArray? = json?.optJSONArray(key)

    fun getObject(array: JSONArray?, index: Int): JSONObject? = array?.optJSONObject(index)

    fun put(json: JSONObject?, key: String, value: Any?) {
        // JSONObject.put with a null value removes the key, and a non-finite number makes it
        // throw, which is ignored here.
        runCatching { json?.put(key, value) }
    }

    /** Like put, but a null value is written as JSON null instead of removing the key. */
    fun putRaw(json: JSONObject?, key: String, value: Any?) = put(json, key, value ?: JSONObject.NULL)

    fun putObject(json: JSONObject?, key: String, value: Any?) = put(json, key, value)

    fun putString(json: JSONObject?, key: String, value: String?) = put(json, key, value)

    fun putInt(json: JSONObject?, key: String, value: Int) = put(json, key, value)

    fun putBoolean(json: JSONObject?, key: String, value: Boolean) = put(json, key, value)
}
