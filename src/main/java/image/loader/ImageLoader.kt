/*
 * Wraps Glide so views load an image with optional placeholder, error image, bitmap transformation
 * and cross-fade. Every load method funnels into loadInto, which builds RequestOptions step by
 * step, adds a cache signature for local files and starts the request. A null model, or a throw
 * while the request is built, leaves the view showing the transparent emptyDrawable. clearMemory
 * and trimMemory release Glide's memory caches and swallow any failure.
 */
package image.loader

import android.annotation.SuppressLint
import android.content.ComponentCallbacks2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.MaskTransformation
import jp.wasabeef.glide.transformations.BlurTransformation
import java.io.File
import androidx.annotation.DrawableRes
import com.bumptech.glide.signature.ObjectKey
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * 基于Glide的图片加载工具
 */
object ImageLoader {

    val placeholderDrawable: ColorDrawable = ColorDrawable(Color.TRANSPARENT)
    /**
     * Shared by every load failure and null model, so those views end up transparent rather than
     * showing a stale image.
     */
    val emptyDrawable: ColorDrawable = ColorDrawable(Color.TRANSPARENT)

    /**
     * 加载，使用默认参数的BlurTransformation
     */
    @JvmStatic
    fun loadPlain(imageView: ImageView, model: Any?, placeholderDrawable: Any? = null, errorDrawable: Any? = null) {
        // BlurTransformation is used with its default parameters.
        loadInto(
            imageView, model, placeholderDrawable, errorDrawable,
            transformation = BlurTransformation()
        )
    }

    /**
     * 加载，变换参数为资源id
     */
    @JvmStatic
    fun loadWithResourceTransform(imageView: ImageView, model: Any?, @DrawableRes radiusRes: Int, placeholderDrawable: Any? = null, errorDrawable: Any? = null) {
        // The resource id is handed to MaskTransformation, which uses that drawable as the mask.
        loadInto(
            imageView, model, placeholderDrawable, errorDrawable,
            transformation = MaskTransformation(
                radiusRes
            )
        )
    }

    /**
     * 加载，使用无参数的位图变换
     */
    @JvmStatic
    fun loadWithCrop(imageView: ImageView, model: Any?, placeholderDrawable: Any? = null, errorDrawable: Any? = null) {
        loadInto(
            imageView, model, placeholderDrawable, errorDrawable,
            transformation = CenterCrop()
        )
    }

    /**
     * 直接加载，不做位图变换
     */
    @JvmStatic
    fun loadSimple(imageView: ImageView, model: Any?, placeholderDrawable: Any? = null, errorDrawable: Any? = null) {
        loadInto(imageView, model, placeholderDrawable, errorDrawable)
    }

    /**
     * 加载，使用整数参数的位图变换
     */
    @JvmStatic
    fun loadWithIntTransform(imageView: ImageView, model: Any?, radius: Int, placeholderDrawable: Any? = null, errorDrawable: Any? = null) {
        // RoundedCorners takes the radius in pixels.
        loadInto(
            imageView, model, placeholderDrawable, errorDrawable,
            transformation = RoundedCorners(
                radius
            )
        )
    }

    /**
     * 加载到imageView，model为空或加载出错时显示透明图
     */
    @JvmStatic
    @SuppressLint("CheckResult")
    fun loadInto(imageView: ImageView, model: Any?, placeholderDrawable: Any?, errorDrawable: Any?, crossFade: Boolean = true,
                 transformation: Transformation<Bitmap>? = null) {
        // The view is cleared and returns before Glide is involved, so a null model never starts a
        // request.
        if (model == null) {
            imageView.setImageDrawable(emptyDrawable)
            return
        }
        try {
            // Each option call returns the options to keep, so every step reassigns options.
            var options: BaseRequestOptions<*> = RequestOptions()
            if (placeholderDrawable != null) {
                // An Int is passed as a drawable resource id and a Drawable is used as is; any
                // other type is ignored, and no placeholder is set.
                if (placeholderDrawable is Int) {
                    options = options.placeholder(placeholderDrawable)
                } else if (placeholderDrawable is Drawable) {
                    options = options.placeholder(placeholderDrawable)
                }
            }
            if (errorDrawable != null) {
                if (errorDrawable is Int) {
                    options = options.error(errorDrawable)
                } else if (errorDrawable is Drawable) {
                    options = options.error(errorDrawable)
                }
            }
            // A null transformation leaves the bitmap unchanged, as loadSimple relies on.
            if (transformation != null) {
                options = options.transform(transformation)
            }
            // ALL caches both the source data and the transformed result on disk.
            options = options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
            // A String that names an existing regular file gets a key of its path plus its
            // modification time. For example, "/a.jpg" changed at time 42 gives "/a.jpg_42", so
            // rewriting the file misses the old cache entry. URLs are not files and get no
            // signature.
            if (model is String) {
                val file = File(model)
                if (file.exists() && file.isFile) {
                    // 本地文件以路径和修改时间作为签名
                    options = options.signature(ObjectKey("" + model + "_" + file.lastModified()))
                }
            }
            val requestBuilder = Glide.with(imageView)
                .load(model)
                .apply(options)
            // Cross-fade is on unless the caller passes false.
            if (crossFade) {
                requestBuilder.transition(DrawableTransitionOptions.withCrossFade())
            }
            // Glide reports failures during the later asynchronous load through the error
            // drawable; the catch below covers only throws while the request is set up.
            requestBuilder.into(imageView)
        } catch (ignore: Throwable) {
            imageView.setImageDrawable(emptyDrawable)
        }
    }

    /**
     * 释放Glide中的资源，异常被忽略
     */
    fun clearMemory(context: Context?) {
        if(context != null) {
            // Glide's clearMemory must run on the main thread; runCatching swallows that failure
            // and any other.
            runCatching {
                Glide.get(context).clearMemory()
            }
        }
    }

    /**
     * 按内存等级释放Glide中的资源，level为TRIM_MEMORY_UI_HIDDEN时与clearMemory相同
     */
    fun trimMemory(context: Context?, level: Int) {
        if(context != null) {
            runCatching {
                // UI_HIDDEN clears all memory caches; any other level goes to Glide's trimMemory
                // unchanged.
                if(level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                    Glide.get(context).clearMemory()
                } else {
                    Glide.get(context).trimMemory(level)
                }
            }
        }
    }

}
