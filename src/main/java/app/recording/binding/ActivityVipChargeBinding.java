/*
 * Holds direct references to the views of the record_activity_vip_charge layout, which is rooted
 * in a RelativeLayout. The inflate overloads build the view tree and pass its root to bind. bind
 * looks up thirty required children by id in a fixed order and calls the constructor only when all
 * of them are found. The first id that finds nothing ends the lookups and is reported by resource
 * name in a NullPointerException, so every field of a returned binding refers to a view in the
 * inflated tree.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.zalnevan.jbui.alpha.JBUIAlphaConstraintLayout;
import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.banner.JBUIBannerView;
import com.zalnevan.jbui.round.JBUIRoundConstraintLayout;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.zalnevan.jbui.round.JBUIRoundView;
import com.elravia.recording.AppResources;
import com.elravia.recording.usual.widget.XsrdCommonEmptyView;
import com.elravia.recording.usual.widget.XsrdCommonLoadingView;

public final class ActivityVipChargeBinding implements ViewBinding {
  /**
   * The root is not looked up by id. It is the view passed to bind, cast to RelativeLayout, and is
   * what getRoot returns.
   */
  @NonNull
  public final RelativeLayout root;

  /**
   * The seven red_packet fields are looked up first in bind, so a layout missing one of them is
   * reported before any vip_charge or vip_scroll id is checked.
   */
  @NonNull
  public final JBUIRoundConstraintLayout redPacketContainer;

  @NonNull
  public final TextView redPacketDescView;

  @NonNull
  public final ImageView redPacketIconView;

  @NonNull
  public final TextView redPacketNameView;

  @NonNull
  public final TextView redPacketNumberView;

  @NonNull
  public final ImageView redPacketSelectView;

  @NonNull
  public final TextView redPacketUnitView;

  @NonNull
  public final JBUIBannerView vipChargeBannerView;

  /**
   * findChildViewById is generic, so the declared type is only checked by the implicit cast when
   * bind assigns the result. A view with id vip_charge_bottom_button that is not a
   * JBUIAlphaConstraintLayout raises ClassCastException, not the missing-view exception.
   */
  @NonNull
  public final JBUIAlphaConstraintLayout vipChargeBottomButton;

  @NonNull
  public final JBUIRoundTextView vipChargeBottomDesc;

  @NonNull
  public final TextView vipChargeBottomPrice;

  @NonNull
  public final LinearLayout vipChargeContentView;

  @NonNull
  public final XsrdCommonEmptyView vipChargeEmptyView;

  @NonNull
  public final XsrdCommonLoadingView vipChargeLoadingView;

  @NonNull
  public final LinearLayout vipChargePayMethodAlipay;

  /**
   * A Space is required like every other field: if it is removed from the layout, bind throws,
   * even though a Space draws nothing.
   */
  @NonNull
  public final Space vipChargePayMethodSpace;

  @NonNull
  public final LinearLayout vipChargePayMethodWechat;

  @NonNull
  public final LinearLayout vipChargePraiseContainer;

  /**
   * Three RecyclerView fields come from three distinct ids and share one type. If two of those ids
   * are swapped in the layout, bind still succeeds, with each field pointing at the other's view.
   */
  @NonNull
  public final RecyclerView vipChargePraiseRecyclerView;

  @NonNull
  public final RecyclerView vipChargePrivilegeRecyclerView;

  @NonNull
  public final RecyclerView vipChargeRecyclerView;

  @NonNull
  public final FrameLayout vipChargeRuleContainer;

  @NonNull
  public final TextView vipChargeRuleView;

  /**
   * Typed as plain View, so any view class that carries the id vip_charge_status_view satisfies
   * bind.
   */
  @NonNull
  public final View vipChargeStatusView;

  @NonNull
  public final JBUIAlphaImageView vipChargeTitleBack;

  @NonNull
  public final ConstraintLayout vipChargeTitleBar;

  @NonNull
  public final TextView vipChargeTitleView;

  @NonNull
  public final NestedScrollView vipScrollContainerView;

  @NonNull
  public final JBUIRoundView vipScrollTabLine;

  /**
   * This is the last lookup in bind, so it is reported as missing only when every earlier id was
   * found.
   */
  @NonNull
  public final TabLayout vipScrollTabView;

  public ActivityVipChargeBinding(@NonNull RelativeLayout rootView,
      @NonNull JBUIRoundConstraintLayout redPacketContainer,
      @NonNull TextView redPacketDescView, @NonNull ImageView redPacketIconView,
      @NonNull TextView redPacketNameView, @NonNull TextView redPacketNumberView,
      @NonNull ImageView redPacketSelectView, @NonNull TextView redPacketUnitView,
      @NonNull JBUIBannerView vipChargeBannerView,
      @NonNull JBUIAlphaConstraintLayout vipChargeBottomButton,
      @NonNull JBUIRoundTextView vipChargeBottomDesc, @NonNull TextView vipChargeBottomPrice,
      @NonNull LinearLayout vipChargeContentView, @NonNull XsrdCommonEmptyView vipChargeEmptyView,
      @NonNull XsrdCommonLoadingView vipChargeLoadingView,
      @NonNull LinearLayout vipChargePayMethodAlipay, @NonNull Space vipChargePayMethodSpace,
      @NonNull LinearLayout vipChargePayMethodWechat,
      @NonNull LinearLayout vipChargePraiseContainer,
      @NonNull RecyclerView vipChargePraiseRecyclerView,
      @NonNull RecyclerView vipChargePrivilegeRecyclerView,
      @NonNull RecyclerView vipChargeRecyclerView, @NonNull FrameLayout vipChargeRuleContainer,
      @NonNull TextView vipChargeRuleView, @NonNull View vipChargeStatusView,
      @NonNull JBUIAlphaImageView vipChargeTitleBack, @NonNull ConstraintLayout vipChargeTitleBar,
      @NonNull TextView vipChargeTitleView, @NonNull NestedScrollView vipScrollContainerView,
      @NonNull JBUIRoundView vipScrollTabLine, @NonNull TabLayout vipScrollTabView) {
    this.root = rootView;
    this.redPacketContainer = redPacketContainer;
    this.redPacketDescView = redPacketDescView;
    this.redPacketIconView = redPacketIconView;
    this.redPacketNameView = redPacketNameView;
    this.redPacketNumberView = redPacketNumberView;
    this.redPacketSelectView = redPacketSelectView;
    this.redPacketUnitView = redPacketUnitView;
    this.vipChargeBannerView = vipChargeBannerView;
    this.vipChargeBottomButton = vipChargeBottomButton;
    this.vipChargeBottomDesc = vipChargeBottomDesc;
    this.vipChargeBottomPrice = vipChargeBottomPrice;
    this.vipChargeContentView = vipChargeContentView;
    this.vipChargeEmptyView = vipChargeEmptyView;
    this.vipChargeLoadingView = vipChargeLoadingView;
    this.vipChargePayMethodAlipay = vipChargePayMethodAlipay;
    this.vipChargePayMethodSpace = vipChargePayMethodSpace;
    this.vipChargePayMethodWechat = vipChargePayMethodWechat;
    this.vipChargePraiseContainer = vipChargePraiseContainer;
    this.vipChargePraiseRecyclerView = vipChargePraiseRecyclerView;
    this.vipChargePrivilegeRecyclerView = vipChargePrivilegeRecyclerView;
    this.vipChargeRecyclerView = vipChargeRecyclerView;
    this.vipChargeRuleContainer = vipChargeRuleContainer;
    this.vipChargeRuleView = vipChargeRuleView;
    this.vipChargeStatusView = vipChargeStatusView;
    this.vipChargeTitleBack = vipChargeTitleBack;
    this.vipChargeTitleBar = vipChargeTitleBar;
    this.vipChargeTitleView = vipChargeTitleView;
    this.vipScrollContainerView = vipScrollContainerView;
    this.vipScrollTabLine = vipScrollTabLine;
    this.vipScrollTabView = vipScrollTabView;
  }

  /**
   * Returns the RelativeLayout stored by the constructor. After inflate it is the top of the
   * inflated tree, whether or not it was added to a parent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Passes no parent and no attachment, so the root's layout attributes produce no parent-based
   * layout params and the caller must place the returned root itself.
   */
  @NonNull
  public static ActivityVipChargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout root, which bind needs;
    // with true it would return parent and bind would search and cast the wrong view. parent is
    // still passed so its layout params apply to the root.
    View root = inflater.inflate(AppResources.layout.record_activity_vip_charge, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    // The binding is built the same way whether or not the root is attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipChargeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block and skips the return inside it.
    // Reaching the statements after the block therefore always means a required view was not
    // found, and id is the id that failed.
    missingId: {
      id = AppResources.id.red_packet_container;
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself, and
      // yields null when no view has the id. If rootView is not a ViewGroup, every lookup fails
      // and the first id, red_packet_container, is reported.
      JBUIRoundConstraintLayout redPacketContainer = ViewBindings.findChildViewById(rootView, id);
      if (redPacketContainer == null) {
        break missingId;
      }

      id = AppResources.id.red_packet_desc_view;
      TextView redPacketDescView = ViewBindings.findChildViewById(rootView, id);
      if (redPacketDescView == null) {
        break missingId;
      }

      id = AppResources.id.red_packet_icon_view;
      ImageView redPacketIconView = ViewBindings.findChildViewById(rootView, id);
      if (redPacketIconView == null) {
        break missingId;
      }

      id = AppResources.id.red_packet_name_view;
      TextView redPacketNameView = ViewBindings.findChildViewById(rootView, id);
      if (redPacketNameView == null) {
        break missingId;
      }

      id = AppResources.id.red_packet_number_view;
      TextView redPacketNumberView = ViewBindings.findChildViewById(rootView, id);
      if (redPacketNumberView == null) {
        break missingId;
      }

      id = AppResources.id.red_packet_select_view;
      ImageView redPacketSelectView = ViewBindings.findChildViewById(rootView, id);
      if (redPacketSelectView == null) {
        break missingId;
      }

      id = AppResources.id.red_packet_unit_view;
      TextView redPacketUnitView = ViewBindings.findChildViewById(rootView, id);
      if (redPacketUnitView == null) {
        break missingId;
      }

      id = AppResources.id.vip_charge_banner_view;
      JBUIBannerView vipChargeBannerView = ViewBindings.findChildViewById(rootView, id);
      if (vipChargeBannerView == null) {
        break missingId;
      }

      // Order matters for the report. If all red_packet views and vip_charge_banner_view are found
      // but vip_charge_bottom_button is absent, the message names vip_charge_bottom_button, and no
      // later id is looked up.
      id = AppResources.id.vip_charge_bottom_button;
      JBUIAlphaConstraintLayout vipChargeBottomButton = ViewBindings.findChildViewById(rootView, id);
      if (vipChargeBottomButton == null) {
        break missingId;
      }

      id = AppResources.id.vip_charge_bottom_desc;
      JBUIRoundTextView vipChargeBottomDesc = ViewBindings.findChildViewById(rootView, id);
      if (vipChargeBottomDesc == null) {
        break missingId;
      }

      id = AppResources.id.vip_charge_bottom_price;
      TextView vipChargeBottomPrice = ViewBindings.findChildViewById(rootView, id);
      if (vipChargeBottomPrice == null) {
        break missingId;
      }

      id = AppResources.id.vip_charge_content_view;
      LinearLayout vipChargeContentView = ViewBindings.findChildViewById(rootView, id);
      if (vipChargeContentView == null) {
        break missingId;
      }

      id = AppResources.id.vip_charge_empty_view;
      XsrdCommonEmptyView vipChargeEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (vipChargeEmptyView == null) {
        break missingId;
      }

      id = AppResources.id.vip_charge_loading_view;
      XsrdCommonLoadingView vipChargeLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (vipChargeLoadingView == null) {
        break missingId;
      }

      id = AppResources.id.vip_charge_pay_method_alipay;
      LinearLayout vipChargePayMethodAlipay = ViewBindings.findChildViewById(rootView, id);
      if (vipChargePayMethodAlipay == null) {
        break missingId;
      }

      // The pay-method lookups run as three separate checks. A layout that drops only
      // vip_charge_pay_method_space fails here even when both neighbouring pay-method views exist.
      id = AppResources.id.vip_charge_pay_method_space;
      Space vipChargePayMethodSpace = ViewBindings.findChildViewById(rootView, id);
      if (vipChargePayMethodSpace == null) {
        break missingId;
      }

      id = AppResources.id.vip_charge_pay_method_wechat;
      LinearLayout vipChargePayMethodWechat = ViewBindings.findChildViewById(rootView, id);
      if (vipChargePayMethodWechat == null) {
        break missingId;
      }

      id = AppResources.id.vip_charge_praise_container;
      LinearLayout vipChargePraiseContainer = ViewBindings.findChildViewById(rootView, id);
      if (vipChargePraiseContainer == null) {
        break missingId;
      }

      id = AppResources.id.vip_charge_praise_recycler_view;
      RecyclerView vipChargePraiseRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (vipChargePraiseRecyclerView == null) {
        break missingId;
      }

      id = AppResources.id.vip_charge_privilege_recycler_view;
      RecyclerView vipChargePrivilegeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (vipChargePrivilegeRecyclerView == null) {
        break missingId;
      }

      id = AppResources.id.vip_charge_recycler_view;
      RecyclerView vipChargeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (vipChargeRecyclerView == null) {
        break missingId;
      }

      id = AppResources.id.vip_charge_rule_container;
      FrameLayout vipChargeRuleContainer = ViewBindings.findChildViewById(rootView, id);
      if (vipChargeRuleContainer == null) {
        break missingId;
      }

      id = AppResources.id.vip_charge_rule_view;
      TextView vipChargeRuleView = ViewBindings.findChildViewById(rootView, id);
      if (vipChargeRuleView == null) {
        break missingId;
      }

      id = AppResources.id.vip_charge_status_view;
      View vipChargeStatusView = ViewBindings.findChildViewById(rootView, id);
      if (vipChargeStatusView == null) {
        break missingId;
      }

      id = AppResources.id.vip_charge_title_back;
      JBUIAlphaImageView vipChargeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (vipChargeTitleBack == null) {
        break missingId;
      }

      id = AppResources.id.vip_charge_title_bar;
      ConstraintLayout vipChargeTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (vipChargeTitleBar == null) {
        break missingId;
      }

      id = AppResources.id.vip_charge_title_view;
      TextView vipChargeTitleView = ViewBindings.findChildViewById(rootView, id);
      if (vipChargeTitleView == null) {
        break missingId;
      }

      // The vip_scroll ids follow all vip_charge ids in this order, so they are checked last.
      id = AppResources.id.vip_scroll_container_view;
      NestedScrollView vipScrollContainerView = ViewBindings.findChildViewById(rootView, id);
      if (vipScrollContainerView == null) {
        break missingId;
      }

      id = AppResources.id.vip_scroll_tab_line;
      JBUIRoundView vipScrollTabLine = ViewBindings.findChildViewById(rootView, id);
      if (vipScrollTabLine == null) {
        break missingId;
      }

      id = AppResources.id.vip_scroll_tab_view;
      TabLayout vipScrollTabView = ViewBindings.findChildViewById(rootView, id);
      if (vipScrollTabView == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout; any other root type raises
      // ClassCastException here, after all thirty lookups have passed.
      return new ActivityVipChargeBinding((RelativeLayout) rootView, redPacketContainer,
          redPacketDescView, redPacketIconView, redPacketNameView, redPacketNumberView,
          redPacketSelectView, redPacketUnitView, vipChargeBannerView, vipChargeBottomButton,
          vipChargeBottomDesc, vipChargeBottomPrice, vipChargeContentView, vipChargeEmptyView,
          vipChargeLoadingView, vipChargePayMethodAlipay, vipChargePayMethodSpace,
          vipChargePayMethodWechat, vipChargePraiseContainer, vipChargePraiseRecyclerView,
          vipChargePrivilegeRecyclerView, vipChargeRecyclerView, vipChargeRuleContainer,
          vipChargeRuleView, vipChargeStatusView, vipChargeTitleBack, vipChargeTitleBar,
          vipChargeTitleView, vipScrollContainerView, vipScrollTabLine, vipScrollTabView);
    }
    // getResourceName gives the full package:type/entry name. For a missing tab line, the message
    // therefore ends in id/vip_scroll_tab_line after the package part. It throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
