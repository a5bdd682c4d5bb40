/*
 * Wraps one inflated row layout and exposes its root plus eleven child views as final fields, so
 * callers avoid repeated lookups. Either inflate overload builds the view tree and passes it to
 * bind, which finds each required child by id, casts it, and hands them all to the constructor.
 * bind can also wrap a view tree that was inflated elsewhere. A binding is only returned when
 * every child was found, and its fields are set once in the constructor, so it stays tied to the
 * root it was built from.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.round.JBUIRoundConstraintLayout;
import com.zalnevan.jbui.round.JBUIRoundLinearLayout;
import com.elravia.recording.AppResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding of the layout {@code com.elravia.recording.AppResources.layout.record_item_audio_trans_right}.
 */
public final class AudioTransRightItemBinding implements ViewBinding {

    /**
     * The same object getRoot returns; bind fills it by casting the whole rootView to
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout root;

    /**
     * Each field below holds the child that bind found under the matching audio_trans id, with the
     * prefix dropped from the name; for example, audio_trans_more_copy becomes moreCopy.
     */
    @NonNull
    public final JBUIRoundConstraintLayout contentContainer;
    /**
     * Typed as a plain View because bind stores it without a cast, so a view of any type with this
     * id is accepted.
     */
    @NonNull
    public final View dividerView;
    @NonNull
    public final ImageView dstPlayView;
    @NonNull
    public final TextView dstTextView;
    @NonNull
    public final JBUIRoundLinearLayout moreContainer;
    @NonNull
    public final TextView moreCopy;
    @NonNull
    public final TextView moreDelete;
    @NonNull
    public final TextView moreEdit;
    @NonNull
    public final TextView moreFullscreen;
    @NonNull
    public final JBUIAlphaImageView moreView;
    @NonNull
    public final TextView srcTextView;

