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
 * A view binding of the layout {@code com.elravia.recording.AppResources.layout.record_item_audio_import_view}.
 */
public final class AudioImportViewBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final JBUIRoundTextView buttonView;
    @NonNull
    public final TextView descView;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final JBUIAlphaImageView playView;

    public AudioImportViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull JBUIRoundTextView audioImportButtonView, @NonNull TextView audioImportDescView,
            @NonNull TextView audioImportNameView, @NonNull JBUIAlphaImageView audioImportPlayView) {
        // No null checks here; callers other than bind must supply all four views.
        this.root = rootView;
        this.buttonView = audioImportButtonView;
        this.descView = audioImportDescView;
        this.nameView = audioImportNameView;
        this.playView = audioImportPlayView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates {@link #getRoot() root} from {@code com.elravia.recording.AppResources.layout.record_item_audio_import_view},
     * with {@link ViewGroup.LayoutParams LayoutParams} from a parent {@link ViewGroup}.
     *
     * @return A new instance of binding for {@code com.elravia.recording.AppResources.layout.record_item_audio_import_view}.
     * @throws NullPointerException if {@code inflater} is {@code null}, or if {@code parent} is {@code null}
     *      while {@code attachToParent} is {@code true}.
     */
    @NonNull
    public static AudioImportViewBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so parent only supplies LayoutParams; the optional add
        // below is the single place root joins parent.
        View root = inflater.inflate(AppResources.layout.record_item_audio_import_view, parent, false);
        if (attachToParent) {
            // With attachToParent true and parent null this throws NullPointerException after
            // inflation.
            parent.addView(root);
        }
        // Binding happens after the add, so a missing view throws with root already in parent.
        return bind(root);
    }

    /**
     * Inflates {@link #getRoot() root} from {@code com.elravia.recording.AppResources.layout.record_item_audio_import_view},
     * with no {@link ViewGroup.LayoutParams LayoutParams}.
     *
     * @return A new instance of binding for {@code com.elravia.recording.AppResources.layout.record_item_audio_import_view}.
     * @throws NullPointerException if {@code inflater} is {@code null}.
     */
    @NonNull
    public static AudioImportViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Binds {@link View views} contained within {@code rootView} to a new binding.
     *
     * @return A new instance of binding for {@link AppResources.layout#record_item_audio_import_view} binding {@code
     *      rootView}.
     * @throws NullPointerException if a required view is missing from {@code rootView}.
     */
    @NonNull
    public static AudioImportViewBinding bind(@NonNull View rootView) {
        // Holds the ID of the latest lookup; after a break it is the first of the four views that
        // was not found.
        int id;
        missingId: {
            id = AppResources.id.audio_import_button_view;
            // A found view of the wrong type throws ClassCastException here, before the null
            // check, since only null passes a cast unchecked.
            JBUIRoundTextView audioImportButtonView =
                    (JBUIRoundTextView) ViewBindings.findChildViewById(rootView, id);
            if (audioImportButtonView == null) {
                break missingId;
            }

            id = AppResources.id.audio_import_desc_view;
            TextView audioImportDescView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (audioImportDescView == null) {
                break missingId;
            }

            id = AppResources.id.audio_import_name_view;
            TextView audioImportNameView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (audioImportNameView == null) {
                break missingId;
            }

            id = AppResources.id.audio_import_play_view;
            JBUIAlphaImageView audioImportPlayView =
                    (JBUIAlphaImageView) ViewBindings.findChildViewById(rootView, id);
            if (audioImportPlayView == null) {
                break missingId;
            }

            // Throws ClassCastException unless rootView is a ConstraintLayout, even with all four
            // children present.
            return new AudioImportViewBinding((ConstraintLayout) rootView, audioImportButtonView,
                    audioImportDescView, audioImportNameView, audioImportPlayView);
        }
        // Reports the resource name, such as one ending in id/audio_import_desc_view, rather than
        // the raw integer ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
