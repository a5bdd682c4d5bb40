/*
 * Binds the ConstraintLayout root of the product item layout and eight children into final fields.
 * The children include a nested ConstraintLayout and a Guideline. The inflate overloads pass a new
 * tree to bind, which checks the eight ids in a fixed order. If one is missing, bind throws a
 * NullPointerException naming the first missing id.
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

import com.elravia.recording.R;

public final class VipProductItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A second ConstraintLayout found by id under the root, kept apart from rootView.
   */
  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final TextView dailyPriceView;

  /**
   * A Guideline is itself a View, so it is looked up like any other child and must exist under
   * this id for bind to succeed.
   */
  @NonNull
  public final Guideline vipProductItemGuideLine;

  @NonNull
  public final TextView originPriceView;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView vipProductItemUnitView;

  @NonNull
  public final ImageView recommendView;

  /**
   * The content and recommend fields drop the vipProduct prefix, and the daily price, origin
   * price, price and title fields drop vipProductItem. The guideline and unit fields keep their
   * full names.
   */
  public VipProductItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout vipProductContentView,
      @NonNull TextView vipProductItemDailyPriceView, @NonNull Guideline vipProductItemGuideLine,
      @NonNull TextView vipProductItemOriginPriceView, @NonNull TextView vipProductItemPriceView,
      @NonNull TextView vipProductItemTitleView, @NonNull TextView vipProductItemUnitView,
      @NonNull ImageView vipProductRecommendView) {
    this.rootView = rootView;
    this.contentView = vipProductContentView;
    this.dailyPriceView = vipProductItemDailyPriceView;
    this.vipProductItemGuideLine = vipProductItemGuideLine;
    this.originPriceView = vipProductItemOriginPriceView;
    this.priceView = vipProductItemPriceView;
    this.titleView = vipProductItemTitleView;
    this.vipProductItemUnitView = vipProductItemUnitView;
    this.recommendView = vipProductRecommendView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflated item root, not parent, is what bind searches and casts.
    View root = inflater.inflate(R.layout.record_item_vip_product_view, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run content, daily price, guideline, origin price, price, title, unit, recommend. For
   * example, if only the recommend view is absent, seven lookups succeed and the eighth breaks out
   * carrying its id.
   */
  @NonNull
  public static VipProductItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.vip_product_content_view;
      ConstraintLayout vipProductContentView = ViewBindings.findChildViewById(rootView, id);
      if (vipProductContentView == null) {
        break missingId;
      }

      id = R.id.vip_product_item_daily_price_view;
      TextView vipProductItemDailyPriceView = ViewBindings.findChildViewById(rootView, id);
      if (vipProductItemDailyPriceView == null) {
        break missingId;
      }

      id = R.id.vip_product_item_guide_line;
      Guideline vipProductItemGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (vipProductItemGuideLine == null) {
        break missingId;
      }

      id = R.id.vip_product_item_origin_price_view;
      TextView vipProductItemOriginPriceView = ViewBindings.findChildViewById(rootView, id);
      if (vipProductItemOriginPriceView == null) {
        break missingId;
      }

      id = R.id.vip_product_item_price_view;
      TextView vipProductItemPriceView = ViewBindings.findChildViewById(rootView, id);
      if (vipProductItemPriceView == null) {
        break missingId;
      }

      id = R.id.vip_product_item_title_view;
      TextView vipProductItemTitleView = ViewBindings.findChildViewById(rootView, id);
      if (vipProductItemTitleView == null) {
        break missingId;
      }

      id = R.id.vip_product_item_unit_view;
      TextView vipProductItemUnitView = ViewBindings.findChildViewById(rootView, id);
      if (vipProductItemUnitView == null) {
        break missingId;
      }

      id = R.id.vip_product_recommend_view;
      ImageView vipProductRecommendView = ViewBindings.findChildViewById(rootView, id);
      if (vipProductRecommendView == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a ConstraintLayout, even after every
      // child was found.
      return new VipProductItemBinding((ConstraintLayout) rootView, vipProductContentView,
          vipProductItemDailyPriceView, vipProductItemGuideLine, vipProductItemOriginPriceView,
          vipProductItemPriceView, vipProductItemTitleView, vipProductItemUnitView,
          vipProductRecommendView);
    }
    // Turns the remembered id into its resource name, so the exception points at the exact missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
