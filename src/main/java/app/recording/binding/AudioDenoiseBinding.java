/*
 * Wraps the record_activity_audio_fuc_denoise layout so callers get typed references to its seven
 * required child views under a LinearLayout root. Either inflate overload builds the tree and
 * passes its root to bind. bind looks up each child by ID and returns a binding holding all of
 * them, or throws a NullPointerException naming the first ID it could not find. All fields are
 * final and set once, so a binding always refers to the tree it was built from; inflating again
 * produces a new binding rather than updating this one.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.elravia.recording.AppResources;
import com.elravia.recording.usual.widget.XsrdCommonEmptyView;
import com.elravia.recording.usual.widget.XsrdCommonLoadingView;

/**
 * Type: viewBinding定义
 */
public final class AudioDenoiseBinding implements ViewBinding {

    /**
     * 视图根节点
     */
    @NonNull
    public final LinearLayout root;

    /**
     * Filled from audio_denoise_empty_view; several field names here drop the audio_denoise
     * prefix, so match fields to the layout by the IDs used in bind, not by field name.
     */
    @NonNull
    public final XsrdCommonEmptyView viewEmpty;

    @NonNull
    public final JBUIAlphaTextView importView;

    /**
     * Filled from audio_denoise_loading_view.
     */
    @NonNull
    public final XsrdCommonLoadingView viewLoading;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final View audioDenoiseStatusBar;

    /**
     * Filled from audio_denoise_title_back.
     */
    @NonNull
    public final JBUIAlphaImageView titleBack;

    @NonNull
    public final TextView audioDenoiseTitleView;

    /**
     * 构造函数
     *
     * @param root                          视图根节点
     * @param audioDenoiseEmptyView         布局中id为: audio_denoise_empty_view 的 [XsrdCommonEmptyView] 对象
     * @param audioDenoiseImportView        布局中id为: audio_denoise_import_view 的 [JBUIAlphaTextView] 对象
     * @param audioDenoiseLoadingView       布局中id为: audio_denoise_loading_view 的 [XsrdCommonLoadingView] 对象
     * @param audioDenoiseRecyclerView      布局中id为: audio_denoise_recycler_view 的 [RecyclerView] 对象
     * @param audioDenoiseStatusBar         布局中id为: audio_denoise_status_bar 的 [View] 对象
     * @param audioDenoiseTitleBack         布局中id为: audio_denoise_title_back 的 [JBUIAlphaImageView] 对象
     * @param audioDenoiseTitleView         布局中id为: audio_denoise_title_view 的 [TextView] 对象
     */
    public AudioDenoiseBinding(
            @NonNull LinearLayout root,
            @NonNull XsrdCommonEmptyView audioDenoiseEmptyView,
            @NonNull JBUIAlphaTextView audioDenoiseImportView,
            @NonNull XsrdCommonLoadingView audioDenoiseLoadingView,
            @NonNull RecyclerView audioDenoiseRecyclerView,
            @NonNull View audioDenoiseStatusBar,
            @NonNull JBUIAlphaImageView audioDenoiseTitleBack,
            @NonNull TextView audioDenoiseTitleView
    ) {
        // The constructor stores the views exactly as given and checks nothing, so a caller other
        // than bind must keep this argument order; two arguments of compatible types swapped would
        // still compile but bind the wrong views.
        this.root = root;
        this.viewEmpty = audioDenoiseEmptyView;
        this.importView = audioDenoiseImportView;
        this.viewLoading = audioDenoiseLoadingView;
        this.recyclerView = audioDenoiseRecyclerView;
        this.audioDenoiseStatusBar = audioDenoiseStatusBar;
        this.titleBack = audioDenoiseTitleBack;
        this.audioDenoiseTitleView = audioDenoiseTitleView;
    }

