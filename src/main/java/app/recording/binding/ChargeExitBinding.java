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

import l.wr_2;
import l.wy_2;
import wm.f_2;
import wm.p_2;

/**
 * Holds the views of the xsrd_dialog_charge_exit layout. The two guidelines are required too, so
 * removing either from the layout makes bind fail.
 */
public final class ChargeExitBinding implements f_2 {
  @wy_2
  public final ConstraintLayout rootView;

  @wy_2
  public final LinearLayout alipayView;

  @wy_2
  public final ImageView closeView;

  @wy_2
  public final TextView everyDayPriceView;

  @wy_2
  public final ConstraintLayout imageContainer;

  @wy_2
  public final ImageView imageView;

  @wy_2
  public final TextView leftTextView;

  @wy_2
  public final Guideline middleGuideLine;

  @wy_2
  public final TextView middlePriceView;

  @wy_2
  public final TextView rightTextView;

  @wy_2
  public final Guideline topGuideLine;

  @wy_2
  public final LinearLayout weipayView;

  /**
   * Fields declare middleGuideLine before middlePriceView, but these parameters put the three text
   * views first. bind follows this order, not the field order. Neighbouring TextView and Guideline
   * parameters share types, so a swap would compile.
   */
  public ChargeExitBinding(@wy_2 ConstraintLayout rootView,
      @wy_2 LinearLayout chargeGuideAlipayView, @wy_2 ImageView chargeGuideCloseView,
      @wy_2 TextView chargeGuideEveryDayPriceView,
      @wy_2 ConstraintLayout chargeGuideImageContainer, @wy_2 ImageView chargeGuideImageView,
      @wy_2 TextView chargeGuideMLeftTextView, @wy_2 TextView chargeGuideMMiddlePriceView,
      @wy_2 TextView chargeGuideMRightTextView, @wy_2 Guideline chargeGuideMiddleGuideLine,
      @wy_2 Guideline chargeGuideTopGuideLine, @wy_2 LinearLayout chargeGuideWeipayView) {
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

  @Override
  @wy_2
  public ConstraintLayout w() {
    return rootView;
  }

  @wy_2
  public static ChargeExitBinding inflate(@wy_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, or addView throws NullPointerException.
   */
  @wy_2
  public static ChargeExitBinding inflate(@wy_2 LayoutInflater inflater,
      @wr_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.xsrd_dialog_charge_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @wy_2
  public static ChargeExitBinding bind(@wy_2 View rootView) {
    // Looks up every required child; the id of the first missing one is reported.
    int id;
    // id is assigned before each lookup, so a break leaves it naming the missing view.
    missingId: {
      id = AppResources.id.charge_guide_alipay_view;
      LinearLayout alipayView = (LinearLayout) p_2.w(rootView, id);
      if (alipayView == null) {
        break missingId;
      }

      id = AppResources.id.charge_guide_close_view;
      ImageView closeView = (ImageView) p_2.w(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = AppResources.id.charge_guide_every_day_price_view;
      TextView everyDayPriceView = (TextView) p_2.w(rootView, id);
      if (everyDayPriceView == null) {
        break missingId;
      }

      id = AppResources.id.charge_guide_image_container;
      ConstraintLayout imageContainer = (ConstraintLayout) p_2.w(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = AppResources.id.charge_guide_image_view;
      ImageView imageView = (ImageView) p_2.w(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = AppResources.id.charge_guide_m_left_text_view;
      TextView leftTextView = (TextView) p_2.w(rootView, id);
      if (leftTextView == null) {
        break missingId;
      }

      id = AppResources.id.charge_guide_m_middle_price_view;
      TextView middlePriceView = (TextView) p_2.w(rootView, id);
      if (middlePriceView == null) {
        break missingId;
      }

      id = AppResources.id.charge_guide_m_right_text_view;
      TextView rightTextView = (TextView) p_2.w(rootView, id);
      if (rightTextView == null) {
        break missingId;
      }

      id = AppResources.id.charge_guide_middle_guide_line;
      Guideline middleGuideLine = (Guideline) p_2.w(rootView, id);
      if (middleGuideLine == null) {
        break missingId;
      }

      id = AppResources.id.charge_guide_top_guide_line;
      Guideline topGuideLine = (Guideline) p_2.w(rootView, id);
      if (topGuideLine == null) {
        break missingId;
      }

      id = AppResources.id.charge_guide_weipay_view;
      LinearLayout weipayView = (LinearLayout) p_2.w(rootView, id);
      if (weipayView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so any other root type throws ClassCastException.
      return new ChargeExitBinding((ConstraintLayout) rootView, alipayView, closeView,
          everyDayPriceView, imageContainer, imageView, leftTextView, middlePriceView, rightTextView,
          middleGuideLine, topGuideLine, weipayView);
    }
    // Gives a readable name such as package:id/charge_guide_weipay_view for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
