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
 * A view binding of the layout {@code com.elravia.recording.AppResources.layout.record_item_file_audio_view}.
 */
public final class FileAudioViewBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final JBUIRoundTextView buttonView;
    @NonNull
    public final TextView descView;
    @NonNull
    public final JBUIRoundTextView durationView;
    @NonNull
    public final JBUIAlphaImageView moreView;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final JBUIAlphaImageView playView;
    @NonNull
    public final JBUIRoundTextView tagView;

    public FileAudioViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull JBUIRoundTextView audioItemButtonView, @NonNull TextView audioItemDescView,
            @NonNull JBUIRoundTextView audioItemDurationView,
            @NonNull JBUIAlphaImageView audioItemMoreView, @NonNull TextView audioItemNameView,
            @NonNull JBUIAlphaImageView audioItemPlayView, @NonNull JBUIRoundTextView audioItemTagView) {
        // Views are stored without null checks; only bind makes sure each was found.
        this.root = rootView;
        this.buttonView = audioItemButtonView;
        this.descView = audioItemDescView;
        this.durationView = audioItemDurationView;
        this.moreView = audioItemMoreView;
        this.nameView = audioItemNameView;
        this.playView = audioItemPlayView;
        this.tagView = audioItemTagView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates {@link #getRoot() root} from {@code com.elravia.recording.AppResources.layout.record_item_file_audio_view},
     * with {@link ViewGroup.LayoutParams LayoutParams} from a parent {@link ViewGroup}.
     *
     * @return A new instance of binding for {@code com.elravia.recording.AppResources.layout.record_item_file_audio_view}.
     * @throws NullPointerException if {@code inflater} is {@code null}, or if {@code parent} is {@code null}
     *      while {@code attachToParent} is {@code true}.
     */
    @NonNull
    public static FileAudioViewBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // false leaves root unattached but still builds LayoutParams from parent; attaching
        // happens only in the branch below.
        View root = inflater.inflate(AppResources.layout.record_item_file_audio_view, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here, after
            // inflation.
            parent.addView(root);
        }
        // bind runs after the add, so a missing view throws with root already inside parent.
        return bind(root);
    }

    /**
     * Inflates {@link #getRoot() root} from {@code com.elravia.recording.AppResources.layout.record_item_file_audio_view},
     * with no {@link ViewGroup.LayoutParams LayoutParams}.
     *
     * @return A new instance of binding for {@code com.elravia.recording.AppResources.layout.record_item_file_audio_view}.
     * @throws NullPointerException if {@code inflater} is {@code null}.
     */
    @NonNull
    public static FileAudioViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means root gets no LayoutParams from inflation.
        return inflate(inflater, null, false);
    }

    /**
     * Binds {@link View views} contained within {@code rootView} to a new binding.
     *
     * @return A new instance of binding for {@link AppResources.layout#record_item_file_audio_view} binding {@code
     *      rootView}.
     * @throws NullPointerException if a required view is missing from {@code rootView}.
     */
    @NonNull
    public static FileAudioViewBinding bind(@NonNull View rootView) {
        // id is updated before each lookup. On a break it names the first absent view in the order
        // button, desc, duration, more, name, play, tag.
        int id;
        missingId: {
            id = AppResources.id.audio_item_button_view;
            // The cast comes before the null test. Null passes it, but a view of another type
            // throws ClassCastException instead of the missing-view error.
            JBUIRoundTextView audioItemButtonView =
                    (JBUIRoundTextView) ViewBindings.findChildViewById(rootView, id);
            if (audioItemButtonView == null) {
                break missingId;
            }

            id = AppResources.id.audio_item_desc_view;
            TextView audioItemDescView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (audioItemDescView == null) {
                break missingId;
            }

            id = AppResources.id.audio_item_duration_view;
            JBUIRoundTextView audioItemDurationView =
                    (JBUIRoundTextView) ViewBindings.findChildViewById(rootView, id);
            if (audioItemDurationView == null) {
                break missingId;
            }

            id = AppResources.id.audio_item_more_view;
            JBUIAlphaImageView audioItemMoreView =
                    (JBUIAlphaImageView) ViewBindings.findChildViewById(rootView, id);
            if (audioItemMoreView == null) {
                break missingId;
            }

            id = AppResources.id.audio_item_name_view;
            TextView audioItemNameView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (audioItemNameView == null) {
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

            // Throws ClassCastException if rootView is not a ConstraintLayout, even when all seven
            // children were found.
            return new FileAudioViewBinding((ConstraintLayout) rootView, audioItemButtonView,
                    audioItemDescView, audioItemDurationView, audioItemMoreView, audioItemNameView,
                    audioItemPlayView, audioItemTagView);
        }
        // Reached only by a break. The resource name, such as one ending in
        // id/audio_item_more_view, is clearer in the message than the integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
