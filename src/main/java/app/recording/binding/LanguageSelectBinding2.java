package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elravia.recording.AppResources;

/**
 * Type: viewBinding定义
 */
public final class LanguageSelectBinding2 implements ViewBinding {

    /**
     * 视图根节点
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView languageSelectCheckView;

    @NonNull
    public final ImageView languageSelectImageView;

    @NonNull
    public final TextView languageSelectNameView;

    /**
     * 构造函数
     *
     * @param root                          视图根节点
     * @param languageSelectCheckView       布局中id为: language_select_check_view 的 [ImageView] 对象
     * @param languageSelectImageView       布局中id为: language_select_image_view 的 [ImageView] 对象
     * @param languageSelectNameView        布局中id为: language_select_name_view 的 [TextView] 对象
     */
    public LanguageSelectBinding2(
            @NonNull ConstraintLayout root,
            @NonNull ImageView languageSelectCheckView,
            @NonNull ImageView languageSelectImageView,
            @NonNull TextView languageSelectNameView
    ) {
        this.root = root;
        this.languageSelectCheckView = languageSelectCheckView;
        this.languageSelectImageView = languageSelectImageView;
        this.languageSelectNameView = languageSelectNameView;
    }

    /**
     * Method: 加载 record_item_language_select_view 布局，并创建 [LanguageSelectBinding2] 对象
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
    public static LanguageSelectBinding2 inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // parent is passed without attaching, so the root's layout_ attributes become parent
        // LayoutParams. Attaching is done on the next line.
        View root = inflater.inflate(AppResources.layout.record_item_language_select_view, parent, false);
        // If attachToParent is true and parent is null, this throws NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Method: 加载 record_item_language_select_view 布局，并创建 [LanguageSelectBinding2] 对象
     *
     * @param inflater  [LayoutInflater] 对象
     *
     * @return 绑定对象
     *
     * @see ConstraintLayout
     */
    @NonNull
    public static LanguageSelectBinding2 inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes produce no parent LayoutParams and nothing
        // is attached.
        return inflate(inflater, null, false);
    }

    /**
     * Method: 从 [root] 找到各子视图，并创建 [LanguageSelectBinding2] 对象
     *
     * @param root 布局根视图
     *
     * @return 绑定对象
     */
    @NonNull
    public static LanguageSelectBinding2 bind(@NonNull View root) {
        // Holds the id of the latest lookup, so after a break it names the missing view.
        int id;

        // Lookups run in this order. When several views are missing, only the first is reported.
        missingId:
        {
            // language_select_check_view 视图对象
            id = AppResources.id.language_select_check_view;
            // Both ImageView fields are told apart only by id. A view of another class under this
            // id throws ClassCastException.
            ImageView languageSelectCheckView = ViewBindings.findChildViewById(root, id);
            if (languageSelectCheckView == null) {
                break missingId;
            }
            // language_select_image_view 视图对象
            id = AppResources.id.language_select_image_view;
            ImageView languageSelectImageView = ViewBindings.findChildViewById(root, id);
            if (languageSelectImageView == null) {
                break missingId;
            }
            // language_select_name_view 视图对象
            id = AppResources.id.language_select_name_view;
            TextView languageSelectNameView = ViewBindings.findChildViewById(root, id);
            if (languageSelectNameView == null) {
                break missingId;
            }

            // The top view must be a ConstraintLayout. This cast runs only after all three lookups
            // succeed.
            return new LanguageSelectBinding2(
                    (ConstraintLayout) root,
                    languageSelectCheckView,
                    languageSelectImageView,
                    languageSelectNameView
            );
        }

        // The message shows the resource name, e.g. ending in id/language_select_name_view.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

}
