/*
 * String helpers for display: HTML conversion with optional remote images, phone masking and
 * placeholder text for empty values. toHtml can take an HtmlImageGetter, whose getDrawable loads
 * each img source synchronously through Glide via loadDrawableSync. So HTML with images blocks the
 * calling thread until each image loads or fails.
 */
package app.recording.utils

import android.graphics.drawable.Drawable
import android.text.Html
import android.text.Spanned
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import java.util.concurrent.Future

object StringUtil {

    fun toHtml(source: String?, imageGetter: HtmlImageGetter? = null, original: Boolean = false): Spanned? {
        if (source.isNullOrEmpty()) {
            return null
        }

        // Unless original is set, CR characters are dropped and each LF becomes <br />, so
        // plain-text line breaks survive HTML parsing, which would otherwise collapse them.
        val sourceTmp = if (original) {
            source
        } else {
            source.replace("\r", "").replace("\n", "<br />")
        }
        return Html.fromHtml(sourceTmp, Html.FROM_HTML_MODE_LEGACY, imageGetter, null)
    }

    /**
     * Synchronously load a drawable from url using Glide.
     * Returns the Drawable or null on failure.
     */
    fun loadDrawableSync(fa: FragmentActivity, url: String): Drawable? {
        return runCatching {
            val futureTarget: Future<Drawable> = Glide.with(fa)
                .asDrawable()
                .load(url)
                .submit()
            // get() blocks with no timeout; a failed load surfaces as an exception, which becomes
            // null.
            futureTarget.get()
        }.getOrNull()
    }

    /**
     * Only 11-character values are masked, so 12345678901 becomes 123****8901; anything else,
     * including null, is returned unchanged.
     */
    fun maskPhone(phone: String?): String? {
        if (phone.isNullOrEmpty()) return phone
        if (phone.length != 11) return phone
        val prefix = phone.substring(0, 3)
        val suffix = phone.substring(7, 11)

        return "${prefix}****${suffix}"
    }

    fun orDefault(str: String?, defaultValue: String = "--"): String {
        if (str.isNullOrEmpty()) {
            return defaultValue
        }
        return str
    }

    /**
     * Values not above max show the placeholder: with the defaults, 0 and negatives give "--"
     * while 5 gives "5".
     */
    fun intOrDefault(value: Int, max: Int = 0, defaultValue: String = "--"): String {
        return if (value > max) {
            "$value"
        } else {
            defaultValue
        }
    }

    class HtmlImageGetter(fa: FragmentActivity) : Html.ImageGetter {

        val activity: FragmentActivity = fa

        override fun getDrawable(source: String?): Drawable? {
            return if (source.isNullOrEmpty()) {
                null
            } else {
                // Bounds are set to the intrinsic size so that Html lays out the image at its
                // natural dimensions.
                loadDrawableSync(activity, source)?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }
            }
        }
    }
}
