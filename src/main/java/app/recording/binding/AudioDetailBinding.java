/*
 * Holds typed references to the root LinearLayout and nineteen child views of the audio detail
 * screen layout. Callers either inflate the layout through an inflate overload, which passes the
 * new tree to bind, or call bind directly on a tree they already have. bind looks up each child id
 * in a fixed order and builds the object only when every lookup succeeds. Otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.R;
import com.elravia.recording.module.cynovia.detail.widget.XsrdAudioControlView;

/**
 * Every field is final and set once, so an instance made by bind never holds a null view and stays
 * tied to the one view tree it was bound from.
 */
public final class AudioDetailBinding implements ViewBinding {
  /**
   * The same view bind received, cast to LinearLayout; getRoot hands back this exact object.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backwardView;

  @NonNull
  public final EditText contentView;

  @NonNull
  public final ImageView forwardView;

  @NonNull
  public final LinearLayout keyboardHiddenView;

  @NonNull
  public final XsrdAudioControlView keyboardShowView;

  @NonNull
  public final JBUIRoundTextView nonButtonView;

  @NonNull
  public final LinearLayout nonContainer;

  @NonNull
  public final ImageView nonImageView;

  @NonNull
  public final TextView nonTextView;

  @NonNull
  public final AppCompatSeekBar playSeekbar;

  @NonNull
  public final TextView playTime;

  @NonNull
  public final ImageView playView;

  @NonNull
  public final ImageView speedView;

  /**
   * Typed only as View, so any view class placed under this id satisfies the lookup.
   */
  @NonNull
  public final View audioDetailStatusBar;

  @NonNull
  public final JBUIAlphaImageView titleBack;

  @NonNull
  public final JBUIAlphaTextView titleSave;

  @NonNull
  public final JBUIAlphaTextView titleView;

  @NonNull
  public final RecyclerView toolsView;

  @NonNull
  public final TextView totalTime;

