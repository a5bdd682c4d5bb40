/*
 * Draws a divider drawable between RecyclerView items and reserves room for it. getItemOffsets
 * adds the divider's intrinsic height below each item in VERTICAL mode, or its intrinsic width to
 * the right in HORIZONTAL mode. onDraw then paints the divider into that strip for each attached
 * child: horizontal lines for a VERTICAL list, vertical lines for a HORIZONTAL one. Margins
 * shorten horizontal lines, offsets shorten vertical lines, and drawLastItem decides whether the
 * final attached child gets a line.
 */
package widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elravia.recording.R
import resource.BitmapLoader

class DividerDecoration(context: Context, orientation: Int = VERTICAL) : RecyclerView.ItemDecoration() {
    /**
     * The starting value comes from the loader and may be null. The setter refuses null, but
     * getItemOffsets and onDraw both treat null as nothing to reserve or draw.
     */
    var divider: Drawable? = BitmapLoader.getDrawable(R.drawable.xs_recycler_view_divider_line)
        set(value) {
            field = value ?: throw IllegalArgumentException("Drawable cannot be null.")
        }

    /**
     * The constructor argument passes through this setter in init, so an invalid orientation makes
     * construction throw.
     */
    var orientation = VERTICAL
        set(value) {
            field = when (value) {
                VERTICAL, HORIZONTAL -> value
                else -> throw IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL")
            }
        }

    /**
     * Read only by drawHorizontal, so these shorten the lines of a VERTICAL list at each end.
     */
    var endMargin = 0
    var startMargin = 0

    /**
     * Read only by drawVertical, so these shorten the lines of a HORIZONTAL list at top and
     * bottom.
     */
    var topOffset = 0
    var bottomOffset = 0

    /**
     * When false, the last attached child gets no line, but getItemOffsets still reserves its
     * space.
     */
    var drawLastItem = true

    private val bounds = Rect()

    init {
        this.orientation = orientation
    }

    /**
     * Reached only from onDraw after it has checked that divider and layoutManager are non-null.
     */
    private fun drawVertical(canvas: Canvas, view: RecyclerView) {
        canvas.save()
        val top: Int
        val bottom: Int
        // With clipToPadding, lines start inside the padding and the canvas is clipped to the
        // padding box. save and restore keep that clip from affecting later drawing.
        if (view.clipToPadding) {
            top = view.paddingTop + topOffset
            bottom = view.height - view.paddingBottom - bottomOffset
            canvas.clipRect(view.paddingLeft, top, view.width - view.paddingRight, bottom)
        } else {
            top = topOffset
            bottom = view.height - bottomOffset
        }
        val childCount = view.childCount
        for (i in 0 until childCount) {
            if(drawLastItem || i != childCount - 1) {
                val child = view.getChildAt(i)
                view.layoutManager!!.getDecoratedBoundsWithMargins(child, bounds)
                // bounds includes the strip reserved by getItemOffsets, so the line fills it.
                // Adding the rounded translation keeps it under an animating child. For example,
                // right 300, translationX 4.6 and width 2 draw from 303 to 305.
                val right = bounds.right + Math.round(child.translationX)
                val left = right - divider!!.intrinsicWidth
                divider!!.setBounds(left, top, right, bottom)
                divider!!.draw(canvas)
            }
        }
        canvas.restore()
    }

    private fun drawHorizontal(canvas: Canvas, view: RecyclerView) {
        canvas.save()

        val left: Int
        val right: Int
        if (view.clipToPadding) {
            left = view.paddingLeft + startMargin
            right = view.width - view.paddingRight - endMargin
            canvas.clipRect(
                left,
                view.paddingTop,
                right,
                view.height - view.paddingBottom)
        } else {
            left = startMargin
            right = view.width - endMargin
        }
        val childCount = view.childCount
        for (i in 0 until childCount) {
            if(drawLastItem || i != childCount - 1) {
                val child = view.getChildAt(i)
                view.getDecoratedBoundsWithMargins(child, bounds)
                val bottom = bounds.bottom + Math.round(child.translationY)
                // For example, decorated bottom 500 and intrinsicHeight 1 place the line at 499 to
                // 500, exactly the strip reserved below the item.
                val top = bottom - divider!!.intrinsicHeight
                divider!!.setBounds(left, top, right, bottom)
                divider!!.draw(canvas)
            }
        }
        canvas.restore()
    }


    fun setMargins(start: Int, end: Int) {
        startMargin = start
        endMargin = end
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val d = divider ?: kotlin.run {
            outRect.set(0, 0, 0, 0)
            return
        }

        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, d.intrinsicHeight)
        } else {
            outRect.set(0, 0, d.intrinsicWidth, 0)
        }
    }

    fun setOffsets(top: Int, bottom: Int){
        this.topOffset = top
        this.bottomOffset = bottom
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null || divider == null) {
            return
        }
        // The helper names describe the line drawn, not the list. A VERTICAL list stacks its
        // items, so it needs horizontal lines.
        if (orientation == VERTICAL) {
            drawHorizontal(c, parent)
        } else {
            drawVertical(c, parent)
        }
    }

    companion object {
        const val HORIZONTAL = 0
        const val VERTICAL = 1
    }
}
