/*
 * Creates or wraps a dialog layout rooted in a ConstraintLayout. It exposes two round text views,
 * two text views, a plain View and an ImageView as final fields. Each inflate overload finishes in
 * bind, so every path into the class checks the same six ids. bind looks them up one after another
 * and returns a binding only when all six are found. The first one that is absent stops the search
 * and is reported by resource name in a NullPointerException. The instance holds only the views it
 * was built with.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.AppResources;

public final class DialogCommonUsualBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final JBUIRoundTextView cancelView;

    @NonNull
    public final JBUIRoundTextView confirmView;

    @NonNull
    public final TextView contentView;

    @NonNull
    public final View holderView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ImageView topImageView;

    /**
     * The constructor stores the views exactly as given and checks none of them. Callers that
     * bypass bind must therefore pass views that belong to one layout.
     */
    public DialogCommonUsualBinding(@NonNull ConstraintLayout rootView,
            @NonNull JBUIRoundTextView dialogCommonCancelView,
            @NonNull JBUIRoundTextView dialogCommonConfirmView, @NonNull TextView dialogCommonContentView,
            @NonNull View dialogCommonHolderView, @NonNull TextView dialogCommonTitleView,
            @NonNull ImageView dialogCommonTopImageView) {
        this.rootView = rootView;
        this.cancelView = dialogCommonCancelView;
        this.confirmView = dialogCommonConfirmView;
        this.contentView = dialogCommonContentView;
        this.holderView = dialogCommonHolderView;
        this.titleView = dialogCommonTitleView;
        this.topImageView = dialogCommonTopImageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCommonUsualBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach off gives root layout params derived from the
        // parent. Attaching happens only on request, and in that case parent must not be null.
        View root = inflater.inflate(AppResources.layout.xsrd_dialog_common_usual, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCommonUsualBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the root that is returned has not been
        // added to any view group.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCommonUsualBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Lookups run in a fixed order: cancel, confirm, content, holder, title, top image. A null
        // from any of them breaks out here, past the return, to the exception code.
        missingId: {
            id = AppResources.id.dialog_common_cancel_view;
            // findChildViewById searches the views below rootView. Its generic result is cast on
            // assignment, so a view with this id but a different type throws ClassCastException
            // rather than taking the missing-id path.
            JBUIRoundTextView cancelView = ViewBindings.findChildViewById(rootView, id);
            if (cancelView == null) {
                break missingId;
            }

            id = AppResources.id.dialog_common_confirm_view;
            JBUIRoundTextView confirmView = ViewBindings.findChildViewById(rootView, id);
            if (confirmView == null) {
                break missingId;
            }

            id = AppResources.id.dialog_common_content_view;
            TextView contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = AppResources.id.dialog_common_holder_view;
            View holderView = ViewBindings.findChildViewById(rootView, id);
            if (holderView == null) {
                break missingId;
            }

            id = AppResources.id.dialog_common_title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = AppResources.id.dialog_common_top_image_view;
            ImageView topImageView = ViewBindings.findChildViewById(rootView, id);
            if (topImageView == null) {
                break missingId;
            }

            // The cast requires rootView to be a ConstraintLayout. Any other root type throws
            // ClassCastException, even when all six children were found.
            return new DialogCommonUsualBinding((ConstraintLayout) rootView, cancelView, confirmView,
                    contentView, holderView, titleView, topImageView);
        }
        // id still holds the last id tried. For example, if cancel and confirm are found but the
        // content view is not, the message names the content view's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