  /**
   * Each parameter goes into its matching field, and most field names drop the audioDetail prefix,
   * while audioDetailStatusBar keeps it. Nothing here checks for null; the non-null guarantee
   * comes from bind, which calls this only after all nineteen lookups succeed.
   */
  public AudioDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView audioDetailBackwardView, @NonNull EditText audioDetailContentView,
      @NonNull ImageView audioDetailForwardView,
      @NonNull LinearLayout audioDetailKeyboardHiddenView,
      @NonNull XsrdAudioControlView audioDetailKeyboardShowView,
      @NonNull JBUIRoundTextView audioDetailNonButtonView,
      @NonNull LinearLayout audioDetailNonContainer, @NonNull ImageView audioDetailNonImageView,
      @NonNull TextView audioDetailNonTextView, @NonNull AppCompatSeekBar audioDetailPlaySeekbar,
      @NonNull TextView audioDetailPlayTime, @NonNull ImageView audioDetailPlayView,
      @NonNull ImageView audioDetailSpeedView, @NonNull View audioDetailStatusBar,
      @NonNull JBUIAlphaImageView audioDetailTitleBack,
      @NonNull JBUIAlphaTextView audioDetailTitleSave,
      @NonNull JBUIAlphaTextView audioDetailTitleView, @NonNull RecyclerView audioDetailToolsView,
      @NonNull TextView audioDetailTotalTime) {
    this.rootView = rootView;
    this.backwardView = audioDetailBackwardView;
    this.contentView = audioDetailContentView;
    this.forwardView = audioDetailForwardView;
    this.keyboardHiddenView = audioDetailKeyboardHiddenView;
    this.keyboardShowView = audioDetailKeyboardShowView;
    this.nonButtonView = audioDetailNonButtonView;
    this.nonContainer = audioDetailNonContainer;
    this.nonImageView = audioDetailNonImageView;
    this.nonTextView = audioDetailNonTextView;
    this.playSeekbar = audioDetailPlaySeekbar;
    this.playTime = audioDetailPlayTime;
    this.playView = audioDetailPlayView;
    this.speedView = audioDetailSpeedView;
    this.audioDetailStatusBar = audioDetailStatusBar;
    this.titleBack = audioDetailTitleBack;
    this.titleSave = audioDetailTitleSave;
    this.titleView = audioDetailTitleView;
    this.toolsView = audioDetailToolsView;
    this.totalTime = audioDetailTotalTime;
  }

  /**
   * Narrows the View return type of ViewBinding to LinearLayout, so callers can use layout methods
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater cannot build layout params for the root, so its layout_
   * attributes from the file are not applied until the view is added somewhere.
   */
  @NonNull
  public static AudioDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching by hand below keeps root pointing at the inflated layout. With
    // true, LayoutInflater would return parent instead, and bind would search and cast the wrong
    // view.
    View root = inflater.inflate(R.layout.record_activity_audio_detail, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly;
    // with false, parent only supplies layout params.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the child ids inside the labeled block. Each failed lookup breaks out with id still
   * holding that view's id, so only the first missing view is reported. For example, if both the
   * content and tools views are absent, the walk stops at audio_detail_content_view, and the tools
   * view is never checked.
   */
  @NonNull
  public static AudioDetailBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // The block either returns the finished binding or breaks out, so the code after it runs only
    // when a view is missing.
    missingId: {
      id = R.id.audio_detail_backward_view;
      ImageView audioDetailBackwardView = ViewBindings.findChildViewById(rootView, id);
      if (audioDetailBackwardView == null) {
        break missingId;
      }

      id = R.id.audio_detail_content_view;
      EditText audioDetailContentView = ViewBindings.findChildViewById(rootView, id);
      if (audioDetailContentView == null) {
        break missingId;
      }

      id = R.id.audio_detail_forward_view;
      ImageView audioDetailForwardView = ViewBindings.findChildViewById(rootView, id);
      if (audioDetailForwardView == null) {
        break missingId;
      }

      id = R.id.audio_detail_keyboard_hidden_view;
      LinearLayout audioDetailKeyboardHiddenView = ViewBindings.findChildViewById(rootView, id);
      if (audioDetailKeyboardHiddenView == null) {
        break missingId;
      }

      id = R.id.audio_detail_keyboard_show_view;
      XsrdAudioControlView audioDetailKeyboardShowView = ViewBindings.findChildViewById(rootView, id);
      if (audioDetailKeyboardShowView == null) {
        break missingId;
      }

      id = R.id.audio_detail_non_button_view;
      JBUIRoundTextView audioDetailNonButtonView = ViewBindings.findChildViewById(rootView, id);
      if (audioDetailNonButtonView == null) {
        break missingId;
      }

      id = R.id.audio_detail_non_container;
      LinearLayout audioDetailNonContainer = ViewBindings.findChildViewById(rootView, id);
      if (audioDetailNonContainer == null) {
        break missingId;
      }

      id = R.id.audio_detail_non_image_view;
      ImageView audioDetailNonImageView = ViewBindings.findChildViewById(rootView, id);
      if (audioDetailNonImageView == null) {
        break missingId;
      }

      id = R.id.audio_detail_non_text_view;
      TextView audioDetailNonTextView = ViewBindings.findChildViewById(rootView, id);
      if (audioDetailNonTextView == null) {
        break missingId;
      }

      id = R.id.audio_detail_play_seekbar;
      AppCompatSeekBar audioDetailPlaySeekbar = ViewBindings.findChildViewById(rootView, id);
      if (audioDetailPlaySeekbar == null) {
        break missingId;
      }

      id = R.id.audio_detail_play_time;
      TextView audioDetailPlayTime = ViewBindings.findChildViewById(rootView, id);
      if (audioDetailPlayTime == null) {
        break missingId;
      }

      id = R.id.audio_detail_play_view;
      ImageView audioDetailPlayView = ViewBindings.findChildViewById(rootView, id);
      if (audioDetailPlayView == null) {
        break missingId;
      }

      id = R.id.audio_detail_speed_view;
      ImageView audioDetailSpeedView = ViewBindings.findChildViewById(rootView, id);
      if (audioDetailSpeedView == null) {
        break missingId;
      }

      id = R.id.audio_detail_status_bar;
      View audioDetailStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (audioDetailStatusBar == null) {
        break missingId;
      }

      id = R.id.audio_detail_title_back;
      JBUIAlphaImageView audioDetailTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (audioDetailTitleBack == null) {
        break missingId;
      }

      id = R.id.audio_detail_title_save;
      JBUIAlphaTextView audioDetailTitleSave = ViewBindings.findChildViewById(rootView, id);
      if (audioDetailTitleSave == null) {
        break missingId;
      }

      id = R.id.audio_detail_title_view;
      JBUIAlphaTextView audioDetailTitleView = ViewBindings.findChildViewById(rootView, id);
      if (audioDetailTitleView == null) {
        break missingId;
      }

      id = R.id.audio_detail_tools_view;
      RecyclerView audioDetailToolsView = ViewBindings.findChildViewById(rootView, id);
      if (audioDetailToolsView == null) {
        break missingId;
      }

      id = R.id.audio_detail_total_time;
      TextView audioDetailTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (audioDetailTotalTime == null) {
        break missingId;
      }

      // The cast assumes the bound view is a LinearLayout. A tree with another root type throws
      // ClassCastException here, after all lookups have passed.
      return new AudioDetailBinding((LinearLayout) rootView, audioDetailBackwardView,
          audioDetailContentView, audioDetailForwardView, audioDetailKeyboardHiddenView,
          audioDetailKeyboardShowView, audioDetailNonButtonView, audioDetailNonContainer,
          audioDetailNonImageView, audioDetailNonTextView, audioDetailPlaySeekbar,
          audioDetailPlayTime, audioDetailPlayView, audioDetailSpeedView, audioDetailStatusBar,
          audioDetailTitleBack, audioDetailTitleSave, audioDetailTitleView, audioDetailToolsView,
          audioDetailTotalTime);
    }
    // getResourceName turns the numeric id back into its package:type/entry name, so the message
    // shows the resource name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
