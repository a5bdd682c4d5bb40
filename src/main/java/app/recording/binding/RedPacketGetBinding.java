/*
 * Binds the xsrd_dialog_red_packet_get layout: a ConstraintLayout root with sixteen children.
 * These are four ImageViews, seven TextViews, minute and second JBUIRoundTextViews, a countdown
 * LinearLayout, a coupon ConstraintLayout and a Guideline. inflate produces the view tree and
 * forwards its root to bind. bind resolves every child by id in a fixed order and either returns a
 * fully populated binding or throws, naming the first id it could not find. Instances only hold
 * references; any state lives in the views they point to.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RedPacketGetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonView;

  @NonNull
  public final ImageView closeView;

  @NonNull
  public final LinearLayout countDownContainer;

  @NonNull
  public final ConstraintLayout couponContainer;

  @NonNull
  public final TextView descView;

  /**
   * A Guideline is a View subclass from ConstraintLayout, so it can be found by id and held here
   * like the other children; it positions other views but draws nothing.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView limitTextView;

  @NonNull
  public final JBUIRoundTextView minuteView;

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
  public final JBUIRoundTextView secondView;

  @NonNull
  public final TextView unitView;

  /**
   * Takes all sixteen children in field order, and bind passes them by position. Most parameters
   * are TextView or ImageView, so reordering two of the same type here would silently swap fields
   * without a compile error.
   */
  public RedPacketGetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView redPacketGetButtonView, @NonNull ImageView redPacketGetCloseView,
      @NonNull LinearLayout redPacketGetCountDownContainer,
      @NonNull ConstraintLayout redPacketGetCouponContainer,
      @NonNull TextView redPacketGetDescView, @NonNull Guideline redPacketGetGuideLine,
      @NonNull ImageView redPacketGetImageView, @NonNull ImageView redPacketGetLimitTextView,
      @NonNull JBUIRoundTextView redPacketGetMinuteView,
      @NonNull TextView redPacketGetOriginPriceView, @NonNull TextView redPacketGetPriceView,
      @NonNull TextView redPacketGetRightBottomView,
      @NonNull TextView redPacketGetRightMiddleView, @NonNull TextView redPacketGetRightTopView,
      @NonNull JBUIRoundTextView redPacketGetSecondView, @NonNull TextView redPacketGetUnitView) {
    this.rootView = rootView;
    this.buttonView = redPacketGetButtonView;
    this.closeView = redPacketGetCloseView;
    this.countDownContainer = redPacketGetCountDownContainer;
    this.couponContainer = redPacketGetCouponContainer;
    this.descView = redPacketGetDescView;
    this.guideLine = redPacketGetGuideLine;
    this.imageView = redPacketGetImageView;
    this.limitTextView = redPacketGetLimitTextView;
    this.minuteView = redPacketGetMinuteView;
    this.originPriceView = redPacketGetOriginPriceView;
    this.priceView = redPacketGetPriceView;
    this.rightBottomView = redPacketGetRightBottomView;
    this.rightMiddleView = redPacketGetRightMiddleView;
    this.rightTopView = redPacketGetRightTopView;
    this.secondView = redPacketGetSecondView;
    this.unitView = redPacketGetUnitView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RedPacketGetBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no container: the root gets no parent layout params and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RedPacketGetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that the returned view is the layout root, then attached
    // by hand if requested. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.xsrd_dialog_red_packet_get, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RedPacketGetBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Each step stores the id before its lookup, so when a break fires, id still holds the one
      // that was not found. For example, if red_packet_get_desc_view is absent, the first four
      // lookups succeed, id is left at the desc id, and the message names it.
      id = R.id.red_packet_get_button_view;
      ImageView buttonView = ViewBindings.findChildViewById(rootView, id);
      if (buttonView == null) {
        break missingId;
      }

      id = R.id.red_packet_get_close_view;
      ImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.red_packet_get_count_down_container;
      LinearLayout countDownContainer = ViewBindings.findChildViewById(rootView, id);
      if (countDownContainer == null) {
        break missingId;
      }

      id = R.id.red_packet_get_coupon_container;
      ConstraintLayout couponContainer = ViewBindings.findChildViewById(rootView, id);
      if (couponContainer == null) {
        break missingId;
      }

      id = R.id.red_packet_get_desc_view;
      TextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.red_packet_get_guide_line;
      // findChildViewById returns null when no view with the id is found under the root, and that
      // null is what sends control to the break. A found view of another type fails the implicit
      // cast instead.
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.red_packet_get_image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.red_packet_get_limit_text_view;
      ImageView limitTextView = ViewBindings.findChildViewById(rootView, id);
      if (limitTextView == null) {
        break missingId;
      }

      id = R.id.red_packet_get_minute_view;
      JBUIRoundTextView minuteView = ViewBindings.findChildViewById(rootView, id);
      if (minuteView == null) {
        break missingId;
      }

      id = R.id.red_packet_get_origin_price_view;
      TextView originPriceView = ViewBindings.findChildViewById(rootView, id);
      if (originPriceView == null) {
        break missingId;
      }

      id = R.id.red_packet_get_price_view;
      TextView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.red_packet_get_right_bottom_view;
      TextView rightBottomView = ViewBindings.findChildViewById(rootView, id);
      if (rightBottomView == null) {
        break missingId;
      }

      id = R.id.red_packet_get_right_middle_view;
      TextView rightMiddleView = ViewBindings.findChildViewById(rootView, id);
      if (rightMiddleView == null) {
        break missingId;
      }

      id = R.id.red_packet_get_right_top_view;
      TextView rightTopView = ViewBindings.findChildViewById(rootView, id);
      if (rightTopView == null) {
        break missingId;
      }

      id = R.id.red_packet_get_second_view;
      JBUIRoundTextView secondView = ViewBindings.findChildViewById(rootView, id);
      if (secondView == null) {
        break missingId;
      }

      id = R.id.red_packet_get_unit_view;
      TextView unitView = ViewBindings.findChildViewById(rootView, id);
      if (unitView == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed. The root cast throws ClassCastException if
      // the passed view is not a ConstraintLayout.
      return new RedPacketGetBinding((ConstraintLayout) rootView, buttonView, closeView,
          countDownContainer, couponContainer, descView, guideLine, imageView, limitTextView,
          minuteView, originPriceView, priceView, rightBottomView, rightMiddleView, rightTopView,
          secondView, unitView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // the layout id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
