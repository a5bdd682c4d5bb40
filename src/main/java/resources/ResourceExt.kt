package resources

import resource.BitmapLoader

/** The string resource this id names. */
fun Int.getString(): String = BitmapLoader.getString(this)
