/*
 * Wraps one inflated simultaneous translation screen and exposes its 24 child views as final
 * fields. inflate inflates the layout from AppResources and passes the root to bind, or bind can
 * be called on a root that is already inflated. bind looks each child up by id in a fixed order,
 * stops at the first absent one and throws a NullPointerException naming that resource. Many
 * fields are named differently from their ids, so the constructor is the one place that maps each
 * looked-up view to the field a caller reads.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravia.recording.usual.widget.XsrdCommonWaveView;
import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.round.JBUIRoundConstraintLayout;
import com.zalnevan.jbui.round.JBUIRoundTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elravia.recording.AppResources;

/**
 * Holds the views of record_activity_simultaneous_trans: language pickers, source and translated
 * text, timer, wave, record/save/copy buttons and the VIP tips.
 */
public final class XsrdSimultaneousTransBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; bind casts it to LinearLayout, so another root type
   * throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the view with id simultaneous_title_back.
   */
  @NonNull
  public final JBUIAlphaImageView simultaneousBackView;

  @NonNull
  public final TextView simultaneousContentFromView;

  /**
   * Holds the view with id simultaneous_content_container.
   */
  @NonNull
  public final LinearLayout simultaneousContentLayout;

  @NonNull
  public final TextView simultaneousContentToView;

  @NonNull
  public final JBUIRoundTextView simultaneousCopyView;

  @NonNull
  public final JBUIAlphaImageView simultaneousDenoiseView;

  /**
   * Holds the view with id simultaneous_empty_container.
   */
  @NonNull
  public final LinearLayout simultaneousEmptyTipsView;

  /**
   * Holds the view with id simultaneous_hour_ind.
   */
  @NonNull
  public final TextView simultaneousHourColon;

  /**
   * Holds the view with id simultaneous_language_exchange.
   */
  @NonNull
  public final JBUIAlphaImageView simultaneousLanguageSwitch;

  /**
   * Holds simultaneous_language_from; the next field holds simultaneous_language_from_container.
   */
  @NonNull
  public final TextView simultaneousLanguageFromText;

  @NonNull
  public final LinearLayout simultaneousLanguageFromView;

  /**
   * Holds simultaneous_language_to; the next field holds simultaneous_language_to_container.
   */
  @NonNull
  public final TextView simultaneousLanguageToText;

  @NonNull
  public final LinearLayout simultaneousLanguageToView;

  /**
   * Holds the view with id simultaneous_no_vip_desc1_view.
   */
  @NonNull
  public final TextView simultaneousTrailTipsText;

  /**
   * Holds the view with id simultaneous_no_vip_left_time.
   */
  @NonNull
  public final TextView simultaneousTrailTimeText;

  /**
   * Holds simultaneous_novip_tips_container. Do not mix it up with simultaneousVipView, which
   * holds simultaneous_vip_tips_container.
   */
  @NonNull
  public final JBUIRoundConstraintLayout simultaneousVipTipsView;

  @NonNull
  public final JBUIRoundTextView simultaneousSaveView;

  /**
   * Holds the view with id simultaneous_start_view.
   */
  @NonNull
  public final ImageView simultaneousRecordButton;

  /**
   * Typed as plain View, so bind accepts any view class under simultaneous_status_bar.
   */
  @NonNull
  public final View simultaneousStatusBar;

  /**
   * This field and the next two hold simultaneous_time_hour, simultaneous_time_minute and
   * simultaneous_time_second, in that order.
   */
  @NonNull
  public final TextView simultaneousHourText;

  @NonNull
  public final TextView simultaneousMinuteText;

  @NonNull
  public final TextView simultaneousSecondText;

  /**
   * Holds simultaneous_vip_tips_container, which bind requires to be a TextView; the round
   * constraint layout with the similar name is simultaneousVipTipsView.
   */
  @NonNull
  public final TextView simultaneousVipView;

  /**
   * bind requires the view under simultaneous_wave_view to be an XsrdCommonWaveView; a view of
   * another class throws ClassCastException during the lookup.
   */
  @NonNull
  public final XsrdCommonWaveView simultaneousWaveView;

  /**
   * The parameter names follow the ids and the field names do not, so the order here must match
   * bind's argument list exactly. Eleven parameters are TextView, so a shift among them compiles
   * and quietly binds a view to the wrong field.
   */
  public XsrdSimultaneousTransBinding(@NonNull LinearLayout rootView,
      @NonNull JBUIAlphaImageView simultaneousTitleBack,
      @NonNull TextView simultaneousContentFromView,
      @NonNull LinearLayout simultaneousContentContainer,
      @NonNull TextView simultaneousContentToView,
      @NonNull JBUIRoundTextView simultaneousCopyView,
      @NonNull JBUIAlphaImageView simultaneousDenoiseView,
      @NonNull LinearLayout simultaneousEmptyContainer,
      @NonNull TextView simultaneousHourInd,
      @NonNull JBUIAlphaImageView simultaneousLanguageExchange,
      @NonNull TextView simultaneousLanguageFrom,
      @NonNull LinearLayout simultaneousLanguageFromContainer,
      @NonNull TextView simultaneousLanguageTo,
      @NonNull LinearLayout simultaneousLanguageToContainer,
      @NonNull TextView simultaneousNoVipDesc1View,
      @NonNull TextView simultaneousNoVipLeftTime,
      @NonNull JBUIRoundConstraintLayout simultaneousNovipTipsContainer,
      @NonNull JBUIRoundTextView simultaneousSaveView,
      @NonNull ImageView simultaneousStartView,
      @NonNull View simultaneousStatusBar,
      @NonNull TextView simultaneousTimeHour,
      @NonNull TextView simultaneousTimeMinute,
      @NonNull TextView simultaneousTimeSecond,
      @NonNull TextView simultaneousVipTipsContainer,
      @NonNull XsrdCommonWaveView simultaneousWaveView) {
    this.rootView = rootView;
    this.simultaneousBackView = simultaneousTitleBack;
    this.simultaneousContentFromView = simultaneousContentFromView;
    this.simultaneousContentLayout = simultaneousContentContainer;
    this.simultaneousContentToView = simultaneousContentToView;
    this.simultaneousCopyView = simultaneousCopyView;
    this.simultaneousDenoiseView = simultaneousDenoiseView;
    this.simultaneousEmptyTipsView = simultaneousEmptyContainer;
    this.simultaneousHourColon = simultaneousHourInd;
    this.simultaneousLanguageSwitch = simultaneousLanguageExchange;
    this.simultaneousLanguageFromText = simultaneousLanguageFrom;
    this.simultaneousLanguageFromView = simultaneousLanguageFromContainer;
    this.simultaneousLanguageToText = simultaneousLanguageTo;
    this.simultaneousLanguageToView = simultaneousLanguageToContainer;
    this.simultaneousTrailTipsText = simultaneousNoVipDesc1View;
    this.simultaneousTrailTimeText = simultaneousNoVipLeftTime;
    this.simultaneousVipTipsView = simultaneousNovipTipsContainer;
    this.simultaneousSaveView = simultaneousSaveView;
    this.simultaneousRecordButton = simultaneousStartView;
    this.simultaneousStatusBar = simultaneousStatusBar;
    this.simultaneousHourText = simultaneousTimeHour;
    this.simultaneousMinuteText = simultaneousTimeMinute;
    this.simultaneousSecondText = simultaneousTimeSecond;
    this.simultaneousVipView = simultaneousVipTipsContainer;
    this.simultaneousWaveView = simultaneousWaveView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XsrdSimultaneousTransBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XsrdSimultaneousTransBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout id comes from AppResources; the parent only supplies layout params, and attaching
    // is done by hand below so that bind always gets the layout root.
    View root = inflater.inflate(AppResources.layout.record_activity_simultaneous_trans, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; with null this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XsrdSimultaneousTransBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, so a break names the first missing view.
    int id;
    missingId: {
      // The back button is checked first and the rest follow in the order below; when several
      // views are absent, only the first one in this sequence is reported.
      id = AppResources.id.simultaneous_title_back;
      JBUIAlphaImageView simultaneousTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (simultaneousTitleBack == null) {
        break missingId;
      }

      id = AppResources.id.simultaneous_content_from_view;
      TextView simultaneousContentFromView = ViewBindings.findChildViewById(rootView, id);
      if (simultaneousContentFromView == null) {
        break missingId;
      }

      id = AppResources.id.simultaneous_content_container;
      LinearLayout simultaneousContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (simultaneousContentContainer == null) {
        break missingId;
      }

      id = AppResources.id.simultaneous_content_to_view;
      TextView simultaneousContentToView = ViewBindings.findChildViewById(rootView, id);
      if (simultaneousContentToView == null) {
        break missingId;
      }

      id = AppResources.id.simultaneous_copy_view;
      JBUIRoundTextView simultaneousCopyView = ViewBindings.findChildViewById(rootView, id);
      if (simultaneousCopyView == null) {
        break missingId;
      }

      id = AppResources.id.simultaneous_denoise_view;
      JBUIAlphaImageView simultaneousDenoiseView = ViewBindings.findChildViewById(rootView, id);
      if (simultaneousDenoiseView == null) {
        break missingId;
      }

      id = AppResources.id.simultaneous_empty_container;
      LinearLayout simultaneousEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (simultaneousEmptyContainer == null) {
        break missingId;
      }

      id = AppResources.id.simultaneous_hour_ind;
      TextView simultaneousHourInd = ViewBindings.findChildViewById(rootView, id);
      if (simultaneousHourInd == null) {
        break missingId;
      }

      id = AppResources.id.simultaneous_language_exchange;
      JBUIAlphaImageView simultaneousLanguageExchange = ViewBindings.findChildViewById(rootView, id);
      if (simultaneousLanguageExchange == null) {
        break missingId;
      }

      id = AppResources.id.simultaneous_language_from;
      TextView simultaneousLanguageFrom = ViewBindings.findChildViewById(rootView, id);
      if (simultaneousLanguageFrom == null) {
        break missingId;
      }

      id = AppResources.id.simultaneous_language_from_container;
      LinearLayout simultaneousLanguageFromContainer = ViewBindings.findChildViewById(rootView, id);
      if (simultaneousLanguageFromContainer == null) {
        break missingId;
      }

      id = AppResources.id.simultaneous_language_to;
      TextView simultaneousLanguageTo = ViewBindings.findChildViewById(rootView, id);
      if (simultaneousLanguageTo == null) {
        break missingId;
      }

      id = AppResources.id.simultaneous_language_to_container;
      LinearLayout simultaneousLanguageToContainer = ViewBindings.findChildViewById(rootView, id);
      if (simultaneousLanguageToContainer == null) {
        break missingId;
      }

      id = AppResources.id.simultaneous_no_vip_desc1_view;
      TextView simultaneousNoVipDesc1View = ViewBindings.findChildViewById(rootView, id);
      if (simultaneousNoVipDesc1View == null) {
        break missingId;
      }

      id = AppResources.id.simultaneous_no_vip_left_time;
      TextView simultaneousNoVipLeftTime = ViewBindings.findChildViewById(rootView, id);
      if (simultaneousNoVipLeftTime == null) {
        break missingId;
      }

      id = AppResources.id.simultaneous_novip_tips_container;
      // The inferred type here is JBUIRoundConstraintLayout, so a view of another class under this
      // id throws ClassCastException instead of taking the missing-view path.
      JBUIRoundConstraintLayout simultaneousNovipTipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (simultaneousNovipTipsContainer == null) {
        break missingId;
      }

      id = AppResources.id.simultaneous_save_view;
      JBUIRoundTextView simultaneousSaveView = ViewBindings.findChildViewById(rootView, id);
      if (simultaneousSaveView == null) {
        break missingId;
      }

      id = AppResources.id.simultaneous_start_view;
      ImageView simultaneousStartView = ViewBindings.findChildViewById(rootView, id);
      if (simultaneousStartView == null) {
        break missingId;
      }

      id = AppResources.id.simultaneous_status_bar;
      View simultaneousStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (simultaneousStatusBar == null) {
        break missingId;
      }

      id = AppResources.id.simultaneous_time_hour;
      TextView simultaneousTimeHour = ViewBindings.findChildViewById(rootView, id);
      if (simultaneousTimeHour == null) {
        break missingId;
      }

      id = AppResources.id.simultaneous_time_minute;
      TextView simultaneousTimeMinute = ViewBindings.findChildViewById(rootView, id);
      if (simultaneousTimeMinute == null) {
        break missingId;
      }

      id = AppResources.id.simultaneous_time_second;
      TextView simultaneousTimeSecond = ViewBindings.findChildViewById(rootView, id);
      if (simultaneousTimeSecond == null) {
        break missingId;
      }

      id = AppResources.id.simultaneous_vip_tips_container;
      // Declared as TextView, so if simultaneous_vip_tips_container is some other view class this
      // assignment throws ClassCastException rather than breaking out.
      TextView simultaneousVipTipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (simultaneousVipTipsContainer == null) {
        break missingId;
      }

      id = AppResources.id.simultaneous_wave_view;
      XsrdCommonWaveView simultaneousWaveView = ViewBindings.findChildViewById(rootView, id);
      if (simultaneousWaveView == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeeded; the arguments follow the constructor's
      // parameter order one for one.
      return new XsrdSimultaneousTransBinding((LinearLayout) rootView, simultaneousTitleBack, simultaneousContentFromView, simultaneousContentContainer, simultaneousContentToView, simultaneousCopyView, simultaneousDenoiseView, simultaneousEmptyContainer, simultaneousHourInd, simultaneousLanguageExchange, simultaneousLanguageFrom, simultaneousLanguageFromContainer, simultaneousLanguageTo, simultaneousLanguageToContainer, simultaneousNoVipDesc1View, simultaneousNoVipLeftTime, simultaneousNovipTipsContainer, simultaneousSaveView, simultaneousStartView, simultaneousStatusBar, simultaneousTimeHour, simultaneousTimeMinute, simultaneousTimeSecond, simultaneousVipTipsContainer, simultaneousWaveView);
    }
    // Example: if the wave view is the only absent child, the 23 earlier lookups succeed and id
    // holds simultaneous_wave_view when the break runs, so the message ends with
    // id/simultaneous_wave_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
