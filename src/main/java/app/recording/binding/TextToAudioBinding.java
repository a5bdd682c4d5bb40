/*
 * Binds the text-to-audio screen's layout to a holder of typed view references: the text editor
 * and its counter, the playback controls, the save and try-listen buttons, the setting and tool
 * buttons, and the no-vip tip views. Both inflate overloads inflate record_activity_text_to_audio
 * and pass its root to bind. bind looks up 31 required children in a fixed order and hands them,
 * with the root as a LinearLayout, to the constructor. The holder keeps these references and no
 * other state. A layout lacking any of those ids fails inside bind with a NullPointerException
 * naming the first missing one.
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
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.zalnevan.jbui.round.JBUIRoundConstraintLayout;
import com.zalnevan.jbui.round.JBUIRoundLinearLayout;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.AppResources;
import com.elravia.recording.module.cynovia.texttoa.widget.XsrdTextToAudioEditText;

/**
 * bind is the only method here that creates an instance, and it fills all 32 fields from one
 * inflated root; the public constructor takes its views as given, with no lookup or type check.
 */
public final class TextToAudioBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final NestedScrollView contentScrollView;

  @NonNull
  public final ImageView crownView;

  @NonNull
  public final TextView cutTitleView;

  /**
   * Because the field has this specific class, the lookup for texttoa_edit_text_view throws
   * ClassCastException if the layout places a view of any other class under that id.
   */
  @NonNull
  public final XsrdTextToAudioEditText editTextView;

  @NonNull
  public final JBUIAlphaTextView importView;

  @NonNull
  public final TextView noVipDesc1View;

  @NonNull
  public final TextView noVipDesc2View;

  @NonNull
  public final TextView noVipLeftTime;

  @NonNull
  public final JBUIRoundConstraintLayout novipTipsContainer;

  @NonNull
  public final JBUIAlphaImageView openvipView;

  @NonNull
  public final TextView pausePlayView;

  @NonNull
  public final AppCompatSeekBar playSeekbar;

  @NonNull
  public final TextView playTime;

  @NonNull
  public final JBUIRoundTextView saveTotalButton;

  @NonNull
  public final ImageView saveVipTag;

  @NonNull
  public final JBUIAlphaTextView settingBgmusic;

  @NonNull
  public final JBUIAlphaTextView settingSoundsetting;

  @NonNull
  public final JBUIAlphaTextView settingSpeaker;

  @NonNull
  public final JBUIAlphaTextView settingTexttemplate;

  /**
   * Named texttoaStatusBar, while the constructor parameter is statusBar and the id is
   * texttoa_status_bar; callers reach it only under this field name.
   */
  @NonNull
  public final View texttoaStatusBar;

  @NonNull
  public final TextView textCountView;

  @NonNull
  public final JBUIAlphaImageView titleBack;

  @NonNull
  public final JBUIAlphaTextView toolsClearView;

  @NonNull
  public final JBUIAlphaTextView toolsCopyView;

  @NonNull
  public final JBUIAlphaTextView toolsIntervalView;

  @NonNull
  public final JBUIAlphaTextView toolsNumberView;

  @NonNull
  public final JBUIAlphaTextView toolsTorronorView;

  @NonNull
  public final JBUIAlphaTextView toolsSoundeffectView;

  @NonNull
  public final TextView totalTime;

  @NonNull
  public final JBUIRoundLinearLayout tryListenButton;

  @NonNull
  public final TextView tryListenView;

  public TextToAudioBinding(@NonNull LinearLayout rootView,
      @NonNull NestedScrollView contentScrollView, @NonNull ImageView crownView,
      @NonNull TextView cutTitleView, @NonNull XsrdTextToAudioEditText editTextView,
      @NonNull JBUIAlphaTextView importView, @NonNull TextView noVipDesc1View,
      @NonNull TextView noVipDesc2View, @NonNull TextView noVipLeftTime,
      @NonNull JBUIRoundConstraintLayout novipTipsContainer,
      @NonNull JBUIAlphaImageView openvipView, @NonNull TextView pausePlayView,
      @NonNull AppCompatSeekBar playSeekbar, @NonNull TextView playTime,
      @NonNull JBUIRoundTextView saveTotalButton, @NonNull ImageView saveVipTag,
      @NonNull JBUIAlphaTextView settingBgmusic, @NonNull JBUIAlphaTextView settingSoundsetting,
      @NonNull JBUIAlphaTextView settingSpeaker, @NonNull JBUIAlphaTextView settingTexttemplate,
      @NonNull View statusBar, @NonNull TextView textCountView,
      @NonNull JBUIAlphaImageView titleBack, @NonNull JBUIAlphaTextView toolsClearView,
      @NonNull JBUIAlphaTextView toolsCopyView, @NonNull JBUIAlphaTextView toolsIntervalView,
      @NonNull JBUIAlphaTextView toolsNumberView, @NonNull JBUIAlphaTextView toolsTorronorView,
      @NonNull JBUIAlphaTextView toolsSoundeffectView, @NonNull TextView totalTime,
      @NonNull JBUIRoundLinearLayout tryListenButton, @NonNull TextView tryListenView) {
    this.rootView = rootView;
    this.contentScrollView = contentScrollView;
    this.crownView = crownView;
    this.cutTitleView = cutTitleView;
    this.editTextView = editTextView;
    this.importView = importView;
    this.noVipDesc1View = noVipDesc1View;
    this.noVipDesc2View = noVipDesc2View;
    this.noVipLeftTime = noVipLeftTime;
    this.novipTipsContainer = novipTipsContainer;
    this.openvipView = openvipView;
    this.pausePlayView = pausePlayView;
    this.playSeekbar = playSeekbar;
    this.playTime = playTime;
    this.saveTotalButton = saveTotalButton;
    this.saveVipTag = saveVipTag;
    this.settingBgmusic = settingBgmusic;
    this.settingSoundsetting = settingSoundsetting;
    this.settingSpeaker = settingSpeaker;
    this.settingTexttemplate = settingTexttemplate;
    this.texttoaStatusBar = statusBar;
    this.textCountView = textCountView;
    this.titleBack = titleBack;
    this.toolsClearView = toolsClearView;
    this.toolsCopyView = toolsCopyView;
    this.toolsIntervalView = toolsIntervalView;
    this.toolsNumberView = toolsNumberView;
    this.toolsTorronorView = toolsTorronorView;
    this.toolsSoundeffectView = toolsSoundeffectView;
    this.totalTime = totalTime;
    this.tryListenButton = tryListenButton;
    this.tryListenView = tryListenView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrows ViewBinding's View return type to LinearLayout, the type bind cast the root to.
    return rootView;
  }

  @NonNull
  public static TextToAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout params declared on the XML root are not generated and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextToAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; a parent, when given, only supplies layout params
    // for the root, and attaching happens in the next step.
    View root = inflater.inflate(AppResources.layout.record_activity_text_to_audio, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, or this throws
      // NullPointerException; bind runs after attaching, so a missing id throws with the root
      // already added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextToAudioBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Each step sets id first and then searches for it, so at any break id names the failing
      // view; lookups stop at the first miss, e.g. a layout missing both texttoa_crown_view and
      // texttoa_total_time reports only texttoa_crown_view.
      id = AppResources.id.texttoa_content_scroll_view;
      // The generic lookup casts its result to the declared local type, so a view with the right
      // id but another class throws ClassCastException here instead of reaching the break.
      NestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = AppResources.id.texttoa_crown_view;
      ImageView crownView = ViewBindings.findChildViewById(rootView, id);
      if (crownView == null) {
        break missingId;
      }

      id = AppResources.id.texttoa_cut_title_view;
      TextView cutTitleView = ViewBindings.findChildViewById(rootView, id);
      if (cutTitleView == null) {
        break missingId;
      }

      id = AppResources.id.texttoa_edit_text_view;
      XsrdTextToAudioEditText editTextView = ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      id = AppResources.id.texttoa_import_view;
      JBUIAlphaTextView importView = ViewBindings.findChildViewById(rootView, id);
      if (importView == null) {
        break missingId;
      }

      // No view in this class is optional: each lookup either yields a non-null view or ends the
      // block, including these no-vip texts and their container.
      id = AppResources.id.texttoa_no_vip_desc1_view;
      TextView noVipDesc1View = ViewBindings.findChildViewById(rootView, id);
      if (noVipDesc1View == null) {
        break missingId;
      }

      id = AppResources.id.texttoa_no_vip_desc2_view;
      TextView noVipDesc2View = ViewBindings.findChildViewById(rootView, id);
      if (noVipDesc2View == null) {
        break missingId;
      }

      id = AppResources.id.texttoa_no_vip_left_time;
      TextView noVipLeftTime = ViewBindings.findChildViewById(rootView, id);
      if (noVipLeftTime == null) {
        break missingId;
      }

      id = AppResources.id.texttoa_novip_tips_container;
      JBUIRoundConstraintLayout novipTipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (novipTipsContainer == null) {
        break missingId;
      }

      id = AppResources.id.texttoa_openvip_view;
      JBUIAlphaImageView openvipView = ViewBindings.findChildViewById(rootView, id);
      if (openvipView == null) {
        break missingId;
      }

      id = AppResources.id.texttoa_pause_play_view;
      TextView pausePlayView = ViewBindings.findChildViewById(rootView, id);
      if (pausePlayView == null) {
        break missingId;
      }

      id = AppResources.id.texttoa_play_seekbar;
      AppCompatSeekBar playSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (playSeekbar == null) {
        break missingId;
      }

      id = AppResources.id.texttoa_play_time;
      TextView playTime = ViewBindings.findChildViewById(rootView, id);
      if (playTime == null) {
        break missingId;
      }

      id = AppResources.id.texttoa_save_total_button;
      JBUIRoundTextView saveTotalButton = ViewBindings.findChildViewById(rootView, id);
      if (saveTotalButton == null) {
        break missingId;
      }

      id = AppResources.id.texttoa_save_vip_tag;
      ImageView saveVipTag = ViewBindings.findChildViewById(rootView, id);
      if (saveVipTag == null) {
        break missingId;
      }

      id = AppResources.id.texttoa_setting_bgmusic;
      JBUIAlphaTextView settingBgmusic = ViewBindings.findChildViewById(rootView, id);
      if (settingBgmusic == null) {
        break missingId;
      }

      id = AppResources.id.texttoa_setting_soundsetting;
      JBUIAlphaTextView settingSoundsetting = ViewBindings.findChildViewById(rootView, id);
      if (settingSoundsetting == null) {
        break missingId;
      }

      id = AppResources.id.texttoa_setting_speaker;
      JBUIAlphaTextView settingSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (settingSpeaker == null) {
        break missingId;
      }

      id = AppResources.id.texttoa_setting_texttemplate;
      JBUIAlphaTextView settingTexttemplate = ViewBindings.findChildViewById(rootView, id);
      if (settingTexttemplate == null) {
        break missingId;
      }

      // Lookups run in the same order as the constructor's parameters, which keeps the call below
      // easy to check; reordering them changes only which id is reported when several are missing.
      id = AppResources.id.texttoa_status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = AppResources.id.texttoa_text_count_view;
      TextView textCountView = ViewBindings.findChildViewById(rootView, id);
      if (textCountView == null) {
        break missingId;
      }

      id = AppResources.id.texttoa_title_back;
      JBUIAlphaImageView titleBack = ViewBindings.findChildViewById(rootView, id);
      if (titleBack == null) {
        break missingId;
      }

      id = AppResources.id.texttoa_tools_clear_view;
      JBUIAlphaTextView toolsClearView = ViewBindings.findChildViewById(rootView, id);
      if (toolsClearView == null) {
        break missingId;
      }

      id = AppResources.id.texttoa_tools_copy_view;
      JBUIAlphaTextView toolsCopyView = ViewBindings.findChildViewById(rootView, id);
      if (toolsCopyView == null) {
        break missingId;
      }

      id = AppResources.id.texttoa_tools_interval_view;
      JBUIAlphaTextView toolsIntervalView = ViewBindings.findChildViewById(rootView, id);
      if (toolsIntervalView == null) {
        break missingId;
      }

      id = AppResources.id.texttoa_tools_number_view;
      JBUIAlphaTextView toolsNumberView = ViewBindings.findChildViewById(rootView, id);
      if (toolsNumberView == null) {
        break missingId;
      }

      id = AppResources.id.texttoa_tools_torronor_view;
      JBUIAlphaTextView toolsTorronorView = ViewBindings.findChildViewById(rootView, id);
      if (toolsTorronorView == null) {
        break missingId;
      }

      id = AppResources.id.texttoa_tools_soundeffect_view;
      JBUIAlphaTextView toolsSoundeffectView = ViewBindings.findChildViewById(rootView, id);
      if (toolsSoundeffectView == null) {
        break missingId;
      }

      id = AppResources.id.texttoa_total_time;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      id = AppResources.id.texttoa_try_listen_button;
      JBUIRoundLinearLayout tryListenButton = ViewBindings.findChildViewById(rootView, id);
      if (tryListenButton == null) {
        break missingId;
      }

      // The last lookup; once it passes, all 31 ids were found and control reaches the constructor
      // call.
      id = AppResources.id.texttoa_try_listen_view;
      TextView tryListenView = ViewBindings.findChildViewById(rootView, id);
      if (tryListenView == null) {
        break missingId;
      }

      // The argument order must follow the constructor's parameters exactly; same-typed neighbours
      // such as noVipDesc1View and noVipDesc2View would compile if swapped but store each view in
      // the other's field. The cast needs the layout root to be a LinearLayout, or it throws
      // ClassCastException after every lookup succeeded.
      return new TextToAudioBinding((LinearLayout) rootView, contentScrollView, crownView,
          cutTitleView, editTextView, importView, noVipDesc1View, noVipDesc2View, noVipLeftTime,
          novipTipsContainer, openvipView, pausePlayView, playSeekbar, playTime, saveTotalButton,
          saveVipTag, settingBgmusic, settingSoundsetting, settingSpeaker, settingTexttemplate,
          statusBar, textCountView, titleBack, toolsClearView, toolsCopyView, toolsIntervalView,
          toolsNumberView, toolsTorronorView, toolsSoundeffectView, totalTime, tryListenButton,
          tryListenView);
    }
    // Reached only by a break, since the block's normal end is the return above; getResourceName
    // turns the numeric id into the readable resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
