/*
 * Wraps the record_fragment_home_main layout, whose FrameLayout root holds seven required child
 * views, including a banner, a scroll container and two custom home widgets. The inflate overloads
 * create the tree and hand its root to bind. bind resolves every child by ID in a fixed order; it
 * either builds the binding through the constructor or stops at the first absent ID and throws a
 * NullPointerException carrying that ID's resource name. Callers reach the views through the
 * public final fields and the root through getRoot.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.banner.JBUIBannerView;
import com.elravia.recording.AppResources;
import com.elravia.recording.home.module.main.widget.XsrdHomeMainRecentView;
import com.elravia.recording.home.module.main.widget.XsrdHomeMainToolsView;

/**
 * Type: viewBinding定义
 */
public final class HomeMainBinding implements ViewBinding {

    /**
     * 视图根节点
     */
    @NonNull
    public final FrameLayout root;

    /**
     * Bound from home_main_audio_to_text_view, not from an ID matching this field's name, so
     * searching the layout for the field name will not find it.
     */
    @NonNull
    public final ImageView homeMainObraViaView;

    /**
     * If a view with this ID exists but is not an XsrdHomeMainRecentView, assigning it in bind
     * throws ClassCastException rather than reporting a missing ID.
     */
    @NonNull
    public final XsrdHomeMainRecentView homeMainRecentView;

    @NonNull
    public final ImageView homeMainRtRecordingView;

    @NonNull
    public final NestedScrollView homeMainScrollerView;

    @NonNull
    public final XsrdHomeMainToolsView homeMainToolsView;

    @NonNull
    public final JBUIBannerView homeMainTopBannerView;

    /**
     * Typed as plain View, so any element with main_status_view_holder passes the lookup; the more
     * narrowly typed fields need their exact classes or a subclass.
     */
    @NonNull
    public final View mainStatusViewHolder;

    /**
     * 构造函数
     *
     * @param root                          视图根节点
     * @param homeMainObraViaView       布局中id为: home_main_audio_to_text_view 的 [ImageView] 对象
     * @param homeMainRecentView            布局中id为: home_main_recent_view 的 [XsrdHomeMainRecentView] 对象
     * @param homeMainRtRecordingView       布局中id为: home_main_rt_recording_view 的 [ImageView] 对象
     * @param homeMainScrollerView          布局中id为: home_main_scroller_view 的 [NestedScrollView] 对象
     * @param homeMainToolsView             布局中id为: home_main_tools_view 的 [XsrdHomeMainToolsView] 对象
     * @param homeMainTopBannerView         布局中id为: home_main_top_banner_view 的 [JBUIBannerView] 对象
     * @param mainStatusViewHolder          布局中id为: main_status_view_holder 的 [View] 对象
     */
    public HomeMainBinding(
            @NonNull FrameLayout root,
            @NonNull ImageView homeMainObraViaView,
            @NonNull XsrdHomeMainRecentView homeMainRecentView,
            @NonNull ImageView homeMainRtRecordingView,
            @NonNull NestedScrollView homeMainScrollerView,
            @NonNull XsrdHomeMainToolsView homeMainToolsView,
            @NonNull JBUIBannerView homeMainTopBannerView,
            @NonNull View mainStatusViewHolder
    ) {
        // Assignments follow parameter order; swapping the two ImageView arguments would compile
        // and silently exchange the audio-to-text and rt-recording views.
        this.root = root;
        this.homeMainObraViaView = homeMainObraViaView;
        this.homeMainRecentView = homeMainRecentView;
        this.homeMainRtRecordingView = homeMainRtRecordingView;
        this.homeMainScrollerView = homeMainScrollerView;
        this.homeMainToolsView = homeMainToolsView;
        this.homeMainTopBannerView = homeMainTopBannerView;
        this.mainStatusViewHolder = mainStatusViewHolder;
    }

