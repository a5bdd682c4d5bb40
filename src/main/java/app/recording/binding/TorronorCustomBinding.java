/*
 * Binds the xsrd_dialog_torronor_custom layout: cancel and confirm JBUIRoundTextViews, a
 * JBUIRoundEditText, replaceAllView and a title TextView under a JBUIRoundLinearLayout root.
 * Control flows from inflate to bind, or straight into bind for an already inflated root. bind
 * resolves the children by id and hands them to the constructor in field order. The edit text is
 * exposed as a field, so reading or setting its contents is left to the caller.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnevan.jbui.round.JBUIRoundEditText;
import com.zalnevan.jbui.round.JBUIRoundLinearLayout;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of the xsrd_dialog_torronor_custom layout. Every field is set once in the
 * constructor, and bind never builds an instance with a null field.
 */
public final class TorronorCustomBinding implements ViewBinding {
  @NonNull
  public final JBUIRoundLinearLayout rootView;

  @NonNull
  public final JBUIRoundTextView cancelView;

  @NonNull
  public final JBUIRoundTextView confirmView;

  @NonNull
  public final JBUIRoundEditText editText;

  @NonNull
  public final TextView replaceAllView;

  @NonNull
  public final TextView titleView;

  /**
   * cancelView and confirmView share a type, so swapping the two arguments here or in bind
   * compiles but wires each field to the other's view.
   */
  public TorronorCustomBinding(@NonNull JBUIRoundLinearLayout rootView,
      @NonNull JBUIRoundTextView torronorCustomCancelView,
      @NonNull JBUIRoundTextView torronorCustomConfirmView,
      @NonNull JBUIRoundEditText torronorCustomEditText,
      @NonNull TextView torronorCustomReplaceAllView, @NonNull TextView torronorCustomTitleView) {
    this.rootView = rootView;
    this.cancelView = torronorCustomCancelView;
    this.confirmView = torronorCustomConfirmView;
    this.editText = torronorCustomEditText;
    this.replaceAllView = torronorCustomReplaceAllView;
    this.titleView = torronorCustomTitleView;
  }

  @Override
  @NonNull
  public JBUIRoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorronorCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorronorCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that the layout root, not parent, reaches bind. The
    // manual addView then attaches it when requested, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.xsrd_dialog_torronor_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorronorCustomBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.torronor_custom_cancel_view;
      JBUIRoundTextView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.torronor_custom_confirm_view;
      JBUIRoundTextView confirmView = ViewBindings.findChildViewById(rootView, id);
      if (confirmView == null) {
        break missingId;
      }

      // The JBUIRoundEditText type is enforced at this assignment: a plain TextView under this id
      // would pass the null check and then fail with ClassCastException.
      id = R.id.torronor_custom_edit_text;
      JBUIRoundEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.torronor_custom_replace_all_view;
      TextView replaceAllView = ViewBindings.findChildViewById(rootView, id);
      if (replaceAllView == null) {
        break missingId;
      }

      id = R.id.torronor_custom_title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new TorronorCustomBinding((JBUIRoundLinearLayout) rootView, cancelView, confirmView,
          editText, replaceAllView, titleView);
    }
    // Only reached through a break, so id names the first missing child; views checked after it
    // are not reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
