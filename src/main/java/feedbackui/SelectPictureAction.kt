/*
 * Single-method interface, so Kotlin callers can pass a lambda.
 */
package feedbackui

fun interface SelectPictureAction {
    fun onSelectPicture()
}