    /**
     * Method: 加载 record_fragment_home_main 布局，并创建 [HomeMainBinding] 对象
     *
     * @param inflater  [LayoutInflater] 对象
     * @param parent    父容器根节点
     * @param attachToParent 是否添加到 [parent]
     *
     * @return 绑定对象
     *
     * @see FrameLayout
     */
    @NonNull
    public static HomeMainBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflates detached so the returned root is the fragment layout's own FrameLayout even
        // when a parent is supplied for layout params.
        View root = inflater.inflate(AppResources.layout.record_fragment_home_main, parent, false);
        // A true flag with a null parent throws at addView before any lookup runs.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Method: 加载 record_fragment_home_main 布局，并创建 [HomeMainBinding] 对象
     *
     * @param inflater  [LayoutInflater] 对象
     *
     * @return 绑定对象
     *
     * @see FrameLayout
     */
    @NonNull
    public static HomeMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so no attachment happens and the root gets no params from a container.
        return inflate(inflater, null, false);
    }

    /**
     * Method: 从 [root] 找到各子视图，并创建 [HomeMainBinding] 对象
     *
     * @param root 布局根视图
     *
     * @return 绑定对象
     */
    @NonNull
    public static HomeMainBinding bind(@NonNull View root) {
        // Tracks the ID of the lookup in progress; the error path below reads it to name the
        // missing view.
        int id;

        // A break from this block skips the constructor and falls through to the throw.
        missingId:
        {
            // home_main_audio_to_text_view 视图对象
            id = AppResources.id.home_main_audio_to_text_view;
            // Looked up under the audio-to-text ID and stored in homeMainObraViaView.
            ImageView homeMainObraViaView = ViewBindings.findChildViewById(root, id);
            if (homeMainObraViaView == null) {
                break missingId;
            }
            // home_main_recent_view 视图对象
            id = AppResources.id.home_main_recent_view;
            XsrdHomeMainRecentView homeMainRecentView = ViewBindings.findChildViewById(root, id);
            if (homeMainRecentView == null) {
                break missingId;
            }
            // home_main_rt_recording_view 视图对象
            id = AppResources.id.home_main_rt_recording_view;
            ImageView homeMainRtRecordingView = ViewBindings.findChildViewById(root, id);
            if (homeMainRtRecordingView == null) {
                break missingId;
            }
            // home_main_scroller_view 视图对象
            id = AppResources.id.home_main_scroller_view;
            // The scroll container is looked up like its siblings, by ID beneath root, not assumed
            // to be a direct child.
            NestedScrollView homeMainScrollerView = ViewBindings.findChildViewById(root, id);
            if (homeMainScrollerView == null) {
                break missingId;
            }
            // home_main_tools_view 视图对象
            id = AppResources.id.home_main_tools_view;
            XsrdHomeMainToolsView homeMainToolsView = ViewBindings.findChildViewById(root, id);
            if (homeMainToolsView == null) {
                break missingId;
            }
            // home_main_top_banner_view 视图对象
            id = AppResources.id.home_main_top_banner_view;
            JBUIBannerView homeMainTopBannerView = ViewBindings.findChildViewById(root, id);
            if (homeMainTopBannerView == null) {
                break missingId;
            }
            // main_status_view_holder 视图对象
            id = AppResources.id.main_status_view_holder;
            View mainStatusViewHolder = ViewBindings.findChildViewById(root, id);
            if (mainStatusViewHolder == null) {
                break missingId;
            }

            // All seven views are non-null here; the cast fails with ClassCastException if the
            // root is not a FrameLayout.
            return new HomeMainBinding(
                    (FrameLayout) root,
                    homeMainObraViaView,
                    homeMainRecentView,
                    homeMainRtRecordingView,
                    homeMainScrollerView,
                    homeMainToolsView,
                    homeMainTopBannerView,
                    mainStatusViewHolder
            );
        }

        // getResourceName maps the failing numeric ID to its full package:type/entry name; e.g. a
        // missing home_main_tools_view ends the message with that ID's resource name.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the FrameLayout stored at construction.
        return root;
    }

}
