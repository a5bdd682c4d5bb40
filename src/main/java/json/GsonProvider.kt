package json

import com.google.gson.Gson

/** The app's one shared Gson instance. */
object GsonProvider {

    @get:JvmName("gsonValue")
    val gson: Gson = Gson()

    fun getGson(): Gson = gson

    fun gson(): Gson = gson
}
