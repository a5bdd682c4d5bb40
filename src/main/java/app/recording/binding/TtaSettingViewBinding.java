/*
 * Binds a settings layout rooted at a JBUIRoundLinearLayout with twenty required children and
 * exposes each as a public final field. The bgVolume, pitch, speed and volume prefixes each name
 * the same group of four views: two JBUIAlphaImageViews (minus and plus), one AppCompatSeekBar and
 * one TextView. A cancel JBUIAlphaImageView, a confirm JBUIAlphaTextView and two format TextViews
 * complete the set. inflate produces the tree and forwards its root to bind, which resolves every
 * child before the constructor runs, so a returned binding never holds a partial set.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.zalnevan.jbui.round.JBUIRoundLinearLayout;
import com.elravia.recording.AppResources;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds references only; no listeners or values are set on any view here.
 */
public final class TtaSettingViewBinding implements ViewBinding {
  /**
   * Its exact class is checked only by the cast in bind, after every child was found.
   */
  @NonNull
  public final JBUIRoundLinearLayout rootView;

  /**
   * Fields, constructor parameters and lookups in bind all follow the same alphabetical order;
   * keeping the three in step is what lets the positional call in bind line up.
   */
  @NonNull
  public final JBUIAlphaImageView bgVolumeMinusView;

  @NonNull
  public final JBUIAlphaImageView bgVolumePlusView;

  @NonNull
  public final AppCompatSeekBar bgVolumeSeekbar;

  @NonNull
  public final TextView bgVolumeShow;

  @NonNull
  public final JBUIAlphaImageView cancelView;

  @NonNull
  public final JBUIAlphaTextView confirmView;

  @NonNull
  public final TextView formatMp3;

  @NonNull
  public final TextView formatWav;

  @NonNull
  public final JBUIAlphaImageView pitchMinusView;

  @NonNull
  public final JBUIAlphaImageView pitchPlusView;

  @NonNull
  public final AppCompatSeekBar pitchSeekbar;

  @NonNull
  public final TextView pitchShow;

  @NonNull
  public final JBUIAlphaImageView speedMinusView;

  @NonNull
  public final JBUIAlphaImageView speedPlusView;

  @NonNull
  public final AppCompatSeekBar speedSeekbar;

  @NonNull
  public final TextView speedShow;

  @NonNull
  public final JBUIAlphaImageView volumeMinusView;

  @NonNull
  public final JBUIAlphaImageView volumePlusView;

  @NonNull
  public final AppCompatSeekBar volumeSeekbar;

  @NonNull
  public final TextView volumeShow;

  /**
   * Nine JBUIAlphaImageView, four AppCompatSeekBar and six TextView parameters share types, so the
   * compiler cannot catch a misplaced argument; passing pitchSeekbar and speedSeekbar in each
   * other's slots would tie the pitch field to the speed view.
   */
  public TtaSettingViewBinding(@NonNull JBUIRoundLinearLayout rootView,
      @NonNull JBUIAlphaImageView ttaSettingBgVolumeMinusView,
      @NonNull JBUIAlphaImageView ttaSettingBgVolumePlusView,
      @NonNull AppCompatSeekBar ttaSettingBgVolumeSeekbar,
      @NonNull TextView ttaSettingBgVolumeShow, @NonNull JBUIAlphaImageView ttaSettingCancelView,
      @NonNull JBUIAlphaTextView ttaSettingConfirmView, @NonNull TextView ttaSettingFormatMp3,
      @NonNull TextView ttaSettingFormatWav,
      @NonNull JBUIAlphaImageView ttaSettingPitchMinusView,
      @NonNull JBUIAlphaImageView ttaSettingPitchPlusView,
      @NonNull AppCompatSeekBar ttaSettingPitchSeekbar, @NonNull TextView ttaSettingPitchShow,
      @NonNull JBUIAlphaImageView ttaSettingSpeedMinusView,
      @NonNull JBUIAlphaImageView ttaSettingSpeedPlusView,
      @NonNull AppCompatSeekBar ttaSettingSpeedSeekbar, @NonNull TextView ttaSettingSpeedShow,
      @NonNull JBUIAlphaImageView ttaSettingVolumeMinusView,
      @NonNull JBUIAlphaImageView ttaSettingVolumePlusView,
      @NonNull AppCompatSeekBar ttaSettingVolumeSeekbar, @NonNull TextView ttaSettingVolumeShow) {
    this.rootView = rootView;
    this.bgVolumeMinusView = ttaSettingBgVolumeMinusView;
    this.bgVolumePlusView = ttaSettingBgVolumePlusView;
    this.bgVolumeSeekbar = ttaSettingBgVolumeSeekbar;
    this.bgVolumeShow = ttaSettingBgVolumeShow;
    this.cancelView = ttaSettingCancelView;
    this.confirmView = ttaSettingConfirmView;
    this.formatMp3 = ttaSettingFormatMp3;
    this.formatWav = ttaSettingFormatWav;
    this.pitchMinusView = ttaSettingPitchMinusView;
    this.pitchPlusView = ttaSettingPitchPlusView;
    this.pitchSeekbar = ttaSettingPitchSeekbar;
    this.pitchShow = ttaSettingPitchShow;
    this.speedMinusView = ttaSettingSpeedMinusView;
    this.speedPlusView = ttaSettingSpeedPlusView;
    this.speedSeekbar = ttaSettingSpeedSeekbar;
    this.speedShow = ttaSettingSpeedShow;
    this.volumeMinusView = ttaSettingVolumeMinusView;
    this.volumePlusView = ttaSettingVolumePlusView;
    this.volumeSeekbar = ttaSettingVolumeSeekbar;
    this.volumeShow = ttaSettingVolumeShow;
  }

