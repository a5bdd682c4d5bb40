/*
 * Gives typed access to the root and four required children of the xsrd_dialog_audio_rename
 * layout. Both inflate overloads inflate that layout and pass the new root to bind. bind finds the
 * cancel, confirm, edit and title views in that order and builds the binding only when all four
 * exist.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elravia.recording.AppResources;

/**
 * The fields hold the same view objects that sit in the inflated tree, so text set through them,
 * for example on editView, shows in the displayed layout.
 */
public final class AudioRenameBinding implements ViewBinding {
    @NonNull
    public final com.zalnevan.jbui.round.JBUIRoundConstraintLayout root;

    @NonNull
    public final com.zalnevan.jbui.round.JBUIRoundTextView cancelView;

    @NonNull
    public final com.zalnevan.jbui.round.JBUIRoundTextView confirmView;

    @NonNull
    public final com.zalnevan.jbui.round.JBUIRoundEditText editView;

    @NonNull
    public final TextView titleView;

    public AudioRenameBinding(@NonNull com.zalnevan.jbui.round.JBUIRoundConstraintLayout rootView,
            @NonNull com.zalnevan.jbui.round.JBUIRoundTextView audioRenameCancelView,
            @NonNull com.zalnevan.jbui.round.JBUIRoundTextView audioRenameConfirmView,
            @NonNull com.zalnevan.jbui.round.JBUIRoundEditText audioRenameEditView,
            @NonNull TextView audioRenameTitleView) {
        this.root = rootView;
        this.cancelView = audioRenameCancelView;
        this.confirmView = audioRenameConfirmView;
        this.editView = audioRenameEditView;
        this.titleView = audioRenameTitleView;
    }

    @Override
    @NonNull
    public com.zalnevan.jbui.round.JBUIRoundConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static AudioRenameBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without parent layout parameters and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AudioRenameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResources.layout.xsrd_dialog_audio_rename, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AudioRenameBinding bind(@NonNull View rootView) {
        // id keeps the ID of the view looked up last, for the error message
        int id;
        // The labeled block gives one exit for every failed lookup: any break skips the remaining
        // lookups and the constructor call and falls through to the throw. Example: if cancel and
        // confirm are found but the edit view is absent, id still holds audio_rename_edit_view.
        // The title is then never looked up, and the message names the edit view.
        missingId: {
            id = AppResources.id.audio_rename_cancel_view;
            com.zalnevan.jbui.round.JBUIRoundTextView cancelView = ViewBindings.findChildViewById(rootView, id);
            if (cancelView == null) {
                break missingId;
            }

            id = AppResources.id.audio_rename_confirm_view;
            com.zalnevan.jbui.round.JBUIRoundTextView confirmView = ViewBindings.findChildViewById(rootView, id);
            if (confirmView == null) {
                break missingId;
            }

            id = AppResources.id.audio_rename_edit_view;
            com.zalnevan.jbui.round.JBUIRoundEditText editView = ViewBindings.findChildViewById(rootView, id);
            if (editView == null) {
                break missingId;
            }

            id = AppResources.id.audio_rename_title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            return new AudioRenameBinding((com.zalnevan.jbui.round.JBUIRoundConstraintLayout) rootView,
                    cancelView, confirmView, editView, titleView);
        }
        // getResourceName turns the numeric ID into its package:type/name form, so the exception
        // text is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
