package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elravia.recording.AppResources;

/**
 * Type: viewBinding定义
 */
public final class HomeMainBannerBinding implements ViewBinding {

    /**
     * 视图根节点
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView homeMainBannerImageView;

    /**
     * 构造函数
     *
     * @param root                       视图根节点
     * @param homeMainBannerImageView    布局中id为: home_main_banner_image_view 的 [ImageView] 对象
     */
    public HomeMainBannerBinding(
            @NonNull ConstraintLayout root,
            @NonNull ImageView homeMainBannerImageView
    ) {
        this.root = root;
        this.homeMainBannerImageView = homeMainBannerImageView;
    }

    /**
     * Method: 加载 record_item_home_main_banner 布局，并创建 [HomeMainBannerBinding] 对象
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
    public static HomeMainBannerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // parent is used only for LayoutParams. Attaching is left to the next line.
        View root = inflater.inflate(AppResources.layout.record_item_home_main_banner, parent, false);
        // If attachToParent is true and parent is null, this throws NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Method: 加载 record_item_home_main_banner 布局，并创建 [HomeMainBannerBinding] 对象
     *
     * @param inflater  [LayoutInflater] 对象
     *
     * @return 绑定对象
     *
     * @see ConstraintLayout
     */
    @NonNull
    public static HomeMainBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Method: 从 [root] 找到子视图，并创建 [HomeMainBannerBinding] 对象
     *
     * @param root 布局根视图
     *
     * @return 绑定对象
     */
    @NonNull
    public static HomeMainBannerBinding bind(@NonNull View root) {
        // There is only one required view, so the error is thrown inline instead of through a
        // labeled block.
        int id;

        // home_main_banner_image_view 视图对象
        id = AppResources.id.home_main_banner_image_view;
        // A view with this id that is not an ImageView throws ClassCastException rather than
        // giving null.
        ImageView homeMainBannerImageView = ViewBindings.findChildViewById(root, id);
        if (homeMainBannerImageView == null) {
            // Resolves the id to its resource name for the message.
            String missingId = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root must be a ConstraintLayout. Any other top view throws ClassCastException.
        return new HomeMainBannerBinding(
                (ConstraintLayout) root,
                homeMainBannerImageView
        );
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

}
