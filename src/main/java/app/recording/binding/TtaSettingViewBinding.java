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

import l.wr_2;
import l.wy_2;
import wm.f_2;
import wm.p_2;

/**
 * Holds the views of the xsrd_dialog_tta_setting_view layout, one final field per child. When
 * built through bind, no field is null.
 */
public final class TtaSettingViewBinding implements f_2 {
  @wy_2
  public final JBUIRoundLinearLayout rootView;

  @wy_2
  public final JBUIAlphaImageView bgVolumeMinusView;

  @wy_2
  public final JBUIAlphaImageView bgVolumePlusView;

  @wy_2
  public final AppCompatSeekBar bgVolumeSeekbar;

  @wy_2
  public final TextView bgVolumeShow;

  @wy_2
  public final JBUIAlphaImageView cancelView;

  @wy_2
  public final JBUIAlphaTextView confirmView;

  @wy_2
  public final TextView formatMp3;

  @wy_2
  public final TextView formatWav;

  @wy_2
  public final JBUIAlphaImageView pitchMinusView;

  @wy_2
  public final JBUIAlphaImageView pitchPlusView;

  @wy_2
  public final AppCompatSeekBar pitchSeekbar;

  @wy_2
  public final TextView pitchShow;

  @wy_2
  public final JBUIAlphaImageView speedMinusView;

  @wy_2
  public final JBUIAlphaImageView speedPlusView;

  @wy_2
  public final AppCompatSeekBar speedSeekbar;

  @wy_2
  public final TextView speedShow;

  @wy_2
  public final JBUIAlphaImageView volumeMinusView;

  @wy_2
  public final JBUIAlphaImageView volumePlusView;

  @wy_2
  public final AppCompatSeekBar volumeSeekbar;

  @wy_2
  public final TextView volumeShow;

