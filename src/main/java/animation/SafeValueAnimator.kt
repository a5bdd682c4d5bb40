/*
 * Builds value animators through factory methods that each construct a SafeValueAnimator, so its
 * init block runs before any values or evaluator are applied. The init block reflectively calls
 * ValueAnimator's static setDurationScale with 1.0 and ignores any failure, so the factories still
 * work where that method is missing or blocked.
 */
package animation

import android.animation.ArgbEvaluator
import android.animation.PropertyValuesHolder
import android.animation.TypeEvaluator
import android.animation.ValueAnimator

class SafeValueAnimator: ValueAnimator() {

    companion object {
        /**
         * One shared ArgbEvaluator interpolates packed colors channel by channel, so 0xFF000000 to
         * 0xFFFFFFFF at fraction 0.5 gives roughly 0xFF7F7F7F.
         */
        val argbEvaluator = ArgbEvaluator()
        fun createValuesAnimator(vararg values: PropertyValuesHolder): ValueAnimator {
            return SafeValueAnimator().apply {
                setValues(*values)
            }
        }

        fun createIntAnimator(vararg values: Int): ValueAnimator {
            return SafeValueAnimator().apply {
                setIntValues(*values)
            }
        }

        fun createObjectAnimator(evaluator: TypeEvaluator<*>?, vararg values: Any): ValueAnimator {
            return SafeValueAnimator().apply {
                setObjectValues(*values)
                // The evaluator is set after the values because setEvaluator applies to the values
                // already present.
                setEvaluator(evaluator)
            }
        }

        fun createArgbAnimator(vararg values: Int): ValueAnimator {
            return SafeValueAnimator().apply {
                setIntValues(*values)
                setEvaluator(argbEvaluator)
            }
        }

        fun createFloatAnimator(vararg values: Float): ValueAnimator {
            return SafeValueAnimator().apply {
                setFloatValues(*values)
            }
        }
    }

    init {
        try {
            // Passing null as the receiver works because setDurationScale is static.
            ValueAnimator::class.java.getMethod("setDurationScale", *arrayOf(Float::class.javaPrimitiveType!!)).invoke(null, 1.0f)
        } catch (ignore: Throwable) {
        }
    }
}
