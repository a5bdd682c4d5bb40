package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.AppResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding of the layout {@code com.elravia.recording.AppResources.layout.record_item_audio_merge_view}.
 */
public final class AudioMergeViewBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView descView;
    @NonNull
    public final JBUIRoundTextView durationView;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView numberView;
    @NonNull
    public final JBUIAlphaImageView playView;
    @NonNull
    public final JBUIRoundTextView tagView;

    public AudioMergeViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView audioItemDescView,
            @NonNull JBUIRoundTextView audioItemDurationView, @NonNull TextView audioItemNameView,
            @NonNull TextView audioItemNumberView, @NonNull JBUIAlphaImageView audioItemPlayView,
            @NonNull JBUIRoundTextView audioItemTagView) {
        // Fields are assigned as passed, without null checks; bind is what ensures every view was
        // found.
        this.root = rootView;
        this.descView = audioItemDescView;
        this.durationView = audioItemDurationView;
        this.nameView = audioItemNameView;
        this.numberView = audioItemNumberView;
        this.playView = audioItemPlayView;
        this.tagView = audioItemTagView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates {@link #getRoot() root} from {@code com.elravia.recording.AppResources.layout.record_item_audio_merge_view},
     * with {@link ViewGroup.LayoutParams LayoutParams} from a parent {@link ViewGroup}.
     *
     * @return A new instance of binding for {@code com.elravia.recording.AppResources.layout.record_item_audio_merge_view}.
     * @throws NullPointerException if {@code inflater} is {@code null}, or if {@code parent} is {@code null}
     *      while {@code attachToParent} is {@code true}.
     */
    @NonNull
    public static AudioMergeViewBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps root detached while still giving it LayoutParams from parent; attaching is
        // left to the check below.
        View root = inflater.inflate(AppResources.layout.record_item_audio_merge_view, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true and parent is null; root has
            // already been inflated by then.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Inflates {@link #getRoot() root} from {@code com.elravia.recording.AppResources.layout.record_item_audio_merge_view},
     * with no {@link ViewGroup.LayoutParams LayoutParams}.
     *
     * @return A new instance of binding for {@code com.elravia.recording.AppResources.layout.record_item_audio_merge_view}.
     * @throws NullPointerException if {@code inflater} is {@code null}.
     */
    @NonNull
    public static AudioMergeViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, root has no LayoutParams until a container adds it.
        return inflate(inflater, null, false);
    }

    /**
     * Binds {@link View views} contained within {@code rootView} to a new binding.
     *
     * @return A new instance of binding for {@link AppResources.layout#record_item_audio_merge_view} binding {@code
     *      rootView}.
     * @throws NullPointerException if a required view is missing from {@code rootView}.
     */
    @NonNull
    public static AudioMergeViewBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup. When the labeled block is left early, it names the
        // first missing view in lookup order: desc, duration, name, number, play, tag.
        int id;
        missingId: {
            id = AppResources.id.audio_item_desc_view;
            TextView audioItemDescView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (audioItemDescView == null) {
                break missingId;
            }

            id = AppResources.id.audio_item_duration_view;
            // Each cast is applied before the null test, so a view of another type with this ID
            // raises ClassCastException rather than the missing-view message.
            JBUIRoundTextView audioItemDurationView =
                    (JBUIRoundTextView) ViewBindings.findChildViewById(rootView, id);
            if (audioItemDurationView == null) {
                break missingId;
            }

            id = AppResources.id.audio_item_name_view;
            TextView audioItemNameView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (audioItemNameView == null) {
                break missingId;
            }

            id = AppResources.id.audio_item_number_view;
            TextView audioItemNumberView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (audioItemNumberView == null) {
                break missingId;
            }

            id = AppResources.id.audio_item_play_view;
            JBUIAlphaImageView audioItemPlayView =
                    (JBUIAlphaImageView) ViewBindings.findChildViewById(rootView, id);
            if (audioItemPlayView == null) {
                break missingId;
            }

            id = AppResources.id.audio_item_tag_view;
            JBUIRoundTextView audioItemTagView =
                    (JBUIRoundTextView) ViewBindings.findChildViewById(rootView, id);
            if (audioItemTagView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws ClassCastException.
            return new AudioMergeViewBinding((ConstraintLayout) rootView, audioItemDescView,
                    audioItemDurationView, audioItemNameView, audioItemNumberView,
                    audioItemPlayView, audioItemTagView);
        }
        // Only reached through a break. Turns the ID into its resource name, such as one ending in
        // id/audio_item_tag_view, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
