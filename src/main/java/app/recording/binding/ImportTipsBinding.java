package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elravia.recording.AppResources;

/**
 * Type: viewBinding定义
 */
public final class ImportTipsBinding implements ViewBinding {

    /**
     * 视图根节点
     */
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ImageView importTipsImageView;

    /**
     * 构造函数
     *
     * @param root                     视图根节点
     * @param importTipsImageView      布局中id为: import_tips_image_view 的 [ImageView] 对象
     */
    public ImportTipsBinding(
            @NonNull FrameLayout root,
            @NonNull ImageView importTipsImageView
    ) {
        this.root = root;
        this.importTipsImageView = importTipsImageView;
    }

    /**
     * Method: 加载 record_item_import_tips_view 布局，并创建 [ImportTipsBinding] 对象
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
    public static ImportTipsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // parent is used only for LayoutParams. Attaching is left to the next line.
        View root = inflater.inflate(AppResources.layout.record_item_import_tips_view, parent, false);
        // If attachToParent is true and parent is null, this throws NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Method: 加载 record_item_import_tips_view 布局，并创建 [ImportTipsBinding] 对象
     *
     * @param inflater  [LayoutInflater] 对象
     *
     * @return 绑定对象
     *
     * @see FrameLayout
     */
    @NonNull
    public static ImportTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Method: 从 [root] 找到子视图，并创建 [ImportTipsBinding] 对象
     *
     * @param root 布局根视图
     *
     * @return 绑定对象
     */
    @NonNull
    public static ImportTipsBinding bind(@NonNull View root) {
        // There is only one required view, so the error is thrown inline instead of through a
        // labeled block.
        int id;

        // import_tips_image_view 视图对象
        id = AppResources.id.import_tips_image_view;
        // A view with this id that is not an ImageView throws ClassCastException rather than
        // giving null.
        ImageView importTipsImageView = ViewBindings.findChildViewById(root, id);
        if (importTipsImageView == null) {
            // Resolves the id to its resource name for the message.
            String missingId = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root must be a FrameLayout. Any other top view throws ClassCastException.
        return new ImportTipsBinding(
                (FrameLayout) root,
                importTipsImageView
        );
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

}
