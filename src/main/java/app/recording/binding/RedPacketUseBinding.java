/*
 * Binds the xsrd_dialog_red_packet_use layout, a ConstraintLayout root holding sixteen required
 * children, into one object with a public final field for each. The inflate methods inflate the
 * layout and pass the root to bind. bind looks up the sixteen IDs one after another and, at the
 * first absent one, breaks out to throw with its name. Otherwise it casts the root and hands all
 * views to the constructor in the declared field order. The fields are assigned only in the
 * constructor and never change afterwards.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elravia.recording.AppResources;

public final class RedPacketUseBinding implements ViewBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;

    @NonNull
    public final ImageView buttonView;

    @NonNull
    public final ImageView closeView;

    /**
     * countDownContainer is a LinearLayout and couponContainer a ConstraintLayout. Both are
     * required, so bind throws if either ID is absent from the tree.
     */
    @NonNull
    public final LinearLayout countDownContainer;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout couponContainer;

    @NonNull
    public final TextView descView;

    /**
     * guideLine is a ConstraintLayout Guideline, yet bind still requires it. Removing or renaming
     * it in the layout makes bind throw like any other missing child.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideLine;

    @NonNull
    public final ImageView imageView;

    /**
     * limitTextView is declared as ImageView. findChildViewById has a generic return type, so if
     * the view with this ID in the layout is not an ImageView, the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final ImageView limitTextView;

    /**
     * minuteView and secondView share the JBUIRoundTextView type. The three right-side views, the
     * two price views and unitView are plain TextView.
     */
    @NonNull
    public final com.zalnevan.jbui.round.JBUIRoundTextView minuteView;

    @NonNull
    public final TextView originPriceView;

    @NonNull
    public final TextView priceView;

    @NonNull
    public final TextView rightBottomView;

    @NonNull
    public final TextView rightMiddleView;

    @NonNull
    public final TextView rightTopView;

    @NonNull
    public final com.zalnevan.jbui.round.JBUIRoundTextView secondView;

    @NonNull
    public final TextView unitView;

    /**
     * The seventeen parameters must be passed in this exact order. Many share the TextView or
     * ImageView type, so swapping two of them compiles but wires the wrong view to a field.
     */
    public RedPacketUseBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull ImageView redPacketUseButtonView, @NonNull ImageView redPacketUseCloseView,
            @NonNull LinearLayout redPacketUseCountDownContainer,
            @NonNull androidx.constraintlayout.widget.ConstraintLayout redPacketUseCouponContainer,
            @NonNull TextView redPacketUseDescView,
            @NonNull androidx.constraintlayout.widget.Guideline redPacketUseGuideLine,
            @NonNull ImageView redPacketUseImageView, @NonNull ImageView redPacketUseLimitTextView,
            @NonNull com.zalnevan.jbui.round.JBUIRoundTextView redPacketUseMinuteView,
            @NonNull TextView redPacketUseOriginPriceView, @NonNull TextView redPacketUsePriceView,
            @NonNull TextView redPacketUseRightBottomView, @NonNull TextView redPacketUseRightMiddleView,
            @NonNull TextView redPacketUseRightTopView,
            @NonNull com.zalnevan.jbui.round.JBUIRoundTextView redPacketUseSecondView,
            @NonNull TextView redPacketUseUnitView) {
        this.root = rootView;
        this.buttonView = redPacketUseButtonView;
        this.closeView = redPacketUseCloseView;
        this.countDownContainer = redPacketUseCountDownContainer;
        this.couponContainer = redPacketUseCouponContainer;
        this.descView = redPacketUseDescView;
        this.guideLine = redPacketUseGuideLine;
        this.imageView = redPacketUseImageView;
        this.limitTextView = redPacketUseLimitTextView;
        this.minuteView = redPacketUseMinuteView;
        this.originPriceView = redPacketUseOriginPriceView;
        this.priceView = redPacketUsePriceView;
        this.rightBottomView = redPacketUseRightBottomView;
        this.rightMiddleView = redPacketUseRightMiddleView;
        this.rightTopView = redPacketUseRightTopView;
        this.secondView = redPacketUseSecondView;
        this.unitView = redPacketUseUnitView;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static RedPacketUseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RedPacketUseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the inflated root. When attachToParent
        // is true, the root is added to parent afterwards, and parent must then be non-null.
        View root = inflater.inflate(AppResources.layout.xsrd_dialog_red_packet_use, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RedPacketUseBinding bind(@NonNull View rootView) {
        // id keeps the ID of the view looked up last, for the error message
        int id;
        // A failed lookup ends the block at once, so later IDs are not searched. Example: if the
        // first five views are found but red_packet_use_guide_line is absent, id holds that ID and
        // the ten remaining lookups are skipped. The message then names the guide line.
        missingId: {
            id = AppResources.id.red_packet_use_button_view;
            // Each findChildViewById call searches the views under rootView for the ID and returns
            // null when none matches. Its generic return type is inferred from the variable it is
            // assigned to.
            ImageView buttonView = ViewBindings.findChildViewById(rootView, id);
            if (buttonView == null) {
                break missingId;
            }

            id = AppResources.id.red_packet_use_close_view;
            ImageView closeView = ViewBindings.findChildViewById(rootView, id);
            if (closeView == null) {
                break missingId;
            }

            id = AppResources.id.red_packet_use_count_down_container;
            LinearLayout countDownContainer = ViewBindings.findChildViewById(rootView, id);
            if (countDownContainer == null) {
                break missingId;
            }

            id = AppResources.id.red_packet_use_coupon_container;
            androidx.constraintlayout.widget.ConstraintLayout couponContainer = ViewBindings.findChildViewById(rootView, id);
            if (couponContainer == null) {
                break missingId;
            }

            id = AppResources.id.red_packet_use_desc_view;
            TextView descView = ViewBindings.findChildViewById(rootView, id);
            if (descView == null) {
                break missingId;
            }

            id = AppResources.id.red_packet_use_guide_line;
            androidx.constraintlayout.widget.Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
            if (guideLine == null) {
                break missingId;
            }

            id = AppResources.id.red_packet_use_image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = AppResources.id.red_packet_use_limit_text_view;
            ImageView limitTextView = ViewBindings.findChildViewById(rootView, id);
            if (limitTextView == null) {
                break missingId;
            }

            id = AppResources.id.red_packet_use_minute_view;
            com.zalnevan.jbui.round.JBUIRoundTextView minuteView = ViewBindings.findChildViewById(rootView, id);
            if (minuteView == null) {
                break missingId;
            }

            id = AppResources.id.red_packet_use_origin_price_view;
            TextView originPriceView = ViewBindings.findChildViewById(rootView, id);
            if (originPriceView == null) {
                break missingId;
            }

            id = AppResources.id.red_packet_use_price_view;
            TextView priceView = ViewBindings.findChildViewById(rootView, id);
            if (priceView == null) {
                break missingId;
            }

            id = AppResources.id.red_packet_use_right_bottom_view;
            TextView rightBottomView = ViewBindings.findChildViewById(rootView, id);
            if (rightBottomView == null) {
                break missingId;
            }

            id = AppResources.id.red_packet_use_right_middle_view;
            TextView rightMiddleView = ViewBindings.findChildViewById(rootView, id);
            if (rightMiddleView == null) {
                break missingId;
            }

            id = AppResources.id.red_packet_use_right_top_view;
            TextView rightTopView = ViewBindings.findChildViewById(rootView, id);
            if (rightTopView == null) {
                break missingId;
            }

            id = AppResources.id.red_packet_use_second_view;
            com.zalnevan.jbui.round.JBUIRoundTextView secondView = ViewBindings.findChildViewById(rootView, id);
            if (secondView == null) {
                break missingId;
            }

            id = AppResources.id.red_packet_use_unit_view;
            TextView unitView = ViewBindings.findChildViewById(rootView, id);
            if (unitView == null) {
                break missingId;
            }

            // The argument order here must match the constructor's parameter order. The root cast
            // throws ClassCastException if the layout's top element is not a ConstraintLayout.
            return new RedPacketUseBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
                    buttonView, closeView, countDownContainer, couponContainer, descView,
                    guideLine, imageView, limitTextView, minuteView, originPriceView, priceView,
                    rightBottomView, rightMiddleView, rightTopView, secondView, unitView);
        }
        // Reached only through a break, so id always names a view whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
