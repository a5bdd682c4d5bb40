/*
 * Creates or wraps a dialog layout rooted in a ConstraintLayout. It exposes two ImageViews, a
 * round text view, two TextViews and a Guideline as final fields. Both inflate overloads hand the
 * new root to bind, which looks up the six ids in a fixed order. bind throws with the resource
 * name of the first id it cannot find. Only when all six exist does it cast the root and construct
 * the binding.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.AppResources;

public final class TrailLimitBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView bgView;

    @NonNull
    public final ImageView closeView;

    @NonNull
    public final JBUIRoundTextView confirmView;

    @NonNull
    public final TextView contentView;

    @NonNull
    public final Guideline guideLine;

    @NonNull
    public final TextView titleView;

    /**
     * Stores each view as passed and checks none of them. Views supplied outside bind are not
     * verified to share a layout.
     */
    public TrailLimitBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView trailLimitBgView,
            @NonNull ImageView trailLimitCloseView, @NonNull JBUIRoundTextView trailLimitConfirmView,
            @NonNull TextView trailLimitContentView, @NonNull Guideline trailLimitGuideLine,
            @NonNull TextView trailLimitTitleView) {
        this.rootView = rootView;
        this.bgView = trailLimitBgView;
        this.closeView = trailLimitCloseView;
        this.confirmView = trailLimitConfirmView;
        this.contentView = trailLimitContentView;
        this.guideLine = trailLimitGuideLine;
        this.titleView = trailLimitTitleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TrailLimitBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only so the inflater can produce layout params for root. Attaching
        // stays off until the explicit step below.
        View root = inflater.inflate(AppResources.layout.xsrd_dialog_trail_limit_view, parent, false);
        // If attachToParent is true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TrailLimitBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the returned root is detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TrailLimitBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // A failed lookup breaks out of this labeled block, skipping the return and reaching the
        // exception code.
        missingId: {
            id = AppResources.id.trail_limit_bg_view;
            // findChildViewById searches below rootView, and its generic result is cast on
            // assignment. A view with this id of a different type throws ClassCastException rather
            // than taking the missing-id path.
            ImageView bgView = ViewBindings.findChildViewById(rootView, id);
            if (bgView == null) {
                break missingId;
            }

            id = AppResources.id.trail_limit_close_view;
            ImageView closeView = ViewBindings.findChildViewById(rootView, id);
            if (closeView == null) {
                break missingId;
            }

            id = AppResources.id.trail_limit_confirm_view;
            JBUIRoundTextView confirmView = ViewBindings.findChildViewById(rootView, id);
            if (confirmView == null) {
                break missingId;
            }

            id = AppResources.id.trail_limit_content_view;
            TextView contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            // The Guideline is required in the same way as the visible views, so a layout without
            // it fails here.
            id = AppResources.id.trail_limit_guide_line;
            Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
            if (guideLine == null) {
                break missingId;
            }

            id = AppResources.id.trail_limit_title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // The cast needs the root to be a ConstraintLayout. The constructor arguments must
            // stay in the constructor's parameter order.
            return new TrailLimitBinding((ConstraintLayout) rootView, bgView, closeView, confirmView,
                    contentView, guideLine, titleView);
        }
        // For example, with the background, close, confirm and content views found but the
        // guideline missing, id holds the guideline's id, and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
