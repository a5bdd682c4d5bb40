package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elravia.recording.AppResources;
import com.elravia.recording.usual.widget.XsrdCommonEmptyView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding of the layout {@code com.elravia.recording.AppResources.layout.record_fragment_sound_effect}.
 */
public final class SoundEffectFragmentBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final XsrdCommonEmptyView emptyView;
    @NonNull
    public final RecyclerView recyclerView;

    public SoundEffectFragmentBinding(@NonNull FrameLayout rootView,
            @NonNull XsrdCommonEmptyView soundEffectEmptyView,
            @NonNull RecyclerView soundEffectRecyclerView) {
        // No null checks; only views found by bind are guaranteed non-null.
        this.root = rootView;
        this.emptyView = soundEffectEmptyView;
        this.recyclerView = soundEffectRecyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Inflates {@link #getRoot() root} from {@code com.elravia.recording.AppResources.layout.record_fragment_sound_effect},
     * with {@link ViewGroup.LayoutParams LayoutParams} from a parent {@link ViewGroup}.
     *
     * @return A new instance of binding for {@code com.elravia.recording.AppResources.layout.record_fragment_sound_effect}.
     * @throws NullPointerException if {@code inflater} is {@code null}, or if {@code parent} is {@code null}
     *      while {@code attachToParent} is {@code true}.
     */
    @NonNull
    public static SoundEffectFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps root detached while taking LayoutParams from parent; attaching is done only
        // below.
        View root = inflater.inflate(AppResources.layout.record_fragment_sound_effect, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        // A failed bind here leaves root already added to parent.
        return bind(root);
    }

    /**
     * Inflates {@link #getRoot() root} from {@code com.elravia.recording.AppResources.layout.record_fragment_sound_effect},
     * with no {@link ViewGroup.LayoutParams LayoutParams}.
     *
     * @return A new instance of binding for {@code com.elravia.recording.AppResources.layout.record_fragment_sound_effect}.
     * @throws NullPointerException if {@code inflater} is {@code null}.
     */
    @NonNull
    public static SoundEffectFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Binds {@link View views} contained within {@code rootView} to a new binding.
     *
     * @return A new instance of binding for {@link AppResources.layout#record_fragment_sound_effect} binding {@code
     *      rootView}.
     * @throws NullPointerException if a required view is missing from {@code rootView}.
     */
    @NonNull
    public static SoundEffectFragmentBinding bind(@NonNull View rootView) {
        // id ends up holding the ID of the first view not found: the empty view, then the recycler
        // view.
        int id;
        missingId: {
            id = AppResources.id.sound_effect_empty_view;
            // A view of the wrong type under this ID throws ClassCastException before the null
            // test.
            XsrdCommonEmptyView soundEffectEmptyView =
                    (XsrdCommonEmptyView) ViewBindings.findChildViewById(rootView, id);
            if (soundEffectEmptyView == null) {
                break missingId;
            }

            id = AppResources.id.sound_effect_recycler_view;
            RecyclerView soundEffectRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (soundEffectRecyclerView == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a FrameLayout, even when both children
            // exist.
            return new SoundEffectFragmentBinding((FrameLayout) rootView, soundEffectEmptyView,
                    soundEffectRecyclerView);
        }
        // Turns the ID into its resource name, such as one ending in
        // id/sound_effect_recycler_view, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
