/*
 * Lenient Gson adapter for Int that substitutes defaultValue for anything it cannot read and
 * writes Ints as JSON numbers.
 */
package com.dordenia.common.http.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class IntegerGsonAdapter(private val defaultValue: Int = 0) : JsonDeserializer<Int>, JsonSerializer<Int> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Int {
        // A quoted "3.5" fails integer parsing and yields defaultValue, 0 unless configured; JSON
        // null throws and is caught the same way.
        return runCatching {
            json?.asInt ?: defaultValue
        }.getOrDefault(defaultValue)
    }

    override fun serialize(value: Int?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonPrimitive(value)
    }

}
