package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elravia.recording.AppResources;
import com.elravia.recording.usual.widget.XsrdCommonEmptyView;
import com.elravia.recording.usual.widget.XsrdCommonLoadingView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding of the layout {@code com.elravia.recording.AppResources.layout.record_fragment_bgm_choose}.
 */
public final class BgmChooseFragmentBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final XsrdCommonEmptyView emptyView;
    @NonNull
    public final XsrdCommonLoadingView loadingView;
    @NonNull
    public final RecyclerView recyclerView;

    public BgmChooseFragmentBinding(@NonNull FrameLayout rootView,
            @NonNull XsrdCommonEmptyView bgmChooseFragEmptyView,
            @NonNull XsrdCommonLoadingView bgmChooseFragLoadingView,
            @NonNull RecyclerView bgmChooseFragRecyclerView) {
        // Assigned as given with no null checks; bind is what guarantees each view exists.
        this.root = rootView;
        this.emptyView = bgmChooseFragEmptyView;
        this.loadingView = bgmChooseFragLoadingView;
        this.recyclerView = bgmChooseFragRecyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Inflates {@link #getRoot() root} from {@code com.elravia.recording.AppResources.layout.record_fragment_bgm_choose},
     * with {@link ViewGroup.LayoutParams LayoutParams} from a parent {@link ViewGroup}.
     *
     * @return A new instance of binding for {@code com.elravia.recording.AppResources.layout.record_fragment_bgm_choose}.
     * @throws NullPointerException if {@code inflater} is {@code null}, or if {@code parent} is {@code null}
     *      while {@code attachToParent} is {@code true}.
     */
    @NonNull
    public static BgmChooseFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so parent only shapes root's LayoutParams; the branch below does
        // any attaching.
        View root = inflater.inflate(AppResources.layout.record_fragment_bgm_choose, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when asked to attach to a null parent.
            parent.addView(root);
        }
        // Binding follows the add, so a failed bind can leave root attached to parent.
        return bind(root);
    }

    /**
     * Inflates {@link #getRoot() root} from {@code com.elravia.recording.AppResources.layout.record_fragment_bgm_choose},
     * with no {@link ViewGroup.LayoutParams LayoutParams}.
     *
     * @return A new instance of binding for {@code com.elravia.recording.AppResources.layout.record_fragment_bgm_choose}.
     * @throws NullPointerException if {@code inflater} is {@code null}.
     */
    @NonNull
    public static BgmChooseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Binds {@link View views} contained within {@code rootView} to a new binding.
     *
     * @return A new instance of binding for {@link AppResources.layout#record_fragment_bgm_choose} binding {@code
     *      rootView}.
     * @throws NullPointerException if a required view is missing from {@code rootView}.
     */
    @NonNull
    public static BgmChooseFragmentBinding bind(@NonNull View rootView) {
        // After a break, id is the first missing view in the order empty, loading, recycler.
        int id;
        missingId: {
            id = AppResources.id.bgm_choose_frag_empty_view;
            // A view with this ID but another type throws ClassCastException here, ahead of the
            // null check.
            XsrdCommonEmptyView bgmChooseFragEmptyView =
                    (XsrdCommonEmptyView) ViewBindings.findChildViewById(rootView, id);
            if (bgmChooseFragEmptyView == null) {
                break missingId;
            }

            id = AppResources.id.bgm_choose_frag_loading_view;
            XsrdCommonLoadingView bgmChooseFragLoadingView =
                    (XsrdCommonLoadingView) ViewBindings.findChildViewById(rootView, id);
            if (bgmChooseFragLoadingView == null) {
                break missingId;
            }

            id = AppResources.id.bgm_choose_frag_recycler_view;
            RecyclerView bgmChooseFragRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (bgmChooseFragRecyclerView == null) {
                break missingId;
            }

            // The layout root must be a FrameLayout; otherwise this cast throws
            // ClassCastException.
            return new BgmChooseFragmentBinding((FrameLayout) rootView, bgmChooseFragEmptyView,
                    bgmChooseFragLoadingView, bgmChooseFragRecyclerView);
        }
        // Names the missing view by resource name, for example one ending in
        // id/bgm_choose_frag_loading_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
