/*
 * Gives typed access to the views of one dialog layout. inflate builds the view tree from the
 * layout resource and hands its root to bind, or a caller passes a root it already has straight to
 * bind. bind finds each required child by id and casts it to its declared type, then passes all of
 * them with the root to the constructor, which stores them in public final fields. A missing child
 * stops binding with an exception naming its resource id, so a returned instance has every field
 * filled.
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

import com.elravia.recording.AppResources;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChargeExitBinding implements ViewBinding {
  /**
   * Top of the tree; bind casts the view it receives to ConstraintLayout, so a layout with a root
   * of another class fails there with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout alipayView;

  @NonNull
  public final ImageView closeView;

  @NonNull
  public final TextView everyDayPriceView;

  @NonNull
  public final ConstraintLayout imageContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView leftTextView;

  @NonNull
  public final Guideline middleGuideLine;

  @NonNull
  public final TextView middlePriceView;

  @NonNull
  public final TextView rightTextView;

  @NonNull
  public final Guideline topGuideLine;

  @NonNull
  public final LinearLayout weipayView;

  /**
   * Arguments are positional and several share a type, so swapping leftTextView, middlePriceView
   * and rightTextView (all TextView) would still compile; this order, with middlePriceView before
   * middleGuideLine, differs from the field order above and must match the call in bind.
   */
  public ChargeExitBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout chargeGuideAlipayView, @NonNull ImageView chargeGuideCloseView,
      @NonNull TextView chargeGuideEveryDayPriceView,
      @NonNull ConstraintLayout chargeGuideImageContainer, @NonNull ImageView chargeGuideImageView,
      @NonNull TextView chargeGuideMLeftTextView, @NonNull TextView chargeGuideMMiddlePriceView,
      @NonNull TextView chargeGuideMRightTextView, @NonNull Guideline chargeGuideMiddleGuideLine,
      @NonNull Guideline chargeGuideTopGuideLine, @NonNull LinearLayout chargeGuideWeipayView) {
    this.rootView = rootView;
    this.alipayView = chargeGuideAlipayView;
    this.closeView = chargeGuideCloseView;
    this.everyDayPriceView = chargeGuideEveryDayPriceView;
    this.imageContainer = chargeGuideImageContainer;
    this.imageView = chargeGuideImageView;
    this.leftTextView = chargeGuideMLeftTextView;
    this.middlePriceView = chargeGuideMMiddlePriceView;
    this.rightTextView = chargeGuideMRightTextView;
    this.middleGuideLine = chargeGuideMiddleGuideLine;
    this.topGuideLine = chargeGuideTopGuideLine;
    this.weipayView = chargeGuideWeipayView;
  }

  /**
   * Narrows the View declared by the ViewBinding interface to ConstraintLayout, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChargeExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChargeExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets LayoutInflater build LayoutParams of the
    // parent's type without adding the view yet.
    View root = inflater.inflate(AppResources.layout.xsrd_dialog_charge_exit, parent, false);
    // Attaching is a separate step after inflation; a true flag needs a non-null parent, since
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChargeExitBinding bind(@NonNull View rootView) {
    // Looks up every required child; the id of the first missing one is reported.
    int id;
    missingId: {
      // Each step stores the id before searching, so after any break the variable still holds the
      // id that failed; the step order decides which id is reported, e.g. with both the close view
      // and the weipay view absent, the close view's id is named because it is checked second.
      id = AppResources.id.charge_guide_alipay_view;
      // If a view with this id exists but has another class, the cast throws ClassCastException
      // before the null check is reached.
      LinearLayout alipayView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (alipayView == null) {
        break missingId;
      }

      id = AppResources.id.charge_guide_close_view;
      ImageView closeView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = AppResources.id.charge_guide_every_day_price_view;
      TextView everyDayPriceView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (everyDayPriceView == null) {
        break missingId;
      }

      id = AppResources.id.charge_guide_image_container;
      ConstraintLayout imageContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = AppResources.id.charge_guide_image_view;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = AppResources.id.charge_guide_m_left_text_view;
      TextView leftTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (leftTextView == null) {
        break missingId;
      }

      id = AppResources.id.charge_guide_m_middle_price_view;
      TextView middlePriceView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (middlePriceView == null) {
        break missingId;
      }

      id = AppResources.id.charge_guide_m_right_text_view;
      TextView rightTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rightTextView == null) {
        break missingId;
      }

      id = AppResources.id.charge_guide_middle_guide_line;
      Guideline middleGuideLine = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (middleGuideLine == null) {
        break missingId;
      }

      id = AppResources.id.charge_guide_top_guide_line;
      Guideline topGuideLine = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (topGuideLine == null) {
        break missingId;
      }

      id = AppResources.id.charge_guide_weipay_view;
      LinearLayout weipayView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (weipayView == null) {
        break missingId;
      }

      // Reached only when all eleven children were found; the arguments follow the constructor's
      // order, not the field order.
      return new ChargeExitBinding((ConstraintLayout) rootView, alipayView, closeView,
          everyDayPriceView, imageContainer, imageView, leftTextView, middlePriceView, rightTextView,
          middleGuideLine, topGuideLine, weipayView);
    }
    // getResourceName turns the integer id into its full package:type/entry name, so the message
    // names the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
