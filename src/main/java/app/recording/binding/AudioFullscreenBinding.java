/*
 * Binds the record_activity_audio_fullscreen layout, whose root is a NestedScrollView holding a
 * container and a text view. inflate builds the tree, attaches it to a parent on request, and
 * passes it to bind. bind finds both children by id and either returns the binding or throws with
 * the first missing id.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elravia.recording.AppResources;

public final class AudioFullscreenBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView root;

    @NonNull
    public final LinearLayout containerView;

    @NonNull
    public final TextView textView;

    public AudioFullscreenBinding(@NonNull NestedScrollView root,
        @NonNull LinearLayout containerView, @NonNull TextView textView) {
        this.root = root;
        this.containerView = containerView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return root;
    }

    @NonNull
    public static AudioFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AudioFullscreenBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the scroll view itself rather than the parent,
        // and bind needs that view for its cast.
        View root = inflater.inflate(AppResources.layout.record_activity_audio_fullscreen, parent, false);
        if (attachToParent) {
            // A non-null parent is required whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AudioFullscreenBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view, keeping its id for the error message.
        int id;
        // containerView is checked before textView, so if both are absent the message names
        // fullscreen_container_view.
        missingId: {
            id = AppResources.id.fullscreen_container_view;
            LinearLayout containerView = ViewBindings.findChildViewById(rootView, id);
            if (containerView == null) {
                break missingId;
            }

            id = AppResources.id.fullscreen_text_view;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The cast needs the layout root to be a NestedScrollView. A different root class
            // fails here even after both children were found.
            return new AudioFullscreenBinding((NestedScrollView) rootView, containerView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
