package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.AppResources;

/**
 * Type: viewBinding定义
 */
public final class ExploreIndicatorBinding implements ViewBinding {

    /**
     * 视图根节点
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView exploreIndicatorArrowView;

    @NonNull
    public final JBUIRoundTextView exploreIndicatorTagView;

    /**
     * 构造函数
     *
     * @param root                             视图根节点
     * @param exploreIndicatorArrowView        布局中id为: explore_indicator_arrow_view 的 [ImageView] 对象
     * @param exploreIndicatorTagView          布局中id为: explore_indicator_tag_view 的 [JBUIRoundTextView] 对象
     */
    public ExploreIndicatorBinding(
            @NonNull LinearLayout root,
            @NonNull ImageView exploreIndicatorArrowView,
            @NonNull JBUIRoundTextView exploreIndicatorTagView
    ) {
        this.root = root;
        this.exploreIndicatorArrowView = exploreIndicatorArrowView;
        this.exploreIndicatorTagView = exploreIndicatorTagView;
    }

    /**
     * Method: 加载 record_item_explore_indicator 布局，并创建 [ExploreIndicatorBinding] 对象
     *
     * @param inflater  [LayoutInflater] 对象
     * @param parent    父容器根节点
     * @param attachToParent 是否添加到 [parent]
     *
     * @return 绑定对象
     *
     * @see LinearLayout
     */
    @NonNull
    public static ExploreIndicatorBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // parent only supplies LayoutParams for the root's layout_ attributes. It is not attached
        // to here.
        View root = inflater.inflate(AppResources.layout.record_item_explore_indicator, parent, false);
        // If attachToParent is true and parent is null, this throws NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Method: 加载 record_item_explore_indicator 布局，并创建 [ExploreIndicatorBinding] 对象
     *
     * @param inflater  [LayoutInflater] 对象
     *
     * @return 绑定对象
     *
     * @see LinearLayout
     */
    @NonNull
    public static ExploreIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Method: 从 [root] 找到各子视图，并创建 [ExploreIndicatorBinding] 对象
     *
     * @param root 布局根视图
     *
     * @return 绑定对象
     */
    @NonNull
    public static ExploreIndicatorBinding bind(@NonNull View root) {
        // Holds the id of the latest lookup, so the error after a break names the missing view.
        int id;

        // Lookups run arrow first, then tag. If both are missing, only the arrow id is reported.
        missingId:
        {
            // explore_indicator_arrow_view 视图对象
            id = AppResources.id.explore_indicator_arrow_view;
            ImageView exploreIndicatorArrowView = ViewBindings.findChildViewById(root, id);
            if (exploreIndicatorArrowView == null) {
                break missingId;
            }
            // explore_indicator_tag_view 视图对象
            id = AppResources.id.explore_indicator_tag_view;
            // A view with this id that is not a JBUIRoundTextView throws ClassCastException here,
            // not null.
            JBUIRoundTextView exploreIndicatorTagView = ViewBindings.findChildViewById(root, id);
            if (exploreIndicatorTagView == null) {
                break missingId;
            }

            // The top view must be a LinearLayout, or this cast throws ClassCastException.
            return new ExploreIndicatorBinding(
                    (LinearLayout) root,
                    exploreIndicatorArrowView,
                    exploreIndicatorTagView
            );
        }

        // The message shows the resource name, e.g. ending in id/explore_indicator_tag_view.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

}
