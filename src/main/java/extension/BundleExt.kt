package extension

import android.os.Bundle

/** Puts an enum by name; readers take it back with getString and valueOf. */
fun Bundle.putValue(key: String, value: Enum<*>) = putString(key, value.name)
