/*
 * Wraps the record_fragment_media_import layout, whose FrameLayout root holds two RecyclerViews
 * plus an empty view and a loading view. The inflate overloads create the tree and pass its root
 * to bind. bind finds all four children by ID in order and constructs the binding, or throws a
 * NullPointerException naming the first ID it could not resolve.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elravia.recording.AppResources;
import com.elravia.recording.usual.widget.XsrdCommonEmptyView;
import com.elravia.recording.usual.widget.XsrdCommonLoadingView;

/**
 * Type: viewBinding定义
 */
public final class MediaImportBinding2 implements ViewBinding {

    /**
     * 视图根节点
     */
    @NonNull
    public final FrameLayout root;

    /**
     * Bound from media_import_content_recycler_view; it has the same type as
     * mediaImportTipsRecyclerView, so only the ID tells the two apart.
     */
    @NonNull
    public final RecyclerView mediaImportContentRecyclerView;

    @NonNull
    public final XsrdCommonEmptyView mediaImportEmptyView;

    @NonNull
    public final XsrdCommonLoadingView mediaImportLoadingView;

    /**
     * Bound from media_import_tips_recycler_view, the second RecyclerView in this layout.
     */
    @NonNull
    public final RecyclerView mediaImportTipsRecyclerView;

    /**
     * 构造函数
     *
     * @param root                              视图根节点
     * @param mediaImportContentRecyclerView    布局中id为: media_import_content_recycler_view 的 [RecyclerView] 对象
     * @param mediaImportEmptyView              布局中id为: media_import_empty_view 的 [XsrdCommonEmptyView] 对象
     * @param mediaImportLoadingView            布局中id为: media_import_loading_view 的 [XsrdCommonLoadingView] 对象
     * @param mediaImportTipsRecyclerView       布局中id为: media_import_tips_recycler_view 的 [RecyclerView] 对象
     */
    public MediaImportBinding2(
            @NonNull FrameLayout root,
            @NonNull RecyclerView mediaImportContentRecyclerView,
            @NonNull XsrdCommonEmptyView mediaImportEmptyView,
            @NonNull XsrdCommonLoadingView mediaImportLoadingView,
            @NonNull RecyclerView mediaImportTipsRecyclerView
    ) {
        // Both RecyclerView parameters share a type, so passing them in swapped order compiles and
        // silently exchanges the content and tips lists.
        this.root = root;
        this.mediaImportContentRecyclerView = mediaImportContentRecyclerView;
        this.mediaImportEmptyView = mediaImportEmptyView;
        this.mediaImportLoadingView = mediaImportLoadingView;
        this.mediaImportTipsRecyclerView = mediaImportTipsRecyclerView;
    }

    /**
     * Method: 加载 record_fragment_media_import 布局，并创建 [MediaImportBinding2] 对象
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
    public static MediaImportBinding2 inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflated with attach false so bind always gets the layout's own FrameLayout, whatever
        // parent is.
        View root = inflater.inflate(AppResources.layout.record_fragment_media_import, parent, false);
        // Requires a non-null parent when the flag is true; the root is added before bind, so it
        // stays in parent if a lookup then fails.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Method: 加载 record_fragment_media_import 布局，并创建 [MediaImportBinding2] 对象
     *
     * @param inflater  [LayoutInflater] 对象
     *
     * @return 绑定对象
     *
     * @see FrameLayout
     */
    @NonNull
    public static MediaImportBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    /**
     * Method: 从 [root] 找到各子视图，并创建 [MediaImportBinding2] 对象
     *
     * @param root 布局根视图
     *
     * @return 绑定对象
     */
    @NonNull
    public static MediaImportBinding2 bind(@NonNull View root) {
        // Set before each lookup so the error path can report which ID was absent.
        int id;

        // Lookups stop at the first absent view: with the empty view missing, the loading and tips
        // lookups never run.
        missingId:
        {
            // media_import_content_recycler_view 视图对象
            id = AppResources.id.media_import_content_recycler_view;
            // Returns null, not an exception, when no view under root carries this ID; the check
            // below turns that into a break.
            RecyclerView mediaImportContentRecyclerView = ViewBindings.findChildViewById(root, id);
            if (mediaImportContentRecyclerView == null) {
                break missingId;
            }
            // media_import_empty_view 视图对象
            id = AppResources.id.media_import_empty_view;
            XsrdCommonEmptyView mediaImportEmptyView = ViewBindings.findChildViewById(root, id);
            if (mediaImportEmptyView == null) {
                break missingId;
            }
            // media_import_loading_view 视图对象
            id = AppResources.id.media_import_loading_view;
            XsrdCommonLoadingView mediaImportLoadingView = ViewBindings.findChildViewById(root, id);
            if (mediaImportLoadingView == null) {
                break missingId;
            }
            // media_import_tips_recycler_view 视图对象
            id = AppResources.id.media_import_tips_recycler_view;
            RecyclerView mediaImportTipsRecyclerView = ViewBindings.findChildViewById(root, id);
            if (mediaImportTipsRecyclerView == null) {
                break missingId;
            }

            // Throws ClassCastException if root is not a FrameLayout, even though all four
            // children were found.
            return new MediaImportBinding2(
                    (FrameLayout) root,
                    mediaImportContentRecyclerView,
                    mediaImportEmptyView,
                    mediaImportLoadingView,
                    mediaImportTipsRecyclerView
            );
        }

        // For example, if media_import_loading_view is absent, id still holds that ID, and
        // getResourceName yields its package:type/entry name for the message.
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
