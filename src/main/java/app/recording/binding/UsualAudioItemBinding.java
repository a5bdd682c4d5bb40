/*
 * Exposes the six children of the usual audio item layout and its ConstraintLayout root as final
 * public fields. inflate creates the tree and always returns bind's result. bind checks the
 * button, desc, duration, name, play and tag views in that order. If any is absent, it stops at
 * once and throws with that view's resource name; otherwise it builds the binding in one
 * constructor call.
 */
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

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.R;

/**
 * A view binding object for the {@link R.layout#record_item_usual_audio_view} layout.
 */
public final class UsualAudioItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    /**
     * One of three JBUIRoundTextView fields, along with audioItemDuration and audioItemTag. They
     * are told apart only by the id each was found by.
     */
    @NonNull
    public final JBUIRoundTextView audioItemButton;

    @NonNull
    public final TextView audioItemDesc;

    @NonNull
    public final JBUIRoundTextView audioItemDuration;

    @NonNull
    public final TextView audioItemName;

    @NonNull
    public final JBUIAlphaImageView audioItemPlay;

    @NonNull
    public final JBUIRoundTextView audioItemTag;

    /**
     * The button, duration and tag parameters share a type, as do desc and name, so a call that
     * swaps any pair compiles but binds the wrong views. No argument is checked for null.
     */
    public UsualAudioItemBinding(@NonNull ConstraintLayout rootView, @NonNull JBUIRoundTextView audioItemButtonView, @NonNull TextView audioItemDescView, @NonNull JBUIRoundTextView audioItemDurationView, @NonNull TextView audioItemNameView, @NonNull JBUIAlphaImageView audioItemPlayView, @NonNull JBUIRoundTextView audioItemTagView) {
        this.root = rootView;
        this.audioItemButton = audioItemButtonView;
        this.audioItemDesc = audioItemDescView;
        this.audioItemDuration = audioItemDurationView;
        this.audioItemName = audioItemNameView;
        this.audioItemPlay = audioItemPlayView;
        this.audioItemTag = audioItemTagView;
    }

    @NonNull
    public static UsualAudioItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached so the result is the item root. A true attachToParent with a
        // null parent makes addView throw.
        View root = inflater.inflate(R.layout.record_item_usual_audio_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UsualAudioItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from its layout_ attributes until it is
        // added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UsualAudioItemBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block: each failed lookup leaves id set to that resource and jumps past the
        // constructor to the throw.
        missingId:
        {
            id = R.id.audio_item_button_view;
            JBUIRoundTextView audioItemButton = ViewBindings.findChildViewById(rootView, id);
            if (audioItemButton == null) {
                break missingId;
            }

            id = R.id.audio_item_desc_view;
            TextView audioItemDesc = ViewBindings.findChildViewById(rootView, id);
            if (audioItemDesc == null) {
                break missingId;
            }

            id = R.id.audio_item_duration_view;
            // For example, with the button and desc present but the duration absent, the break
            // happens here; the name, play and tag lookups are never tried, and the message names
            // audio_item_duration_view.
            JBUIRoundTextView audioItemDuration = ViewBindings.findChildViewById(rootView, id);
            if (audioItemDuration == null) {
                break missingId;
            }

            id = R.id.audio_item_name_view;
            TextView audioItemName = ViewBindings.findChildViewById(rootView, id);
            if (audioItemName == null) {
                break missingId;
            }

            id = R.id.audio_item_play_view;
            JBUIAlphaImageView audioItemPlay = ViewBindings.findChildViewById(rootView, id);
            if (audioItemPlay == null) {
                break missingId;
            }

            id = R.id.audio_item_tag_view;
            JBUIRoundTextView audioItemTag = ViewBindings.findChildViewById(rootView, id);
            if (audioItemTag == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded. The cast requires rootView to be a
            // ConstraintLayout.
            return new UsualAudioItemBinding((ConstraintLayout) rootView, audioItemButton, audioItemDesc, audioItemDuration, audioItemName, audioItemPlay, audioItemTag);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName turns the int id back into its package:type/entry name, so the message
        // shows a readable id rather than a number.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
