package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnevan.jbui.alpha.JBUIAlphaConstraintLayout;
import com.elravia.recording.AppResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding of the layout {@code com.elravia.recording.AppResources.layout.record_item_audio_more_view}.
 */
public final class AudioMoreViewBinding implements ViewBinding {

    @NonNull
    public final JBUIAlphaConstraintLayout root;

    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ImageView viptagView;

    public AudioMoreViewBinding(@NonNull JBUIAlphaConstraintLayout rootView,
            @NonNull ImageView audioMoreImageView, @NonNull TextView audioMoreTitleView,
            @NonNull ImageView audioMoreViptagView) {
        // No null checks; only bind guarantees these views are present.
        this.root = rootView;
        this.imageView = audioMoreImageView;
        this.titleView = audioMoreTitleView;
        this.viptagView = audioMoreViptagView;
    }

    /**
     * Declared with the root's own type so callers get it without a cast.
     */
    @Override
    @NonNull
    public JBUIAlphaConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates {@link #getRoot() root} from {@code com.elravia.recording.AppResources.layout.record_item_audio_more_view},
     * with {@link ViewGroup.LayoutParams LayoutParams} from a parent {@link ViewGroup}.
     *
     * @return A new instance of binding for {@code com.elravia.recording.AppResources.layout.record_item_audio_more_view}.
     * @throws NullPointerException if {@code inflater} is {@code null}, or if {@code parent} is {@code null}
     *      while {@code attachToParent} is {@code true}.
     */
    @NonNull
    public static AudioMoreViewBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false means parent only supplies LayoutParams; the add below attaches root at
        // most once.
        View root = inflater.inflate(AppResources.layout.record_item_audio_more_view, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true while parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Inflates {@link #getRoot() root} from {@code com.elravia.recording.AppResources.layout.record_item_audio_more_view},
     * with no {@link ViewGroup.LayoutParams LayoutParams}.
     *
     * @return A new instance of binding for {@code com.elravia.recording.AppResources.layout.record_item_audio_more_view}.
     * @throws NullPointerException if {@code inflater} is {@code null}.
     */
    @NonNull
    public static AudioMoreViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Binds {@link View views} contained within {@code rootView} to a new binding.
     *
     * @return A new instance of binding for {@link AppResources.layout#record_item_audio_more_view} binding {@code
     *      rootView}.
     * @throws NullPointerException if a required view is missing from {@code rootView}.
     */
    @NonNull
    public static AudioMoreViewBinding bind(@NonNull View rootView) {
        // After a break, id is the first missing of the three views, checked in the order image,
        // title, viptag.
        int id;
        missingId: {
            id = AppResources.id.audio_more_image_view;
            // A view found with the wrong type fails this cast with ClassCastException before the
            // null check runs.
            ImageView audioMoreImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (audioMoreImageView == null) {
                break missingId;
            }

            id = AppResources.id.audio_more_title_view;
            TextView audioMoreTitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (audioMoreTitleView == null) {
                break missingId;
            }

            id = AppResources.id.audio_more_viptag_view;
            ImageView audioMoreViptagView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (audioMoreViptagView == null) {
                break missingId;
            }

            // rootView must be a JBUIAlphaConstraintLayout, the type getRoot returns; other roots
            // throw ClassCastException.
            return new AudioMoreViewBinding((JBUIAlphaConstraintLayout) rootView, audioMoreImageView,
                    audioMoreTitleView, audioMoreViptagView);
        }
        // The message carries the resource name, for example one ending in
        // id/audio_more_title_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
