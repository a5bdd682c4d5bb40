/*
 * View binding for the record_activity_backdoor_view layout: a LinearLayout root plus twenty-one
 * required children, namely nine TextViews, seven JBUIRoundLinearLayout rows, three LinearLayout
 * containers, one plain View and one JBUIAlphaImageView. inflate builds the tree and passes it to
 * bind, which looks up each child by id in a fixed order and constructs the binding only after all
 * twenty-one are found. The first absent id ends binding with a NullPointerException that names
 * it.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.round.JBUIRoundLinearLayout;
import com.elravia.recording.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecordBackdoorBinding implements ViewBinding {
  @androidx.annotation.NonNull
  public final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final TextView backdoorAndroidId;

  /**
   * Three LinearLayout fields end in Container and each pairs by name with a TextView of the same
   * prefix; bind checks only that both exist, not that one lies inside the other.
   */
  @androidx.annotation.NonNull
  public final LinearLayout backdoorAndroidIdContainer;

  @androidx.annotation.NonNull
  public final TextView backdoorChannelValue;

  /**
   * This class attaches no listeners to any of the seven JBUIRoundLinearLayout rows; it only
   * exposes them as views.
   */
  @androidx.annotation.NonNull
  public final JBUIRoundLinearLayout backdoorDebugSwitch;

  @androidx.annotation.NonNull
  public final JBUIRoundLinearLayout backdoorDebugToastSwitch;

  @androidx.annotation.NonNull
  public final TextView backdoorDeviceId;

  @androidx.annotation.NonNull
  public final LinearLayout backdoorDeviceIdContainer;

  @androidx.annotation.NonNull
  public final JBUIRoundLinearLayout backdoorExportLogger;

  @androidx.annotation.NonNull
  public final JBUIRoundLinearLayout backdoorFileExplore;

  @androidx.annotation.NonNull
  public final TextView backdoorLoggerDetail;

  /**
   * Declared here in name order, but it is the last constructor parameter and the last lookup in
   * bind, so field order does not show argument order.
   */
  @androidx.annotation.NonNull
  public final JBUIRoundLinearLayout backdoorOpenFiles;

  @androidx.annotation.NonNull
  public final TextView backdoorOaidCode;

  @androidx.annotation.NonNull
  public final LinearLayout backdoorOaidCodeContainer;

  @androidx.annotation.NonNull
  public final JBUIRoundLinearLayout backdoorResetTrail;

  /**
   * Unlike the three other Container fields this one is a JBUIRoundLinearLayout, so it cannot be
   * grouped with them by type.
   */
  @androidx.annotation.NonNull
  public final JBUIRoundLinearLayout backdoorSignatureContainer;

  @androidx.annotation.NonNull
  public final TextView backdoorSignatureView;

  /**
   * The only field bound without a cast, so any view class under its id is accepted.
   */
  @androidx.annotation.NonNull
  public final View backdoorStatusBar;

  @androidx.annotation.NonNull
  public final JBUIAlphaImageView backdoorTitleBack;

  @androidx.annotation.NonNull
  public final TextView backdoorTitleView;

  @androidx.annotation.NonNull
  public final TextView backdoorVersionCode;

  @androidx.annotation.NonNull
  public final TextView backdoorVersionName;

  /**
   * Parameters follow lookup order rather than declaration order, with backdoorOpenFiles last.
   * Nothing is checked here and the NonNull annotations are not enforced at runtime, so a direct
   * call can store nulls; bind is the path that ensures every view is present.
   */
  public RecordBackdoorBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull TextView backdoorAndroidId, @androidx.annotation.NonNull LinearLayout backdoorAndroidIdContainer,
      @androidx.annotation.NonNull TextView backdoorChannelValue,
      @androidx.annotation.NonNull JBUIRoundLinearLayout backdoorDebugSwitch,
      @androidx.annotation.NonNull JBUIRoundLinearLayout backdoorDebugToastSwitch,
      @androidx.annotation.NonNull TextView backdoorDeviceId, @androidx.annotation.NonNull LinearLayout backdoorDeviceIdContainer,
      @androidx.annotation.NonNull JBUIRoundLinearLayout backdoorExportLogger,
      @androidx.annotation.NonNull JBUIRoundLinearLayout backdoorFileExplore,
      @androidx.annotation.NonNull TextView backdoorLoggerDetail, @androidx.annotation.NonNull TextView backdoorOaidCode,
      @androidx.annotation.NonNull LinearLayout backdoorOaidCodeContainer,
      @androidx.annotation.NonNull JBUIRoundLinearLayout backdoorResetTrail,
      @androidx.annotation.NonNull JBUIRoundLinearLayout backdoorSignatureContainer,
      @androidx.annotation.NonNull TextView backdoorSignatureView, @androidx.annotation.NonNull View backdoorStatusBar,
      @androidx.annotation.NonNull JBUIAlphaImageView backdoorTitleBack, @androidx.annotation.NonNull TextView backdoorTitleView,
      @androidx.annotation.NonNull TextView backdoorVersionCode, @androidx.annotation.NonNull TextView backdoorVersionName,
      @androidx.annotation.NonNull JBUIRoundLinearLayout backdoorOpenFiles) {
    this.rootView = rootView;
    this.backdoorAndroidId = backdoorAndroidId;
    this.backdoorAndroidIdContainer = backdoorAndroidIdContainer;
    this.backdoorChannelValue = backdoorChannelValue;
    this.backdoorDebugSwitch = backdoorDebugSwitch;
    this.backdoorDebugToastSwitch = backdoorDebugToastSwitch;
    this.backdoorDeviceId = backdoorDeviceId;
    this.backdoorDeviceIdContainer = backdoorDeviceIdContainer;
    this.backdoorExportLogger = backdoorExportLogger;
    this.backdoorFileExplore = backdoorFileExplore;
    this.backdoorLoggerDetail = backdoorLoggerDetail;
    this.backdoorOaidCode = backdoorOaidCode;
    this.backdoorOaidCodeContainer = backdoorOaidCodeContainer;
    this.backdoorResetTrail = backdoorResetTrail;
    this.backdoorSignatureContainer = backdoorSignatureContainer;
    this.backdoorSignatureView = backdoorSignatureView;
    this.backdoorStatusBar = backdoorStatusBar;
    this.backdoorTitleBack = backdoorTitleBack;
    this.backdoorTitleView = backdoorTitleView;
    this.backdoorVersionCode = backdoorVersionCode;
    this.backdoorVersionName = backdoorVersionName;
    this.backdoorOpenFiles = backdoorOpenFiles;
  }

  @androidx.annotation.NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static RecordBackdoorBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attach is always false for the inflater so the returned view is the layout root that bind
   * casts to LinearLayout; the parent only supplies layout params, and it must be non-null when
   * attachToParent is true, or addView throws.
   */
  @androidx.annotation.NonNull
  public static RecordBackdoorBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.record_activity_backdoor_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static RecordBackdoorBinding bind(@androidx.annotation.NonNull View rootView) {
    // id is reassigned before every lookup, so after an early break it holds exactly the id that
    // was not found and the error message can name it.
    int id;
    missingId: {
      id = R.id.backdoor_android_id;
      // Casts assume the layout declares this class under the id; a mismatch throws
      // ClassCastException here rather than the missing-view NullPointerException.
      TextView backdoorAndroidId = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (backdoorAndroidId == null) {
        break missingId;
      }

      id = R.id.backdoor_android_id_container;
      LinearLayout backdoorAndroidIdContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (backdoorAndroidIdContainer == null) {
        break missingId;
      }

      id = R.id.backdoor_channel_value;
      TextView backdoorChannelValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (backdoorChannelValue == null) {
        break missingId;
      }

      // Lookups run in this fixed order and stop at the first miss, so if several views are absent
      // only the earliest one in this sequence is reported.
      id = R.id.backdoor_debug_switch;
      JBUIRoundLinearLayout backdoorDebugSwitch = (JBUIRoundLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (backdoorDebugSwitch == null) {
        break missingId;
      }

      id = R.id.backdoor_debug_toast_switch;
      JBUIRoundLinearLayout backdoorDebugToastSwitch = (JBUIRoundLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (backdoorDebugToastSwitch == null) {
        break missingId;
      }

      id = R.id.backdoor_device_id;
      TextView backdoorDeviceId = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (backdoorDeviceId == null) {
        break missingId;
      }

      id = R.id.backdoor_device_id_container;
      LinearLayout backdoorDeviceIdContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (backdoorDeviceIdContainer == null) {
        break missingId;
      }

      id = R.id.backdoor_export_logger;
      JBUIRoundLinearLayout backdoorExportLogger = (JBUIRoundLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (backdoorExportLogger == null) {
        break missingId;
      }

      id = R.id.backdoor_file_explore;
      JBUIRoundLinearLayout backdoorFileExplore = (JBUIRoundLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (backdoorFileExplore == null) {
        break missingId;
      }

      id = R.id.backdoor_logger_detail;
      TextView backdoorLoggerDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (backdoorLoggerDetail == null) {
        break missingId;
      }

      id = R.id.backdoor_oaid_code;
      TextView backdoorOaidCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (backdoorOaidCode == null) {
        break missingId;
      }

      id = R.id.backdoor_oaid_code_container;
      LinearLayout backdoorOaidCodeContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (backdoorOaidCodeContainer == null) {
        break missingId;
      }

      id = R.id.backdoor_reset_trail;
      JBUIRoundLinearLayout backdoorResetTrail = (JBUIRoundLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (backdoorResetTrail == null) {
        break missingId;
      }

      id = R.id.backdoor_signature_container;
      JBUIRoundLinearLayout backdoorSignatureContainer = (JBUIRoundLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (backdoorSignatureContainer == null) {
        break missingId;
      }

      id = R.id.backdoor_signature_view;
      TextView backdoorSignatureView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (backdoorSignatureView == null) {
        break missingId;
      }

      id = R.id.backdoor_status_bar;
      // Taken as a plain View with no cast, matching its field type.
      View backdoorStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (backdoorStatusBar == null) {
        break missingId;
      }

      id = R.id.backdoor_title_back;
      JBUIAlphaImageView backdoorTitleBack = (JBUIAlphaImageView) ViewBindings.findChildViewById(rootView, id);
      if (backdoorTitleBack == null) {
        break missingId;
      }

      id = R.id.backdoor_title_view;
      TextView backdoorTitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (backdoorTitleView == null) {
        break missingId;
      }

      id = R.id.backdoor_version_code;
      TextView backdoorVersionCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (backdoorVersionCode == null) {
        break missingId;
      }

      id = R.id.backdoor_version_name;
      TextView backdoorVersionName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (backdoorVersionName == null) {
        break missingId;
      }

      // The row that opens the file explorer; backdoor_file_explore only feeds the debug counter.
      id = R.id.backdoor_open_files;
      // Checked after the twenty other children, so a layout lacking only this id passes every
      // earlier check and fails here.
      JBUIRoundLinearLayout backdoorOpenFiles = (JBUIRoundLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (backdoorOpenFiles == null) {
        break missingId;
      }

      // Arguments are positional and many neighbours share a type, so swapping two TextViews would
      // still compile and bind the wrong view; this list must stay in step with the constructor's
      // parameter order. The root cast throws ClassCastException if the layout root is not a
      // LinearLayout.
      return new RecordBackdoorBinding((LinearLayout) rootView, backdoorAndroidId,
          backdoorAndroidIdContainer, backdoorChannelValue, backdoorDebugSwitch,
          backdoorDebugToastSwitch, backdoorDeviceId, backdoorDeviceIdContainer,
          backdoorExportLogger, backdoorFileExplore, backdoorLoggerDetail, backdoorOaidCode,
          backdoorOaidCodeContainer, backdoorResetTrail, backdoorSignatureContainer,
          backdoorSignatureView, backdoorStatusBar, backdoorTitleBack, backdoorTitleView,
          backdoorVersionCode, backdoorVersionName, backdoorOpenFiles);
    }
    // Reached only through a break; the message names the id assigned last, which is the first one
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
