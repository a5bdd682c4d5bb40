/*
 * Holds direct references to the views of a dialog layout whose root is a JBUIRoundLinearLayout:
 * cancel and confirm JBUIAlphaTextViews, an XsrdDetailTextSizeView and a title TextView. inflate
 * builds the layout and passes its root to bind, which finds the four children by id and throws a
 * NullPointerException naming the first one missing. bind may also be called on a root inflated
 * elsewhere.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.zalnevan.jbui.round.JBUIRoundLinearLayout;
import com.elravia.recording.AppResources;
import com.elravia.recording.module.cynovia.detail.widget.XsrdDetailTextSizeView;

public final class DialogAudioTextSizeBinding implements ViewBinding {
  /**
   * Typed as the round layout, so getRoot hands callers that type with no cast on their side.
   */
  @NonNull
  public final JBUIRoundLinearLayout rootView;

  @NonNull
  public final JBUIAlphaTextView cancelView;

  @NonNull
  public final JBUIAlphaTextView confirmView;

  @NonNull
  public final XsrdDetailTextSizeView pickerView;

  @NonNull
  public final TextView titleView;

  /**
   * Parameter names follow the text_size_setting ids while the fields drop that prefix. Nothing
   * here checks the arguments, so only bind guarantees they are non-null.
   */
  public DialogAudioTextSizeBinding(@NonNull JBUIRoundLinearLayout rootView,
      @NonNull JBUIAlphaTextView textSizeSettingCancelView,
      @NonNull JBUIAlphaTextView textSizeSettingConfirmView,
      @NonNull XsrdDetailTextSizeView textSizeSettingPickerView,
      @NonNull TextView textSizeSettingTitleView) {
    this.rootView = rootView;
    this.cancelView = textSizeSettingCancelView;
    this.confirmView = textSizeSettingConfirmView;
    this.pickerView = textSizeSettingPickerView;
    this.titleView = textSizeSettingTitleView;
  }

  @Override
  @NonNull
  public JBUIRoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudioTextSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the inflater has no container from which to build the
    // root's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioTextSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root;
    // attaching is done by hand below, and a true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(AppResources.layout.dialog_audio_text_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioTextSizeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in the order cancel, confirm, picker, title, and the first one missing ends the
    // block. If the picker and title are both absent, the message names
    // text_size_setting_picker_view.
    missingId: {
      id = AppResources.id.text_size_setting_cancel_view;
      JBUIAlphaTextView textSizeSettingCancelView = ViewBindings.findChildViewById(rootView, id);
      if (textSizeSettingCancelView == null) {
        break missingId;
      }

      id = AppResources.id.text_size_setting_confirm_view;
      JBUIAlphaTextView textSizeSettingConfirmView = ViewBindings.findChildViewById(rootView, id);
      if (textSizeSettingConfirmView == null) {
        break missingId;
      }

      id = AppResources.id.text_size_setting_picker_view;
      // If a view with this id exists but is of another class, the assignment throws
      // ClassCastException rather than reaching the missing-id message.
      XsrdDetailTextSizeView textSizeSettingPickerView = ViewBindings.findChildViewById(rootView, id);
      if (textSizeSettingPickerView == null) {
        break missingId;
      }

      id = AppResources.id.text_size_setting_title_view;
      TextView textSizeSettingTitleView = ViewBindings.findChildViewById(rootView, id);
      if (textSizeSettingTitleView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given is not a JBUIRoundLinearLayout, even
      // when all four children were found.
      return new DialogAudioTextSizeBinding((JBUIRoundLinearLayout) rootView,
          textSizeSettingCancelView, textSizeSettingConfirmView, textSizeSettingPickerView,
          textSizeSettingTitleView);
    }
    // Reached only through a break; getResourceName resolves the id left by the failed lookup into
    // its package-qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
