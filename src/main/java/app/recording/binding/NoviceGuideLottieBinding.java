package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.elravia.recording.AppResources;

/**
 * Type: viewBinding定义
 */
public final class NoviceGuideLottieBinding implements ViewBinding {

    /**
     * 视图根节点
     */
    @NonNull
    public final View root;

    /**
     * Only bind sets this, and bind throws rather than pass null, so it is never null.
     */
    @NonNull
    public final LottieAnimationView noviceGuideLottieView;

    /**
     * 构造函数
     *
     * @param root                    视图根节点
     * @param noviceGuideLottieView   布局中id为: novice_guide_lottie_view 的 [LottieAnimationView] 对象
     */
    public NoviceGuideLottieBinding(
            @NonNull View root,
            @NonNull LottieAnimationView noviceGuideLottieView
    ) {
        this.root = root;
        this.noviceGuideLottieView = noviceGuideLottieView;
    }

    /**
     * Method: 将 novice_guide_lottie_view 布局加载到 [parent]，并创建 [NoviceGuideLottieBinding] 对象
     *
     * @param inflater  [LayoutInflater] 对象
     * @param parent    父容器根节点
     *
     * @return 绑定对象
     *
     * @see LottieAnimationView
     */
    @NonNull
    public static NoviceGuideLottieBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        // parent is required: the layout is always attached to it, and parent itself becomes the
        // binding's root.
        if (parent == null) throw new NullPointerException("parent");
        // This two-argument form attaches to parent, so callers cannot opt out of attaching.
        inflater.inflate(AppResources.layout.novice_guide_lottie_view, parent);
        return bind(parent);
    }

    /**
     * Method: 从 [root] 找到 novice_guide_lottie_view 视图，并创建 [NoviceGuideLottieBinding] 对象
     *
     * @param root 父容器根节点
     *
     * @return 绑定对象
     */
    @NonNull
    public static NoviceGuideLottieBinding bind(@NonNull View root) {
        int id;

        // novice_guide_lottie_view 视图对象
        id = AppResources.id.novice_guide_lottie_view;
        LottieAnimationView noviceGuideLottieView = ViewBindings.findChildViewById(root, id);
        if (noviceGuideLottieView == null) {
            // Reached only when the id is not found under root. The message gives the full
            // resource name, not the number.
            String missingId = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new NoviceGuideLottieBinding(
                root,
                noviceGuideLottieView
        );
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

}
