/*
 * Binds the record_fragment_home_mine layout, whose root is a LinearLayout, to one public final
 * field per required child view, so callers reach each view by field instead of by id. Both
 * inflate overloads inflate the layout without attaching it, optionally add the root to a parent,
 * and then call bind. bind finds every child by id in a fixed alphabetical order and either calls
 * the constructor with all of them or throws NullPointerException naming the first id that was
 * absent. The fields are set once in the constructor and never change afterwards.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnevan.jbui.alpha.JBUIAlphaLinearLayout;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.AppResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds no logic beyond construction and lookup; every view reference is final and is expected
 * non-null once bind has returned.
 */
public final class HomeMineBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that type; getRoot returns this same
   * object.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Several entries on this screen share the JBUIAlphaLinearLayout type, so the compiler cannot
   * catch two of these containers being passed in swapped positions.
   */
  @NonNull
  public final JBUIAlphaLinearLayout mineAboutusContainer;

  /**
   * Declared as plain View, so any view type under this id passes the check in bind; callers get
   * only View methods unless they cast.
   */
  @NonNull
  public final View mineBackdoorView;

  /**
   * This field opens one of four five-view groups (Bwechat, Order, Phone, RedPacket), each made of
   * an arrow ImageView, a JBUIAlphaLinearLayout container, an extra TextView, an image ImageView
   * and a text TextView.
   */
  @NonNull
  public final ImageView mineBwechatArrow;

  @NonNull
  public final JBUIAlphaLinearLayout mineBwechatContainer;

  @NonNull
  public final TextView mineBwechatExtra;

  @NonNull
  public final ImageView mineBwechatImage;

  @NonNull
  public final TextView mineBwechatText;

  /**
   * The ConvertTips pair is a check ImageView plus its container, unlike the five-view groups
   * around it.
   */
  @NonNull
  public final ImageView mineConvertTipsCheckView;

  @NonNull
  public final JBUIAlphaLinearLayout mineConvertTipsContainer;

  @NonNull
  public final JBUIAlphaLinearLayout mineFeedbackContainer;

  /**
   * The Order group repeats the five-view pattern; its ids are looked up one after another in
   * bind.
   */
  @NonNull
  public final ImageView mineOrderArrow;

  @NonNull
  public final JBUIAlphaLinearLayout mineOrderContainer;

  @NonNull
  public final TextView mineOrderExtra;

  @NonNull
  public final ImageView mineOrderImage;

  @NonNull
  public final TextView mineOrderText;

  /**
   * The Phone group repeats the same five types in the same alphabetical order.
   */
  @NonNull
  public final ImageView minePhoneArrow;

  @NonNull
  public final JBUIAlphaLinearLayout minePhoneContainer;

  @NonNull
  public final TextView minePhoneExtra;

  @NonNull
  public final ImageView minePhoneImage;

  @NonNull
  public final TextView minePhoneText;

  @NonNull
  public final JBUIAlphaLinearLayout mineProblemContainer;

  /**
   * The RedPacket group is the last of the five-view groups.
   */
  @NonNull
  public final ImageView mineRedPacketArrow;

  @NonNull
  public final JBUIAlphaLinearLayout mineRedPacketContainer;

  @NonNull
  public final TextView mineRedPacketExtra;

  @NonNull
  public final ImageView mineRedPacketImage;

  @NonNull
  public final TextView mineRedPacketText;

  /**
   * Also a plain View, like mineBackdoorView, so bind only checks that the id exists.
   */
  @NonNull
  public final View mineStatusHolder;

  @NonNull
  public final JBUIAlphaLinearLayout mineUpgradeContainer;

  /**
   * The user fields that follow are all looked up separately, even though mineUserContainerView is
   * itself a ConstraintLayout that may hold some of them.
   */
  @NonNull
  public final ImageView mineUserAvatarView;

  @NonNull
  public final ConstraintLayout mineUserContainerView;

  /**
   * The only JBUIRoundTextView on this screen; if the view under this id has another type, bind
   * throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final JBUIRoundTextView mineUserForeverVipView;

  @NonNull
  public final TextView mineUserIdView;

  @NonNull
  public final TextView mineUserNameView;

  @NonNull
  public final TextView mineUserVipEndDateView;

  @NonNull
  public final ImageView mineUserVipTag;

  @NonNull
  public final TextView mineVersionView;

  @NonNull
  public final ImageView mineVipChargeView;

  @NonNull
  public final JBUIAlphaLinearLayout mineWechatContainer;

  @NonNull
  public final TextView mineWechatDesc;

  public HomeMineBinding(@NonNull LinearLayout rootView,
      @NonNull JBUIAlphaLinearLayout mineAboutusContainer, @NonNull View mineBackdoorView,
      @NonNull ImageView mineBwechatArrow, @NonNull JBUIAlphaLinearLayout mineBwechatContainer,
      @NonNull TextView mineBwechatExtra, @NonNull ImageView mineBwechatImage,
      @NonNull TextView mineBwechatText, @NonNull ImageView mineConvertTipsCheckView,
      @NonNull JBUIAlphaLinearLayout mineConvertTipsContainer,
      @NonNull JBUIAlphaLinearLayout mineFeedbackContainer, @NonNull ImageView mineOrderArrow,
      @NonNull JBUIAlphaLinearLayout mineOrderContainer, @NonNull TextView mineOrderExtra,
      @NonNull ImageView mineOrderImage, @NonNull TextView mineOrderText,
      @NonNull ImageView minePhoneArrow, @NonNull JBUIAlphaLinearLayout minePhoneContainer,
      @NonNull TextView minePhoneExtra, @NonNull ImageView minePhoneImage,
      @NonNull TextView minePhoneText, @NonNull JBUIAlphaLinearLayout mineProblemContainer,
      @NonNull ImageView mineRedPacketArrow, @NonNull JBUIAlphaLinearLayout mineRedPacketContainer,
      @NonNull TextView mineRedPacketExtra, @NonNull ImageView mineRedPacketImage,
      @NonNull TextView mineRedPacketText, @NonNull View mineStatusHolder,
      @NonNull JBUIAlphaLinearLayout mineUpgradeContainer, @NonNull ImageView mineUserAvatarView,
      @NonNull ConstraintLayout mineUserContainerView,
      @NonNull JBUIRoundTextView mineUserForeverVipView, @NonNull TextView mineUserIdView,
      @NonNull TextView mineUserNameView, @NonNull TextView mineUserVipEndDateView,
      @NonNull ImageView mineUserVipTag, @NonNull TextView mineVersionView,
      @NonNull ImageView mineVipChargeView, @NonNull JBUIAlphaLinearLayout mineWechatContainer,
      @NonNull TextView mineWechatDesc) {
    // Assignment is purely positional; swapping two arguments of the same type, such as two
    // TextViews, still compiles but binds the wrong views.
    this.rootView = rootView;
    this.mineAboutusContainer = mineAboutusContainer;
    this.mineBackdoorView = mineBackdoorView;
    this.mineBwechatArrow = mineBwechatArrow;
    this.mineBwechatContainer = mineBwechatContainer;
    this.mineBwechatExtra = mineBwechatExtra;
    this.mineBwechatImage = mineBwechatImage;
    this.mineBwechatText = mineBwechatText;
    this.mineConvertTipsCheckView = mineConvertTipsCheckView;
    this.mineConvertTipsContainer = mineConvertTipsContainer;
    this.mineFeedbackContainer = mineFeedbackContainer;
    this.mineOrderArrow = mineOrderArrow;
    this.mineOrderContainer = mineOrderContainer;
    this.mineOrderExtra = mineOrderExtra;
    this.mineOrderImage = mineOrderImage;
    this.mineOrderText = mineOrderText;
    this.minePhoneArrow = minePhoneArrow;
    this.minePhoneContainer = minePhoneContainer;
    this.minePhoneExtra = minePhoneExtra;
    this.minePhoneImage = minePhoneImage;
    this.minePhoneText = minePhoneText;
    this.mineProblemContainer = mineProblemContainer;
    this.mineRedPacketArrow = mineRedPacketArrow;
    this.mineRedPacketContainer = mineRedPacketContainer;
    this.mineRedPacketExtra = mineRedPacketExtra;
    this.mineRedPacketImage = mineRedPacketImage;
    this.mineRedPacketText = mineRedPacketText;
    this.mineStatusHolder = mineStatusHolder;
    this.mineUpgradeContainer = mineUpgradeContainer;
    this.mineUserAvatarView = mineUserAvatarView;
    this.mineUserContainerView = mineUserContainerView;
    this.mineUserForeverVipView = mineUserForeverVipView;
    this.mineUserIdView = mineUserIdView;
    this.mineUserNameView = mineUserNameView;
    this.mineUserVipEndDateView = mineUserVipEndDateView;
    this.mineUserVipTag = mineUserVipTag;
    this.mineVersionView = mineVersionView;
    this.mineVipChargeView = mineVipChargeView;
    this.mineWechatContainer = mineWechatContainer;
    this.mineWechatDesc = mineWechatDesc;
  }

  /**
   * Narrows the ViewBinding return type from View to LinearLayout, so callers need no cast to use
   * layout-specific methods.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with no parent and attachToParent false, so the root
   * comes back unattached and without parent-derived layout params.
   */
  @NonNull
  public static HomeMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for the root from it, while
    // attachToRoot false keeps the inflater from attaching it; attaching is done explicitly below.
    View root = inflater.inflate(AppResources.layout.record_fragment_home_mine, parent, false);
    // If attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated root goes through the same checks as a root handed to bind directly.
    return bind(root);
  }

  /**
   * Accepts any view, but succeeds only when it is a LinearLayout whose descendants contain every
   * required id with a compatible type.
   */
  @NonNull
  public static HomeMineBinding bind(@NonNull View rootView) {
    // Every required child view must be present; otherwise the missing id is reported.
    int id;
    // Breaking out of this labeled block is the only way to reach the error path; finishing the
    // block always returns, so the throw runs only on a failed lookup.
    missingId: {
      // id is reassigned before every lookup, so after a break it always names the view that was
      // just found missing.
      id = AppResources.id.mine_aboutus_container;
      // findChildViewById searches rootView's descendants and returns null when the id is absent.
      // Its generic result is checked when assigned, so a view of the wrong type raises
      // ClassCastException here instead.
      JBUIAlphaLinearLayout mineAboutusContainer = ViewBindings.findChildViewById(rootView, id);
      if (mineAboutusContainer == null) {
        break missingId;
      }

      // With a View variable no type check can fail, so only absence stops binding at this step.
      id = AppResources.id.mine_backdoor_view;
      View mineBackdoorView = ViewBindings.findChildViewById(rootView, id);
      if (mineBackdoorView == null) {
        break missingId;
      }

      id = AppResources.id.mine_bwechat_arrow;
      ImageView mineBwechatArrow = ViewBindings.findChildViewById(rootView, id);
      if (mineBwechatArrow == null) {
        break missingId;
      }

      id = AppResources.id.mine_bwechat_container;
      JBUIAlphaLinearLayout mineBwechatContainer = ViewBindings.findChildViewById(rootView, id);
      if (mineBwechatContainer == null) {
        break missingId;
      }

      id = AppResources.id.mine_bwechat_extra;
      TextView mineBwechatExtra = ViewBindings.findChildViewById(rootView, id);
      if (mineBwechatExtra == null) {
        break missingId;
      }

      id = AppResources.id.mine_bwechat_image;
      ImageView mineBwechatImage = ViewBindings.findChildViewById(rootView, id);
      if (mineBwechatImage == null) {
        break missingId;
      }

      id = AppResources.id.mine_bwechat_text;
      TextView mineBwechatText = ViewBindings.findChildViewById(rootView, id);
      if (mineBwechatText == null) {
        break missingId;
      }

      id = AppResources.id.mine_convert_tips_check_view;
      ImageView mineConvertTipsCheckView = ViewBindings.findChildViewById(rootView, id);
      if (mineConvertTipsCheckView == null) {
        break missingId;
      }

      id = AppResources.id.mine_convert_tips_container;
      JBUIAlphaLinearLayout mineConvertTipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (mineConvertTipsContainer == null) {
        break missingId;
      }

      id = AppResources.id.mine_feedback_container;
      JBUIAlphaLinearLayout mineFeedbackContainer = ViewBindings.findChildViewById(rootView, id);
      if (mineFeedbackContainer == null) {
        break missingId;
      }

      id = AppResources.id.mine_order_arrow;
      ImageView mineOrderArrow = ViewBindings.findChildViewById(rootView, id);
      if (mineOrderArrow == null) {
        break missingId;
      }

      id = AppResources.id.mine_order_container;
      JBUIAlphaLinearLayout mineOrderContainer = ViewBindings.findChildViewById(rootView, id);
      if (mineOrderContainer == null) {
        break missingId;
      }

      id = AppResources.id.mine_order_extra;
      TextView mineOrderExtra = ViewBindings.findChildViewById(rootView, id);
      if (mineOrderExtra == null) {
        break missingId;
      }

      id = AppResources.id.mine_order_image;
      ImageView mineOrderImage = ViewBindings.findChildViewById(rootView, id);
      if (mineOrderImage == null) {
        break missingId;
      }

      id = AppResources.id.mine_order_text;
      TextView mineOrderText = ViewBindings.findChildViewById(rootView, id);
      if (mineOrderText == null) {
        break missingId;
      }

      id = AppResources.id.mine_phone_arrow;
      ImageView minePhoneArrow = ViewBindings.findChildViewById(rootView, id);
      if (minePhoneArrow == null) {
        break missingId;
      }

      id = AppResources.id.mine_phone_container;
      JBUIAlphaLinearLayout minePhoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (minePhoneContainer == null) {
        break missingId;
      }

      id = AppResources.id.mine_phone_extra;
      TextView minePhoneExtra = ViewBindings.findChildViewById(rootView, id);
      if (minePhoneExtra == null) {
        break missingId;
      }

      id = AppResources.id.mine_phone_image;
      ImageView minePhoneImage = ViewBindings.findChildViewById(rootView, id);
      if (minePhoneImage == null) {
        break missingId;
      }

      id = AppResources.id.mine_phone_text;
      TextView minePhoneText = ViewBindings.findChildViewById(rootView, id);
      if (minePhoneText == null) {
        break missingId;
      }

      id = AppResources.id.mine_problem_container;
      JBUIAlphaLinearLayout mineProblemContainer = ViewBindings.findChildViewById(rootView, id);
      if (mineProblemContainer == null) {
        break missingId;
      }

      id = AppResources.id.mine_red_packet_arrow;
      ImageView mineRedPacketArrow = ViewBindings.findChildViewById(rootView, id);
      if (mineRedPacketArrow == null) {
        break missingId;
      }

      id = AppResources.id.mine_red_packet_container;
      JBUIAlphaLinearLayout mineRedPacketContainer = ViewBindings.findChildViewById(rootView, id);
      if (mineRedPacketContainer == null) {
        break missingId;
      }

      id = AppResources.id.mine_red_packet_extra;
      TextView mineRedPacketExtra = ViewBindings.findChildViewById(rootView, id);
      if (mineRedPacketExtra == null) {
        break missingId;
      }

      id = AppResources.id.mine_red_packet_image;
      ImageView mineRedPacketImage = ViewBindings.findChildViewById(rootView, id);
      if (mineRedPacketImage == null) {
        break missingId;
      }

      id = AppResources.id.mine_red_packet_text;
      TextView mineRedPacketText = ViewBindings.findChildViewById(rootView, id);
      if (mineRedPacketText == null) {
        break missingId;
      }

      id = AppResources.id.mine_status_holder;
      View mineStatusHolder = ViewBindings.findChildViewById(rootView, id);
      if (mineStatusHolder == null) {
        break missingId;
      }

      id = AppResources.id.mine_upgrade_container;
      JBUIAlphaLinearLayout mineUpgradeContainer = ViewBindings.findChildViewById(rootView, id);
      if (mineUpgradeContainer == null) {
        break missingId;
      }

      id = AppResources.id.mine_user_avatar_view;
      ImageView mineUserAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (mineUserAvatarView == null) {
        break missingId;
      }

      // ConstraintLayout is required here, so a layout change to another container type breaks
      // binding at this lookup.
      id = AppResources.id.mine_user_container_view;
      ConstraintLayout mineUserContainerView = ViewBindings.findChildViewById(rootView, id);
      if (mineUserContainerView == null) {
        break missingId;
      }

      id = AppResources.id.mine_user_forever_vip_view;
      JBUIRoundTextView mineUserForeverVipView = ViewBindings.findChildViewById(rootView, id);
      if (mineUserForeverVipView == null) {
        break missingId;
      }

      id = AppResources.id.mine_user_id_view;
      TextView mineUserIdView = ViewBindings.findChildViewById(rootView, id);
      if (mineUserIdView == null) {
        break missingId;
      }

      id = AppResources.id.mine_user_name_view;
      TextView mineUserNameView = ViewBindings.findChildViewById(rootView, id);
      if (mineUserNameView == null) {
        break missingId;
      }

      id = AppResources.id.mine_user_vip_end_date_view;
      TextView mineUserVipEndDateView = ViewBindings.findChildViewById(rootView, id);
      if (mineUserVipEndDateView == null) {
        break missingId;
      }

      id = AppResources.id.mine_user_vip_tag;
      ImageView mineUserVipTag = ViewBindings.findChildViewById(rootView, id);
      if (mineUserVipTag == null) {
        break missingId;
      }

      id = AppResources.id.mine_version_view;
      TextView mineVersionView = ViewBindings.findChildViewById(rootView, id);
      if (mineVersionView == null) {
        break missingId;
      }

      id = AppResources.id.mine_vip_charge_view;
      ImageView mineVipChargeView = ViewBindings.findChildViewById(rootView, id);
      if (mineVipChargeView == null) {
        break missingId;
      }

      id = AppResources.id.mine_wechat_container;
      JBUIAlphaLinearLayout mineWechatContainer = ViewBindings.findChildViewById(rootView, id);
      if (mineWechatContainer == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all children were found with the
      // expected types.
      id = AppResources.id.mine_wechat_desc;
      TextView mineWechatDesc = ViewBindings.findChildViewById(rootView, id);
      if (mineWechatDesc == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout, and the argument order must match the
      // constructor's parameter list one for one.
      return new HomeMineBinding((LinearLayout) rootView, mineAboutusContainer, mineBackdoorView,
          mineBwechatArrow, mineBwechatContainer, mineBwechatExtra, mineBwechatImage, mineBwechatText,
          mineConvertTipsCheckView, mineConvertTipsContainer, mineFeedbackContainer, mineOrderArrow,
          mineOrderContainer, mineOrderExtra, mineOrderImage, mineOrderText, minePhoneArrow,
          minePhoneContainer, minePhoneExtra, minePhoneImage, minePhoneText, mineProblemContainer,
          mineRedPacketArrow, mineRedPacketContainer, mineRedPacketExtra, mineRedPacketImage,
          mineRedPacketText, mineStatusHolder, mineUpgradeContainer, mineUserAvatarView,
          mineUserContainerView, mineUserForeverVipView, mineUserIdView, mineUserNameView,
          mineUserVipEndDateView, mineUserVipTag, mineVersionView, mineVipChargeView, mineWechatContainer,
          mineWechatDesc);
    }
    // Example: if every id through mine_order_image is found but mine_order_text is absent, id
    // still holds mine_order_text, and getResourceName yields its package:id/mine_order_text form.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported; later missing views go unnoticed until this one is
    // restored.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
