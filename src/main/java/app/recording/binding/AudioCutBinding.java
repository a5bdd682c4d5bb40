/*
 * Holds direct references to the children of the record_activity_audio_do_cut layout, so callers
 * reach them without repeated id lookups. Both inflate methods inflate that layout and end in
 * bind, and a caller that already has the inflated view can call bind directly. bind resolves
 * fourteen child ids in a fixed order, stops at the first one it cannot find, and names that id in
 * a NullPointerException. When all are found, they go to the constructor together with the root
 * cast to LinearLayout, and the resulting final fields never change afterwards.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.AppResources;
import com.elravia.recording.module.cynovia.audcut.widget.XsAudioWaveCutSelectView;

/**
 * 音频切割布局binding
 */
public final class AudioCutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView cancelView;

  @NonNull
  public final TextView confirmView;

  @NonNull
  public final TextView descView;

  @NonNull
  public final TextView leftTimeView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView playTimeView;

  @NonNull
  public final JBUIAlphaImageView playView;

  @NonNull
  public final TextView rightTimeView;

  @NonNull
  public final View audioCutStatusBar;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final JBUIRoundTextView tipsView;

  @NonNull
  public final JBUIAlphaImageView titleBack;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final XsAudioWaveCutSelectView waveView;

  public AudioCutBinding(@NonNull LinearLayout rootView, @NonNull TextView audioCutCancelView,
      @NonNull TextView audioCutConfirmView, @NonNull TextView audioCutDescView,
      @NonNull TextView audioCutLeftTimeView, @NonNull TextView audioCutNameView,
      @NonNull TextView audioCutPlayTimeView, @NonNull JBUIAlphaImageView audioCutPlayView,
      @NonNull TextView audioCutRightTimeView, @NonNull View audioCutStatusBar,
      @NonNull TextView audioCutTimeView, @NonNull JBUIRoundTextView audioCutTipsView,
      @NonNull JBUIAlphaImageView audioCutTitleBack, @NonNull TextView audioCutTitleView,
      @NonNull XsAudioWaveCutSelectView audioCutWaveView) {
    this.root = rootView;
    this.cancelView = audioCutCancelView;
    this.confirmView = audioCutConfirmView;
    this.descView = audioCutDescView;
    this.leftTimeView = audioCutLeftTimeView;
    this.nameView = audioCutNameView;
    this.playTimeView = audioCutPlayTimeView;
    this.playView = audioCutPlayView;
    this.rightTimeView = audioCutRightTimeView;
    this.audioCutStatusBar = audioCutStatusBar;
    this.timeView = audioCutTimeView;
    this.tipsView = audioCutTipsView;
    this.titleBack = audioCutTitleBack;
    this.titleView = audioCutTitleView;
    this.waveView = audioCutWaveView;
  }

  /**
   * Returns the same root stored at construction, narrowed to LinearLayout, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AudioCutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until someone
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioCutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A given parent only supplies the root's layout
    // params, and attaching is done by hand below.
    View root = inflater.inflate(AppResources.layout.record_activity_audio_do_cut, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws NullPointerException
    // before any binding.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a child is missing, the root is already in the parent when
    // the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static AudioCutBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the id of the first missing one is reported.
    int id;
    // Every successful path returns from inside this block, so the throw below is reached only
    // through a break. Example: if the cancel view is found but the confirm view is not, id is
    // audio_cut_confirm_view when the block ends.
    missingId: {
      id = AppResources.id.audio_cut_cancel_view;
      // findChildViewById is generic, so the result is cast to the declared type on assignment. A
      // view with this id but another class throws ClassCastException instead of being reported as
      // missing.
      TextView audioCutCancelView = ViewBindings.findChildViewById(rootView, id);
      if (audioCutCancelView == null) {
        break missingId;
      }

      id = AppResources.id.audio_cut_confirm_view;
      TextView audioCutConfirmView = ViewBindings.findChildViewById(rootView, id);
      if (audioCutConfirmView == null) {
        break missingId;
      }

      id = AppResources.id.audio_cut_desc_view;
      TextView audioCutDescView = ViewBindings.findChildViewById(rootView, id);
      if (audioCutDescView == null) {
        break missingId;
      }

      id = AppResources.id.audio_cut_left_time_view;
      TextView audioCutLeftTimeView = ViewBindings.findChildViewById(rootView, id);
      if (audioCutLeftTimeView == null) {
        break missingId;
      }

      id = AppResources.id.audio_cut_name_view;
      TextView audioCutNameView = ViewBindings.findChildViewById(rootView, id);
      if (audioCutNameView == null) {
        break missingId;
      }

      id = AppResources.id.audio_cut_play_time_view;
      TextView audioCutPlayTimeView = ViewBindings.findChildViewById(rootView, id);
      if (audioCutPlayTimeView == null) {
        break missingId;
      }

      id = AppResources.id.audio_cut_play_view;
      JBUIAlphaImageView audioCutPlayView = ViewBindings.findChildViewById(rootView, id);
      if (audioCutPlayView == null) {
        break missingId;
      }

      id = AppResources.id.audio_cut_right_time_view;
      TextView audioCutRightTimeView = ViewBindings.findChildViewById(rootView, id);
      if (audioCutRightTimeView == null) {
        break missingId;
      }

      id = AppResources.id.audio_cut_status_bar;
      View audioCutStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (audioCutStatusBar == null) {
        break missingId;
      }

      id = AppResources.id.audio_cut_time_view;
      TextView audioCutTimeView = ViewBindings.findChildViewById(rootView, id);
      if (audioCutTimeView == null) {
        break missingId;
      }

      id = AppResources.id.audio_cut_tips_view;
      JBUIRoundTextView audioCutTipsView = ViewBindings.findChildViewById(rootView, id);
      if (audioCutTipsView == null) {
        break missingId;
      }

      id = AppResources.id.audio_cut_title_back;
      JBUIAlphaImageView audioCutTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (audioCutTitleBack == null) {
        break missingId;
      }

      id = AppResources.id.audio_cut_title_view;
      TextView audioCutTitleView = ViewBindings.findChildViewById(rootView, id);
      if (audioCutTitleView == null) {
        break missingId;
      }

      id = AppResources.id.audio_cut_wave_view;
      XsAudioWaveCutSelectView audioCutWaveView = ViewBindings.findChildViewById(rootView, id);
      if (audioCutWaveView == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout. Otherwise it throws
      // ClassCastException here, even though every child was found.
      return new AudioCutBinding((LinearLayout) rootView, audioCutCancelView, audioCutConfirmView,
          audioCutDescView, audioCutLeftTimeView, audioCutNameView, audioCutPlayTimeView,
          audioCutPlayView, audioCutRightTimeView, audioCutStatusBar, audioCutTimeView,
          audioCutTipsView, audioCutTitleBack, audioCutTitleView, audioCutWaveView);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