    /**
     * Does no lookups and no null checks, and the NonNull annotations are not enforced at runtime,
     * so direct callers must pass real views themselves.
     */
    public AudioTransRightItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull JBUIRoundConstraintLayout audioTransContentContainer,
            @NonNull View audioTransDividerView, @NonNull ImageView audioTransDstPlayView,
            @NonNull TextView audioTransDstTextView,
            @NonNull JBUIRoundLinearLayout audioTransMoreContainer,
            @NonNull TextView audioTransMoreCopy, @NonNull TextView audioTransMoreDelete,
            @NonNull TextView audioTransMoreEdit, @NonNull TextView audioTransMoreFullscreen,
            @NonNull JBUIAlphaImageView audioTransMoreView, @NonNull TextView audioTransSrcTextView) {
        this.root = rootView;
        this.contentContainer = audioTransContentContainer;
        this.dividerView = audioTransDividerView;
        this.dstPlayView = audioTransDstPlayView;
        this.dstTextView = audioTransDstTextView;
        this.moreContainer = audioTransMoreContainer;
        this.moreCopy = audioTransMoreCopy;
        this.moreDelete = audioTransMoreDelete;
        this.moreEdit = audioTransMoreEdit;
        this.moreFullscreen = audioTransMoreFullscreen;
        this.moreView = audioTransMoreView;
        this.srcTextView = audioTransSrcTextView;
    }

    /**
     * The return type is narrowed to ConstraintLayout, so callers can use layout-specific methods
     * without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates {@link #getRoot() root} from {@code com.elravia.recording.AppResources.layout.record_item_audio_trans_right},
     * with {@link ViewGroup.LayoutParams LayoutParams} from a parent {@link ViewGroup}.
     *
     * @return A new instance of binding for {@code com.elravia.recording.AppResources.layout.record_item_audio_trans_right}.
     * @throws NullPointerException if {@code inflater} is {@code null}, or if {@code parent} is {@code null}
     *      while {@code attachToParent} is {@code true}.
     */
    @NonNull
    public static AudioTransRightItemBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching the view, while a non-null parent still
        // supplies the LayoutParams; attaching is done explicitly below.
        View root = inflater.inflate(AppResources.layout.record_item_audio_trans_right, parent, false);
        // The view is added before bind runs, so if bind then throws, the root remains attached to
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Inflates {@link #getRoot() root} from {@code com.elravia.recording.AppResources.layout.record_item_audio_trans_right},
     * with no {@link ViewGroup.LayoutParams LayoutParams}.
     *
     * @return A new instance of binding for {@code com.elravia.recording.AppResources.layout.record_item_audio_trans_right}.
     * @throws NullPointerException if {@code inflater} is {@code null}.
     */
    @NonNull
    public static AudioTransRightItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Binds {@link View views} contained within {@code rootView} to a new binding.
     *
     * @return A new instance of binding for {@link AppResources.layout#record_item_audio_trans_right} binding {@code
     *      rootView}.
     * @throws NullPointerException if a required view is missing from {@code rootView}.
     */
    @NonNull
    public static AudioTransRightItemBinding bind(@NonNull View rootView) {
        // Always holds the last id looked up, so after a break it names the first child that was
        // absent.
        int id;
        // Each break skips the return and falls through to the throw after this block. Lookups run
        // in the fixed order below, so if both the divider and more_copy children are missing, the
        // message names only the divider.
        missingId: {
            id = AppResources.id.audio_trans_content_container;
            // A view that has this id but a different type throws ClassCastException here, not the
            // missing-view NullPointerException.
            JBUIRoundConstraintLayout audioTransContentContainer =
                    (JBUIRoundConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (audioTransContentContainer == null) {
                break missingId;
            }

            id = AppResources.id.audio_trans_divider_view;
            // No cast is applied here, matching the plain View field type.
            View audioTransDividerView = ViewBindings.findChildViewById(rootView, id);
            if (audioTransDividerView == null) {
                break missingId;
            }

            id = AppResources.id.audio_trans_dst_play_view;
            ImageView audioTransDstPlayView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (audioTransDstPlayView == null) {
                break missingId;
            }

            id = AppResources.id.audio_trans_dst_text_view;
            TextView audioTransDstTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (audioTransDstTextView == null) {
                break missingId;
            }

            id = AppResources.id.audio_trans_more_container;
            JBUIRoundLinearLayout audioTransMoreContainer =
                    (JBUIRoundLinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (audioTransMoreContainer == null) {
                break missingId;
            }

            id = AppResources.id.audio_trans_more_copy;
            TextView audioTransMoreCopy = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (audioTransMoreCopy == null) {
                break missingId;
            }

            id = AppResources.id.audio_trans_more_delete;
            TextView audioTransMoreDelete = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (audioTransMoreDelete == null) {
                break missingId;
            }

            id = AppResources.id.audio_trans_more_edit;
            TextView audioTransMoreEdit = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (audioTransMoreEdit == null) {
                break missingId;
            }

            id = AppResources.id.audio_trans_more_fullscreen;
            TextView audioTransMoreFullscreen = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (audioTransMoreFullscreen == null) {
                break missingId;
            }

            id = AppResources.id.audio_trans_more_view;
            JBUIAlphaImageView audioTransMoreView =
                    (JBUIAlphaImageView) ViewBindings.findChildViewById(rootView, id);
            if (audioTransMoreView == null) {
                break missingId;
            }

            id = AppResources.id.audio_trans_src_text_view;
            TextView audioTransSrcTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (audioTransSrcTextView == null) {
                break missingId;
            }

            // Runs only after all eleven children were found; a root that is not a
            // ConstraintLayout throws ClassCastException at this cast.
            return new AudioTransRightItemBinding((ConstraintLayout) rootView, audioTransContentContainer,
                    audioTransDividerView, audioTransDstPlayView, audioTransDstTextView,
                    audioTransMoreContainer, audioTransMoreCopy, audioTransMoreDelete,
                    audioTransMoreEdit, audioTransMoreFullscreen, audioTransMoreView,
                    audioTransSrcTextView);
        }
        // Reached only through a break; the int id is turned into its full resource name so the
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
