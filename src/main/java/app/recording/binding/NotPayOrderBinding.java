/*
 * Creates or wraps a dialog layout rooted in a ConstraintLayout and exposes twelve of its children
 * as final fields. These are three Guidelines, two ImageViews, one round constraint-layout
 * container and six TextViews. Both inflate overloads hand the new root to bind, the only method
 * here that checks the children. bind looks up the twelve ids in a fixed order and stops at the
 * first one it cannot find, throwing with that id's resource name. Only when all twelve are
 * present does it cast the root and build the binding. The Guidelines are required just like the
 * visible views, so a layout lacking any of them also fails.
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

import com.zalnevan.jbui.round.JBUIRoundConstraintLayout;
import com.elravia.recording.AppResources;

public final class NotPayOrderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Guideline bottomGuideLine;

    @NonNull
    public final ImageView closeView;

    @NonNull
    public final JBUIRoundConstraintLayout couponContainer;

    @NonNull
    public final TextView couponTextView;

    @NonNull
    public final TextView everyDayPriceView;

    @NonNull
    public final Guideline guideLine;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView originPrice;

    @NonNull
    public final TextView priceView;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final Guideline topGuideLine;

    @NonNull
    public final TextView unitView;

    /**
     * Each view is stored as passed. bind supplies them all from one inflated tree, but the
     * constructor itself checks nothing, including null.
     */
    public NotPayOrderBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline notpayGuideBottomGuideLine, @NonNull ImageView notpayGuideCloseView,
            @NonNull JBUIRoundConstraintLayout notpayGuideCouponContainer,
            @NonNull TextView notpayGuideCouponTextView, @NonNull TextView notpayGuideEveryDayPriceView,
            @NonNull Guideline notpayGuideGuideLine, @NonNull ImageView notpayGuideImageView,
            @NonNull TextView notpayGuideOriginPrice, @NonNull TextView notpayGuidePriceView,
            @NonNull TextView notpayGuideTitleTextView, @NonNull Guideline notpayGuideTopGuideLine,
            @NonNull TextView notpayGuideUnitView) {
        this.rootView = rootView;
        this.bottomGuideLine = notpayGuideBottomGuideLine;
        this.closeView = notpayGuideCloseView;
        this.couponContainer = notpayGuideCouponContainer;
        this.couponTextView = notpayGuideCouponTextView;
        this.everyDayPriceView = notpayGuideEveryDayPriceView;
        this.guideLine = notpayGuideGuideLine;
        this.imageView = notpayGuideImageView;
        this.originPrice = notpayGuideOriginPrice;
        this.priceView = notpayGuidePriceView;
        this.titleTextView = notpayGuideTitleTextView;
        this.topGuideLine = notpayGuideTopGuideLine;
        this.unitView = notpayGuideUnitView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotPayOrderBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only so the inflater can create layout params for root. Passing false
        // keeps root detached until the step below.
        View root = inflater.inflate(AppResources.layout.xsrd_dialog_not_pay_order, parent, false);
        if (attachToParent) {
            // Attaching is done by hand here. parent must be non-null whenever attachToParent is
            // true, or this call fails.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotPayOrderBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the returned root stands alone and has no
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotPayOrderBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Every lookup below either continues or breaks out of this labeled block. Breaking skips
        // the return and reaches the exception code after the block.
        missingId: {
            // A Guideline counts as required in the same way as a visible view, so a layout
            // without this id fails here before any other child is checked.
            id = AppResources.id.notpay_guide_bottom_guide_line;
            // The generic lookup result is cast on assignment. A view that has this id but is not
            // a Guideline throws ClassCastException instead of the missing-id exception.
            Guideline bottomGuideLine = ViewBindings.findChildViewById(rootView, id);
            if (bottomGuideLine == null) {
                break missingId;
            }

            id = AppResources.id.notpay_guide_close_view;
            ImageView closeView = ViewBindings.findChildViewById(rootView, id);
            if (closeView == null) {
                break missingId;
            }

            id = AppResources.id.notpay_guide_coupon_container;
            // The container is fetched by its own id like the other views. The coupon text view
            // after it is still searched from rootView, not from this container, so it is found
            // wherever it sits below the root.
            JBUIRoundConstraintLayout couponContainer = ViewBindings.findChildViewById(rootView, id);
            if (couponContainer == null) {
                break missingId;
            }

            id = AppResources.id.notpay_guide_coupon_text_view;
            TextView couponTextView = ViewBindings.findChildViewById(rootView, id);
            if (couponTextView == null) {
                break missingId;
            }

            id = AppResources.id.notpay_guide_every_day_price_view;
            TextView everyDayPriceView = ViewBindings.findChildViewById(rootView, id);
            if (everyDayPriceView == null) {
                break missingId;
            }

            id = AppResources.id.notpay_guide_guide_line;
            Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
            if (guideLine == null) {
                break missingId;
            }

            id = AppResources.id.notpay_guide_image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = AppResources.id.notpay_guide_origin_price;
            TextView originPrice = ViewBindings.findChildViewById(rootView, id);
            if (originPrice == null) {
                break missingId;
            }

            id = AppResources.id.notpay_guide_price_view;
            TextView priceView = ViewBindings.findChildViewById(rootView, id);
            if (priceView == null) {
                break missingId;
            }

            id = AppResources.id.notpay_guide_title_text_view;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = AppResources.id.notpay_guide_top_guide_line;
            Guideline topGuideLine = ViewBindings.findChildViewById(rootView, id);
            if (topGuideLine == null) {
                break missingId;
            }

            id = AppResources.id.notpay_guide_unit_view;
            TextView unitView = ViewBindings.findChildViewById(rootView, id);
            if (unitView == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a ConstraintLayout, and anything else
            // throws ClassCastException. The arguments follow the constructor's parameter order,
            // so reordering either side would put a view in the wrong field without any error if
            // the types happen to match.
            return new NotPayOrderBinding((ConstraintLayout) rootView, bottomGuideLine, closeView,
                    couponContainer, couponTextView, everyDayPriceView, guideLine, imageView, originPrice,
                    priceView, titleTextView, topGuideLine, unitView);
        }
        // id still holds the id that failed. For example, if the first eleven views are found and
        // only the unit view is missing, the message names the unit view's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