  /**
   * Arguments are positional, and many of them share a type, so a swapped pair still compiles.
   * bind must pass them in exactly this order.
   */
  public TtaSettingViewBinding(@wy_2 JBUIRoundLinearLayout rootView,
      @wy_2 JBUIAlphaImageView ttaSettingBgVolumeMinusView,
      @wy_2 JBUIAlphaImageView ttaSettingBgVolumePlusView,
      @wy_2 AppCompatSeekBar ttaSettingBgVolumeSeekbar,
      @wy_2 TextView ttaSettingBgVolumeShow, @wy_2 JBUIAlphaImageView ttaSettingCancelView,
      @wy_2 JBUIAlphaTextView ttaSettingConfirmView, @wy_2 TextView ttaSettingFormatMp3,
      @wy_2 TextView ttaSettingFormatWav,
      @wy_2 JBUIAlphaImageView ttaSettingPitchMinusView,
      @wy_2 JBUIAlphaImageView ttaSettingPitchPlusView,
      @wy_2 AppCompatSeekBar ttaSettingPitchSeekbar, @wy_2 TextView ttaSettingPitchShow,
      @wy_2 JBUIAlphaImageView ttaSettingSpeedMinusView,
      @wy_2 JBUIAlphaImageView ttaSettingSpeedPlusView,
      @wy_2 AppCompatSeekBar ttaSettingSpeedSeekbar, @wy_2 TextView ttaSettingSpeedShow,
      @wy_2 JBUIAlphaImageView ttaSettingVolumeMinusView,
      @wy_2 JBUIAlphaImageView ttaSettingVolumePlusView,
      @wy_2 AppCompatSeekBar ttaSettingVolumeSeekbar, @wy_2 TextView ttaSettingVolumeShow) {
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
   * Returns the same root that was inflated or bound, typed as the layout's root class.
   */
  @Override
  @wy_2
  public JBUIRoundLinearLayout w() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the returned root is attached nowhere and the caller must add it.
   */
  @wy_2
  public static TtaSettingViewBinding inflate(@wy_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. Otherwise addView throws
   * NullPointerException.
   */
  @wy_2
  public static TtaSettingViewBinding inflate(@wy_2 LayoutInflater inflater,
      @wr_2 ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than the parent,
    // and bind needs that root. A given parent still supplies the root's layout params.
    View root = inflater.inflate(AppResources.layout.xsrd_dialog_tta_setting_view, parent, false);
    // Attaching here, not through the inflater, keeps the returned view the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A child whose id matches but whose type differs fails on its cast with ClassCastException
   * rather than with the missing-view exception.
   */
  @wy_2
  public static TtaSettingViewBinding bind(@wy_2 View rootView) {
    // Looks up every required child; the id of the first missing one is reported.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that was not
    // found. Setting it after the lookup would report the previous id.
    missingId: {
      id = AppResources.id.tta_setting_bg_volume_minus_view;
      JBUIAlphaImageView bgVolumeMinusView = (JBUIAlphaImageView) p_2.w(rootView, id);
      if (bgVolumeMinusView == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_bg_volume_plus_view;
      JBUIAlphaImageView bgVolumePlusView = (JBUIAlphaImageView) p_2.w(rootView, id);
      if (bgVolumePlusView == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_bg_volume_seekbar;
      AppCompatSeekBar bgVolumeSeekbar = (AppCompatSeekBar) p_2.w(rootView, id);
      if (bgVolumeSeekbar == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_bg_volume_show;
      TextView bgVolumeShow = (TextView) p_2.w(rootView, id);
      if (bgVolumeShow == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_cancel_view;
      JBUIAlphaImageView cancelView = (JBUIAlphaImageView) p_2.w(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_confirm_view;
      JBUIAlphaTextView confirmView = (JBUIAlphaTextView) p_2.w(rootView, id);
      if (confirmView == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_format_mp3;
      TextView formatMp3 = (TextView) p_2.w(rootView, id);
      if (formatMp3 == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_format_wav;
      TextView formatWav = (TextView) p_2.w(rootView, id);
      if (formatWav == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_pitch_minus_view;
      JBUIAlphaImageView pitchMinusView = (JBUIAlphaImageView) p_2.w(rootView, id);
      if (pitchMinusView == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_pitch_plus_view;
      JBUIAlphaImageView pitchPlusView = (JBUIAlphaImageView) p_2.w(rootView, id);
      if (pitchPlusView == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_pitch_seekbar;
      AppCompatSeekBar pitchSeekbar = (AppCompatSeekBar) p_2.w(rootView, id);
      if (pitchSeekbar == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_pitch_show;
      TextView pitchShow = (TextView) p_2.w(rootView, id);
      if (pitchShow == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_speed_minus_view;
      JBUIAlphaImageView speedMinusView = (JBUIAlphaImageView) p_2.w(rootView, id);
      if (speedMinusView == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_speed_plus_view;
      JBUIAlphaImageView speedPlusView = (JBUIAlphaImageView) p_2.w(rootView, id);
      if (speedPlusView == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_speed_seekbar;
      AppCompatSeekBar speedSeekbar = (AppCompatSeekBar) p_2.w(rootView, id);
      if (speedSeekbar == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_speed_show;
      TextView speedShow = (TextView) p_2.w(rootView, id);
      if (speedShow == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_volume_minus_view;
      JBUIAlphaImageView volumeMinusView = (JBUIAlphaImageView) p_2.w(rootView, id);
      if (volumeMinusView == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_volume_plus_view;
      JBUIAlphaImageView volumePlusView = (JBUIAlphaImageView) p_2.w(rootView, id);
      if (volumePlusView == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_volume_seekbar;
      AppCompatSeekBar volumeSeekbar = (AppCompatSeekBar) p_2.w(rootView, id);
      if (volumeSeekbar == null) {
        break missingId;
      }

      id = AppResources.id.tta_setting_volume_show;
      TextView volumeShow = (TextView) p_2.w(rootView, id);
      if (volumeShow == null) {
        break missingId;
      }

      // Reached only when all twenty children were found. A top-level view that is not a
      // JBUIRoundLinearLayout throws ClassCastException here.
      return new TtaSettingViewBinding((JBUIRoundLinearLayout) rootView, bgVolumeMinusView,
          bgVolumePlusView, bgVolumeSeekbar, bgVolumeShow, cancelView, confirmView, formatMp3,
          formatWav, pitchMinusView, pitchPlusView, pitchSeekbar, pitchShow, speedMinusView,
          speedPlusView, speedSeekbar, speedShow, volumeMinusView, volumePlusView, volumeSeekbar,
          volumeShow);
    }
    // Turns the numeric id into a name like package:id/tta_setting_pitch_seekbar for the message.
    // An id unknown to these resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
