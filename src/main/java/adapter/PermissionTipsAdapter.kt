/*
 * Lists permission tips as rows built in code, with no layout file: a bold title above a grey
 * description.
 */
package adapter

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.permission.JBPermissionTips

/**
 * Rows of the permission tips panel: each tip's title over its description.
 */
class PermissionTipsAdapter(private val tips: List<JBPermissionTips>?) :
    RecyclerView.Adapter<PermissionTipsAdapter.TipsHolder>() {

    class TipsHolder(val container: LinearLayout, val titleView: TextView, val descView: TextView) :
        RecyclerView.ViewHolder(container)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TipsHolder {
        val context = parent.context
        /**
         * 12 dp converted to pixels; on a screen with density 2.0 this gives 24 px of padding left
         * and right and 12 px top and bottom.
         */
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding / 2, padding, padding / 2)
            // RecyclerView.LayoutParams that match the parent's width let each row span the whole
            // list.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val titleView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setTextColor(Color.parseColor("#222222"))
            typeface = Typeface.DEFAULT_BOLD
        }
        val descView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            setTextColor(Color.parseColor("#666666"))
        }
        /**
         * The order of the addView calls sets the vertical order: title first, then description.
         */
        container.addView(titleView)
        container.addView(descView)
        return TipsHolder(container, titleView, descView)
    }

    override fun onBindViewHolder(holder: TipsHolder, position: Int) {
        // getOrNull and the nullable tip leave both texts empty, instead of throwing, when the
        // list has no entry at this position.
        val tip = tips?.getOrNull(position)
        holder.titleView.text = tip?.getTitle()
        holder.descView.text = tip?.getDescription()
    }

    /**
     * A null tips list shows no rows.
     */
    override fun getItemCount(): Int = tips?.size ?: 0
}
