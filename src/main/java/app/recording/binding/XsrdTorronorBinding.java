/*
 * Binds the polyphonic-text page to typed view references. inflate inflates
 * record_activity_torronor without attaching it and calls bind. bind finds the back button,
 * confirm button, status bar holder and text view in that order. It throws a NullPointerException
 * with the resource name of the first id it cannot find. Each view found is stored in a final
 * field whose name differs from its id.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.elravia.recording.module.cynovia.texttoa.widget.XsrdTorronorTextView;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.round.JBUIRoundTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elravia.recording.AppResources;

/**
 * Holds the views of record_activity_torronor: the back and confirm buttons, the status bar
 * holder and the text whose polyphonic characters can be tapped.
 */
public final class XsrdTorronorBinding implements ViewBinding {
  /**
   * Cast from the view passed to bind. A root that is not a LinearLayout throws ClassCastException
   * there.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the view with id torronor_title_back.
   */
  @NonNull
  public final JBUIAlphaImageView closeButton;

  @NonNull
  public final JBUIRoundTextView confirmButton;

  @NonNull
  public final View statusBar;

  /**
   * Holds the view with id torronor_content_view.
   */
  @NonNull
  public final XsrdTorronorTextView torronorText;

  /**
   * Parameters follow bind's lookup order, not the field names: torronorConfirmView becomes
   * confirmButton and torronorStatusBar becomes statusBar.
   */
  public XsrdTorronorBinding(@NonNull LinearLayout rootView,
      @NonNull JBUIAlphaImageView torronorTitleBack,
      @NonNull JBUIRoundTextView torronorConfirmView,
      @NonNull View torronorStatusBar,
      @NonNull XsrdTorronorTextView torronorContentView) {
    this.rootView = rootView;
    this.closeButton = torronorTitleBack;
    this.confirmButton = torronorConfirmView;
    this.statusBar = torronorStatusBar;
    this.torronorText = torronorContentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XsrdTorronorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XsrdTorronorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it shape the root's layout params without attaching it. A
    // true attachToParent then adds the root by hand, which needs parent to be non-null.
    View root = inflater.inflate(AppResources.layout.record_activity_torronor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XsrdTorronorBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, so a break names the first missing view.
    int id;
    missingId: {
      id = AppResources.id.torronor_title_back;
      JBUIAlphaImageView torronorTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (torronorTitleBack == null) {
        break missingId;
      }

      id = AppResources.id.torronor_confirm_view;
      JBUIRoundTextView torronorConfirmView = ViewBindings.findChildViewById(rootView, id);
      if (torronorConfirmView == null) {
        break missingId;
      }

      id = AppResources.id.torronor_status_bar;
      View torronorStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (torronorStatusBar == null) {
        break missingId;
      }

      id = AppResources.id.torronor_content_view;
      XsrdTorronorTextView torronorContentView = ViewBindings.findChildViewById(rootView, id);
      if (torronorContentView == null) {
        break missingId;
      }

      // Reached only when all four lookups have succeeded.
      return new XsrdTorronorBinding((LinearLayout) rootView, torronorTitleBack, torronorConfirmView, torronorStatusBar, torronorContentView);
    }
    // The message carries the full package:id/name of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
