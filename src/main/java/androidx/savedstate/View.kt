/*
 * Returns the SavedStateRegistryOwner registered for this view's tree, or null when none is set.
 */
package androidx.savedstate

import android.view.View

fun View.findViewTreeSavedStateRegistryOwner(): SavedStateRegistryOwner? {
    return ViewTreeSavedStateRegistryOwner.get(this)
}
