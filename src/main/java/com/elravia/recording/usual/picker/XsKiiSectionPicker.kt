package com.elravia.recording.usual.picker

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.NumberPicker
import com.elravia.recording.AppResources

/**
 * Wheel picker over the platform NumberPicker. selectionWrapWheel turns wrapping on or off and
 * selectionDividerHeight sets the divider lines' thickness (Android 10 and later).
 */
class XsKiiSectionPicker @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : NumberPicker(context, attrs) {

    init {
        val array = context.obtainStyledAttributes(attrs, AppResources.styleable.XsKiiSectionPicker)
        if (array.hasValue(AppResources.styleable.XsKiiSectionPicker_selectionWrapWheel)) {
            wrapSelectorWheel = array.getBoolean(AppResources.styleable.XsKiiSectionPicker_selectionWrapWheel, true)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            array.hasValue(AppResources.styleable.XsKiiSectionPicker_selectionDividerHeight)) {
            selectionDividerHeight = array.getDimensionPixelSize(AppResources.styleable.XsKiiSectionPicker_selectionDividerHeight, 0)
        }
        array.recycle()
    }
}
