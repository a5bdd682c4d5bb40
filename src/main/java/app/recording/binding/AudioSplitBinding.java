/*
 * Binds the twelve children of the record_activity_audio_do_split layout to public final fields,
 * so they are looked up only once. The two inflate overloads inflate that layout and pass the root
 * to bind, which checks each child id in turn. The first one not found is reported by resource
 * name in a NullPointerException. Unlike AudioCutBinding, it has no play-time or time view.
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
import com.elravia.recording.module.cynovia.split.widget.XsAudioWaveSplitSelectView;

/**
 * 音频拆分布局binding
 */
public final class AudioSplitBinding implements ViewBinding {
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
  public final JBUIAlphaImageView playView;

  @NonNull
  public final TextView rightTimeView;

  @NonNull
  public final View audioSplitStatusBar;

  @NonNull
  public final JBUIRoundTextView tipsView;

  @NonNull
  public final JBUIAlphaImageView titleBack;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final XsAudioWaveSplitSelectView waveView;

  /**
   * Stores the arguments as given, without null checks. The positional TextView parameters must
   * stay in the order bind passes them, or fields silently get the wrong views.
   */
  public AudioSplitBinding(@NonNull LinearLayout rootView,
      @NonNull TextView audioSplitCancelView, @NonNull TextView audioSplitConfirmView,
      @NonNull TextView audioSplitDescView, @NonNull TextView audioSplitLeftTimeView,
      @NonNull TextView audioSplitNameView, @NonNull JBUIAlphaImageView audioSplitPlayView,
      @NonNull TextView audioSplitRightTimeView, @NonNull View audioSplitStatusBar,
      @NonNull JBUIRoundTextView audioSplitTipsView, @NonNull JBUIAlphaImageView audioSplitTitleBack,
      @NonNull TextView audioSplitTitleView, @NonNull XsAudioWaveSplitSelectView audioSplitWaveView) {
    this.root = rootView;
    this.cancelView = audioSplitCancelView;
    this.confirmView = audioSplitConfirmView;
    this.descView = audioSplitDescView;
    this.leftTimeView = audioSplitLeftTimeView;
    this.nameView = audioSplitNameView;
    this.playView = audioSplitPlayView;
    this.rightTimeView = audioSplitRightTimeView;
    this.audioSplitStatusBar = audioSplitStatusBar;
    this.tipsView = audioSplitTipsView;
    this.titleBack = audioSplitTitleBack;
    this.titleView = audioSplitTitleView;
    this.waveView = audioSplitWaveView;
  }

  /**
   * Returns the stored root, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AudioSplitBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result is unattached and has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioSplitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a non-null parent only shapes the root's layout params.
    View root = inflater.inflate(AppResources.layout.record_activity_audio_do_split, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding follows attaching, so a missing child throws with the root already inside the
    // parent.
    return bind(root);
  }

  @NonNull
  public static AudioSplitBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the id of the first missing one is reported.
    int id;
    // Each successful lookup falls through to the next one. A null result breaks out with id still
    // set. Example: if only the wave view is absent, all eleven earlier lookups pass and id is
    // audio_split_wave_view.
    missingId: {
      id = AppResources.id.audio_split_cancel_view;
      TextView audioSplitCancelView = ViewBindings.findChildViewById(rootView, id);
      if (audioSplitCancelView == null) {
        break missingId;
      }

      id = AppResources.id.audio_split_confirm_view;
      TextView audioSplitConfirmView = ViewBindings.findChildViewById(rootView, id);
      if (audioSplitConfirmView == null) {
        break missingId;
      }

      id = AppResources.id.audio_split_desc_view;
      TextView audioSplitDescView = ViewBindings.findChildViewById(rootView, id);
      if (audioSplitDescView == null) {
        break missingId;
      }

      id = AppResources.id.audio_split_left_time_view;
      TextView audioSplitLeftTimeView = ViewBindings.findChildViewById(rootView, id);
      if (audioSplitLeftTimeView == null) {
        break missingId;
      }

      id = AppResources.id.audio_split_name_view;
      TextView audioSplitNameView = ViewBindings.findChildViewById(rootView, id);
      if (audioSplitNameView == null) {
        break missingId;
      }

      id = AppResources.id.audio_split_play_view;
      JBUIAlphaImageView audioSplitPlayView = ViewBindings.findChildViewById(rootView, id);
      if (audioSplitPlayView == null) {
        break missingId;
      }

      id = AppResources.id.audio_split_right_time_view;
      TextView audioSplitRightTimeView = ViewBindings.findChildViewById(rootView, id);
      if (audioSplitRightTimeView == null) {
        break missingId;
      }

      id = AppResources.id.audio_split_status_bar;
      View audioSplitStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (audioSplitStatusBar == null) {
        break missingId;
      }

      id = AppResources.id.audio_split_tips_view;
      JBUIRoundTextView audioSplitTipsView = ViewBindings.findChildViewById(rootView, id);
      if (audioSplitTipsView == null) {
        break missingId;
      }

      id = AppResources.id.audio_split_title_back;
      JBUIAlphaImageView audioSplitTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (audioSplitTitleBack == null) {
        break missingId;
      }

      id = AppResources.id.audio_split_title_view;
      TextView audioSplitTitleView = ViewBindings.findChildViewById(rootView, id);
      if (audioSplitTitleView == null) {
        break missingId;
      }

      id = AppResources.id.audio_split_wave_view;
      // The generic lookup is cast to XsAudioWaveSplitSelectView here, so a wrong-class view
      // throws ClassCastException instead of taking the missing-id path.
      XsAudioWaveSplitSelectView audioSplitWaveView = ViewBindings.findChildViewById(rootView, id);
      if (audioSplitWaveView == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound view is not a LinearLayout.
      return new AudioSplitBinding((LinearLayout) rootView, audioSplitCancelView, audioSplitConfirmView,
          audioSplitDescView, audioSplitLeftTimeView, audioSplitNameView, audioSplitPlayView,
          audioSplitRightTimeView, audioSplitStatusBar, audioSplitTipsView, audioSplitTitleBack,
          audioSplitTitleView, audioSplitWaveView);
    }
    // Converts the failed id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
