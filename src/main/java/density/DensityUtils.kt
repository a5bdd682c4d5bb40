package density

import com.dordenia.common.utils.ScreenUtils
import kotlin.math.ceil

/** dp/sp to pixel conversion for Int sizes, on top of ScreenUtils. */
object DensityUtils {

    fun dpToPx(dp: Int): Float = ScreenUtils.dpToPx(dp.toFloat())

    fun dp(dp: Int): Float = dpToPx(dp)

    fun dp2px(dp: Int): Float = dpToPx(dp)

    fun dipToPx(dp: Int): Float = dpToPx(dp)

    fun spToPx(sp: Int): Float = ceil(ScreenUtils.getScaledDensity() * sp)

    fun sp(sp: Int): Float = spToPx(sp)
}

fun Int.dp2px(): Float = DensityUtils.dpToPx(this)
