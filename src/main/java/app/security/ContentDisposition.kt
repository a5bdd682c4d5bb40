/*
 * Parses a header value such as form-data; name="file" into a lowercased type and a flat array of
 * alternating parameter names and values. toContentDisposition walks the string with two regexes
 * and throws on any mismatch; toContentDispositionOrNull returns null instead.
 */
package app.security

import java.util.regex.Pattern

internal class ContentDisposition(
    @get:JvmName("type") val type: String?,
    private val parameterNamesAndValues: Array<String?>
) {
    fun getParameter(name: String): String? {
        // names and values alternate in the array
        for (i in 0..parameterNamesAndValues.size - 1 step 2) {
            // Matching ignores case and the first pair with that name wins, so a later duplicate
            // is never returned.
            if (parameterNamesAndValues[i].equals(name, ignoreCase = true)) {
                return parameterNamesAndValues[i + 1]
            }
        }
        return null
    }

    companion object {
        @JvmStatic
        @JvmName("parse")
        fun String.toContentDispositionOrNull(): ContentDisposition? {
            try {
                // Any failure, including the IllegalArgumentException from require, becomes null.
                return toContentDisposition()
            } catch (ignored: Throwable) {
            }
            return null
        }

        @JvmStatic
        @JvmName("get")
        fun String.toContentDisposition(): ContentDisposition {
            val typeMatcher = typePattern.matcher(this)
            // The type must be followed by a semicolon, so a bare value with no parameters, such
            // as inline, fails here.
            require(typeMatcher.lookingAt()) { "No type found for: \"$this\"" }
            val type = typeMatcher.group(1)?.lowercase()
            val namesAndValues: MutableList<String?> = ArrayList<String?>()
            val parameterMatcher = paramPattern.matcher(this)
            // Step back one so the parameter regex starts on the semicolon the type match
            // consumed: for "form-data; name=a" the type match ends at 10 and parsing resumes at
            // index 9.
            var next = typeMatcher.end() - 1
            while (next < this.length) {
                parameterMatcher.region(next, this.length)
                require(parameterMatcher.lookingAt()) { "Parameter is not formatted correctly: \"" + this.substring(next) + "\" for: \"" + this + "\"" }
                val key = parameterMatcher.group(1)
                // A segment that is only a semicolon and whitespace, as in a trailing ";", has no
                // name group; the semicolon is still consumed, so the loop advances.
                if (key == null) {
                    // No name=value pair after this semicolon; skip it
                    next = parameterMatcher.end()
                    continue
                }
                var value = parameterMatcher.group(2)
                // Quoted strings arrive in group 3 without their double quotes; a token wrapped in
                // single quotes, which TOKEN allows, is unwrapped only when something lies between
                // them.
                if (value == null) {
                    value = parameterMatcher.group(3)
                } else if (value.startsWith("'") && value.endsWith("'") && value.length > 2) {
                    value = value.substring(1, value.length - 1) // Remove single quotes.
                }
                namesAndValues.add(key)
                namesAndValues.add(value)
                next = parameterMatcher.end()
            }
            return ContentDisposition(type, namesAndValues.toTypedArray())
        }

        const val TOKEN: String = "([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)"
        const val QUOTED_STRING: String = "\"([^\"]*)\""
        private val typePattern: Pattern = Pattern.compile("$TOKEN;")
        private val paramPattern: Pattern = Pattern.compile(";\\s*(?:$TOKEN=(?:$TOKEN|$QUOTED_STRING))?")
    }
}