    /**
     * Method: 加载 record_activity_audio_fuc_denoise 布局，并创建 [AudioDenoiseBinding] 对象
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
    public static AudioDenoiseBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing false keeps the new root detached while still letting parent supply its layout
        // params, so bind receives the layout's own root and never parent itself.
        View root = inflater.inflate(AppResources.layout.record_activity_audio_fuc_denoise, parent, false);
        // With attachToParent true, parent must be non-null or addView throws. The view is added
        // before the lookups run, so it stays attached even if bind then throws.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Method: 加载 record_activity_audio_fuc_denoise 布局，并创建 [AudioDenoiseBinding] 对象
     *
     * @param inflater  [LayoutInflater] 对象
     *
     * @return 绑定对象
     *
     * @see LinearLayout
     */
    @NonNull
    public static AudioDenoiseBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, nothing is attached and the root's layout_ attributes have no container
        // to supply params.
        return inflate(inflater, null, false);
    }

    /**
     * Method: 从 [root] 找到各子视图，并创建 [AudioDenoiseBinding] 对象
     *
     * @param root 布局根视图
     *
     * @return 绑定对象
     */
    @NonNull
    public static AudioDenoiseBinding bind(@NonNull View root) {
        // Reassigned before every lookup so that after a break it still holds the ID that failed.
        int id;

        // Each failed lookup breaks out of this block to the error path below. Lookups run in this
        // fixed order, so only the first missing ID is reported even when several are absent.
        missingId:
        {
            // audio_denoise_empty_view 视图对象
            id = AppResources.id.audio_denoise_empty_view;
            // findChildViewById searches the views under root and returns null, instead of
            // throwing, when nothing matches.
            XsrdCommonEmptyView audioDenoiseEmptyView = ViewBindings.findChildViewById(root, id);
            if (audioDenoiseEmptyView == null) {
                break missingId;
            }
            // audio_denoise_import_view 视图对象
            id = AppResources.id.audio_denoise_import_view;
            JBUIAlphaTextView audioDenoiseImportView = ViewBindings.findChildViewById(root, id);
            if (audioDenoiseImportView == null) {
                break missingId;
            }
            // audio_denoise_loading_view 视图对象
            id = AppResources.id.audio_denoise_loading_view;
            XsrdCommonLoadingView audioDenoiseLoadingView = ViewBindings.findChildViewById(root, id);
            if (audioDenoiseLoadingView == null) {
                break missingId;
            }
            // audio_denoise_recycler_view 视图对象
            id = AppResources.id.audio_denoise_recycler_view;
            RecyclerView audioDenoiseRecyclerView = ViewBindings.findChildViewById(root, id);
            if (audioDenoiseRecyclerView == null) {
                break missingId;
            }
            // audio_denoise_status_bar 视图对象
            id = AppResources.id.audio_denoise_status_bar;
            View audioDenoiseStatusBar = ViewBindings.findChildViewById(root, id);
            if (audioDenoiseStatusBar == null) {
                break missingId;
            }
            // audio_denoise_title_back 视图对象
            id = AppResources.id.audio_denoise_title_back;
            JBUIAlphaImageView audioDenoiseTitleBack = ViewBindings.findChildViewById(root, id);
            if (audioDenoiseTitleBack == null) {
                break missingId;
            }
            // audio_denoise_title_view 视图对象
            id = AppResources.id.audio_denoise_title_view;
            TextView audioDenoiseTitleView = ViewBindings.findChildViewById(root, id);
            if (audioDenoiseTitleView == null) {
                break missingId;
            }

            // The cast requires root to be a LinearLayout; any other root type throws
            // ClassCastException here, after all seven lookups have passed.
            return new AudioDenoiseBinding(
                    (LinearLayout) root,
                    audioDenoiseEmptyView,
                    audioDenoiseImportView,
                    audioDenoiseLoadingView,
                    audioDenoiseRecyclerView,
                    audioDenoiseStatusBar,
                    audioDenoiseTitleBack,
                    audioDenoiseTitleView
            );
        }

        // This point is reached only through a break. Example: if audio_denoise_import_view is
        // absent, the empty-view lookup succeeds, id is set to the import ID, that lookup returns
        // null, and getResourceName turns the number into its package:type/entry name for the
        // message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the constructor's LinearLayout, typed narrower than View so callers need no
        // cast.
        return root;
    }

}