  /**
   * Returns the root with its concrete type instead of the plain View the interface declares.
   */
  @Override
  @NonNull
  public JBUIRoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TtaSettingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TtaSettingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only LayoutParams during inflation; attaching is a separate step, so the
    // same root reaches bind either way.
    View root = inflater.inflate(AppResources.layout.xsrd_dialog_tta_setting_view, parent, false);
    if (attachToParent) {
      // attachToParent set with a null parent throws NullPointerException here, before any child
      // is looked up.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TtaSettingViewBinding bind(@NonNull View rootView) {
    // Looks up every required child; the id of the first missing one is reported.
    int id;
    missingId: {
      // Lookups follow the constructor's parameter order, and id is reassigned before each one, so
      // after a break it holds the id of the earliest absent view; with the cancel and volume-show
      // views both absent, the cancel view is named.
      id = AppResources.id.tta_setting_bg_volume_minus_view;
      // A view found under this id but of another class throws ClassCastException at the cast, not
      // the missing-view exception.
      JBUIAlphaImageView bgVolumeMinusView = (JBUIAlphaImageView) ViewBindings.findChildViewById(rootView, id);
      if (bgVolumeMinusView == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_bg_volume_plus_view;
      JBUIAlphaImageView bgVolumePlusView = (JBUIAlphaImageView) ViewBindings.findChildViewById(rootView, id);
      if (bgVolumePlusView == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_bg_volume_seekbar;
      AppCompatSeekBar bgVolumeSeekbar = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (bgVolumeSeekbar == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_bg_volume_show;
      TextView bgVolumeShow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bgVolumeShow == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_cancel_view;
      JBUIAlphaImageView cancelView = (JBUIAlphaImageView) ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_confirm_view;
      JBUIAlphaTextView confirmView = (JBUIAlphaTextView) ViewBindings.findChildViewById(rootView, id);
      if (confirmView == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_format_mp3;
      TextView formatMp3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (formatMp3 == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_format_wav;
      TextView formatWav = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (formatWav == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_pitch_minus_view;
      JBUIAlphaImageView pitchMinusView = (JBUIAlphaImageView) ViewBindings.findChildViewById(rootView, id);
      if (pitchMinusView == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_pitch_plus_view;
      JBUIAlphaImageView pitchPlusView = (JBUIAlphaImageView) ViewBindings.findChildViewById(rootView, id);
      if (pitchPlusView == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_pitch_seekbar;
      AppCompatSeekBar pitchSeekbar = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (pitchSeekbar == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_pitch_show;
      TextView pitchShow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pitchShow == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_speed_minus_view;
      JBUIAlphaImageView speedMinusView = (JBUIAlphaImageView) ViewBindings.findChildViewById(rootView, id);
      if (speedMinusView == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_speed_plus_view;
      JBUIAlphaImageView speedPlusView = (JBUIAlphaImageView) ViewBindings.findChildViewById(rootView, id);
      if (speedPlusView == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_speed_seekbar;
      AppCompatSeekBar speedSeekbar = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (speedSeekbar == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_speed_show;
      TextView speedShow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (speedShow == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_volume_minus_view;
      JBUIAlphaImageView volumeMinusView = (JBUIAlphaImageView) ViewBindings.findChildViewById(rootView, id);
      if (volumeMinusView == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_volume_plus_view;
      JBUIAlphaImageView volumePlusView = (JBUIAlphaImageView) ViewBindings.findChildViewById(rootView, id);
      if (volumePlusView == null) {
        break missingId;
      }

      // The cast needs the view to be an AppCompatSeekBar or a subclass of it; any other seek bar
      // class fails here.
      id = AppResources.id.tta_setting_volume_seekbar;
      AppCompatSeekBar volumeSeekbar = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekbar == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_volume_show;
      TextView volumeShow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (volumeShow == null) {
        break missingId;
      }

      // Runs only after all twenty lookups succeed; the root is cast to JBUIRoundLinearLayout
      // here, so a root of another class fails with ClassCastException rather than the
      // missing-view exception.
      return new TtaSettingViewBinding((JBUIRoundLinearLayout) rootView, bgVolumeMinusView,
          bgVolumePlusView, bgVolumeSeekbar, bgVolumeShow, cancelView, confirmView, formatMp3,
          formatWav, pitchMinusView, pitchPlusView, pitchSeekbar, pitchShow, speedMinusView,
          speedPlusView, speedSeekbar, speedShow, volumeMinusView, volumePlusView, volumeSeekbar,
          volumeShow);
    }
    // The integer id is converted to its resource name, so the exception message names the absent
    // view instead of giving a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
