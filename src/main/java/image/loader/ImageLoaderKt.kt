package image.loader

import android.widget.ImageView
import jp.wasabeef.glide.transformations.MaskTransformation
import jp.wasabeef.glide.transformations.BlurTransformation
import androidx.annotation.DrawableRes

/**
 * 加载，与ImageLoader.loadWithCrop相同
 */
fun ImageView.loadPlain(model: Any?, placeholderDrawable: Any? = null, errorDrawable: Any? = null) {
    // Delegates to ImageLoader.loadWithCrop, so the CenterCrop transformation is applied.
    ImageLoader.loadWithCrop(this, model, placeholderDrawable, errorDrawable)
}

/**
 * 加载，使用BlurTransformation处理图片，width、height默认为25、1
 */
fun ImageView.loadWithSize(model: Any?, placeholderDrawable: Any? = null, errorDrawable: Any? = null,
                           width: Int = 25, height: Int = 1) {
    // Width and height are passed to BlurTransformation unchanged; when omitted they are 25 and 1.
    ImageLoader.loadInto(
        this, model, placeholderDrawable, errorDrawable,
        transformation = BlurTransformation(
            width,
            height
        )
    )
}

/**
 * 加载，整数参数交给ImageLoader.loadWithIntTransform
 */
fun ImageView.loadWithIntTransform(model: Any?, radius: Int, placeholderDrawable: Any? = null, errorDrawable: Any? = null) {
    ImageLoader.loadWithIntTransform(this, model, radius, placeholderDrawable, errorDrawable)
}

/**
 * 加载，不做位图变换
 */
fun ImageView.loadWithCrop(model: Any?, placeholderDrawable: Any? = null, errorDrawable: Any? = null) {
    // Passes no transformation, so only the default cross-fade is added; a null model shows the
    // transparent empty drawable.
    ImageLoader.loadInto(this, model, placeholderDrawable, errorDrawable)
}

/**
 * 加载，变换参数为资源id
 */
fun ImageView.loadWithResourceTransform(model: Any?, @DrawableRes radiusRes: Int, placeholderDrawable: Any? = null, errorDrawable: Any? = null) {
    // radiusRes is passed to MaskTransformation as a resource id.
    ImageLoader.loadInto(
        this, model, placeholderDrawable, errorDrawable,
        transformation = MaskTransformation(
            radiusRes
        )
    )
}
