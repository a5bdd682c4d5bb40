package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.AppResources;

/**
 * Type: viewBinding定义
 */
public final class BgmItemBinding implements ViewBinding {

    /**
     * 视图根节点
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final JBUIAlphaTextView bgmItemChooseView;

    @NonNull
    public final TextView bgmItemDescView;

    @NonNull
    public final TextView bgmItemNameView;

    @NonNull
    public final JBUIRoundTextView bgmItemPlayView;

    /**
     * 构造函数
     *
     * @param root                   视图根节点
     * @param bgmItemChooseView      布局中id为: bgm_item_choose_view 的 [JBUIAlphaTextView] 对象
     * @param bgmItemDescView        布局中id为: bgm_item_desc_view 的 [TextView] 对象
     * @param bgmItemNameView        布局中id为: bgm_item_name_view 的 [TextView] 对象
     * @param bgmItemPlayView        布局中id为: bgm_item_play_view 的 [JBUIRoundTextView] 对象
     */
    public BgmItemBinding(
            @NonNull ConstraintLayout root,
            @NonNull JBUIAlphaTextView bgmItemChooseView,
            @NonNull TextView bgmItemDescView,
            @NonNull TextView bgmItemNameView,
            @NonNull JBUIRoundTextView bgmItemPlayView
    ) {
        this.root = root;
        this.bgmItemChooseView = bgmItemChooseView;
        this.bgmItemDescView = bgmItemDescView;
        this.bgmItemNameView = bgmItemNameView;
        this.bgmItemPlayView = bgmItemPlayView;
    }

    /**
     * Method: 加载 record_item_bg_music_view 布局，并创建 [BgmItemBinding] 对象
     *
     * @param inflater  [LayoutInflater] 对象
     * @param parent    父容器根节点
     * @param attachToParent 是否添加到 [parent]
     *
     * @return 绑定对象
     *
     * @see ConstraintLayout
     */
    @NonNull
    public static BgmItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // parent is passed but not attached to, so the root's layout_ attributes still become
        // parent LayoutParams.
        View root = inflater.inflate(AppResources.layout.record_item_bg_music_view, parent, false);
        // When attachToParent is true, parent must be non-null or this throws
        // NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Method: 加载 record_item_bg_music_view 布局，并创建 [BgmItemBinding] 对象
     *
     * @param inflater  [LayoutInflater] 对象
     *
     * @return 绑定对象
     *
     * @see ConstraintLayout
     */
    @NonNull
    public static BgmItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes produce no parent LayoutParams.
        return inflate(inflater, null, false);
    }

    /**
     * Method: 从 [root] 找到各子视图，并创建 [BgmItemBinding] 对象
     *
     * @param root 布局根视图
     *
     * @return 绑定对象
     */
    @NonNull
    public static BgmItemBinding bind(@NonNull View root) {
        // Always holds the id last searched for. It is read only on the failure path.
        int id;

        // A break skips the constructor and falls through to the throw below. The first missing
        // view in order is reported.
        missingId:
        {
            // bgm_item_choose_view 视图对象
            id = AppResources.id.bgm_item_choose_view;
            JBUIAlphaTextView bgmItemChooseView = ViewBindings.findChildViewById(root, id);
            if (bgmItemChooseView == null) {
                break missingId;
            }
            // bgm_item_desc_view 视图对象
            id = AppResources.id.bgm_item_desc_view;
            // bgm_item_desc_view and bgm_item_name_view are both TextView, so only the id keeps
            // them apart.
            TextView bgmItemDescView = ViewBindings.findChildViewById(root, id);
            if (bgmItemDescView == null) {
                break missingId;
            }
            // bgm_item_name_view 视图对象
            id = AppResources.id.bgm_item_name_view;
            TextView bgmItemNameView = ViewBindings.findChildViewById(root, id);
            if (bgmItemNameView == null) {
                break missingId;
            }
            // bgm_item_play_view 视图对象
            id = AppResources.id.bgm_item_play_view;
            JBUIRoundTextView bgmItemPlayView = ViewBindings.findChildViewById(root, id);
            if (bgmItemPlayView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new BgmItemBinding(
                    (ConstraintLayout) root,
                    bgmItemChooseView,
                    bgmItemDescView,
                    bgmItemNameView,
                    bgmItemPlayView
            );
        }

        // The message names the view by resource name, e.g. ending in id/bgm_item_play_view.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

}
