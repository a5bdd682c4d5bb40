/*
 * Holds direct references to the views of one layout: a LinearLayout root with an edit field, a
 * status bar view, cancel and confirm JBUIAlphaTextViews and a title TextView. Callers either
 * inflate the layout through inflate, which ends by calling bind, or pass an already inflated root
 * straight to bind. bind finds every child by id before it builds the holder, so a constructed
 * instance from bind always carries all five child views.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.elravia.recording.AppResources;

public final class AudioTransEditBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText editView;

  @NonNull
  public final View statusBar;

  @NonNull
  public final JBUIAlphaTextView titleCancel;

  @NonNull
  public final JBUIAlphaTextView titleConfirm;

  @NonNull
  public final TextView titleView;

  /**
   * Stores the views as given, with no lookup or null check of its own, so only bind guarantees
   * each one was actually found. Parameter names keep the trans_edit prefix of their ids while the
   * fields drop it.
   */
  public AudioTransEditBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText transEditEditView, @NonNull View transEditStatusBar,
      @NonNull JBUIAlphaTextView transEditTitleCancel,
      @NonNull JBUIAlphaTextView transEditTitleConfirm, @NonNull TextView transEditTitleView) {
    this.rootView = rootView;
    this.editView = transEditEditView;
    this.statusBar = transEditStatusBar;
    this.titleCancel = transEditTitleCancel;
    this.titleConfirm = transEditTitleConfirm;
    this.titleView = transEditTitleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioTransEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the inflater has no container from which to build the
    // root's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioTransEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root;
    // attaching is done by hand below, and a true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(AppResources.layout.record_activity_audio_trans_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioTransEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order, and the first missing view breaks out of the block with id
    // still holding its id; if both the cancel and title views are absent, the message names
    // trans_edit_title_cancel because it is checked first.
    missingId: {
      id = AppResources.id.trans_edit_edit_view;
      AppCompatEditText editView = ViewBindings.findChildViewById(rootView, id);
      if (editView == null) {
        break missingId;
      }

      id = AppResources.id.trans_edit_status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = AppResources.id.trans_edit_title_cancel;
      JBUIAlphaTextView titleCancel = ViewBindings.findChildViewById(rootView, id);
      if (titleCancel == null) {
        break missingId;
      }

      id = AppResources.id.trans_edit_title_confirm;
      JBUIAlphaTextView titleConfirm = ViewBindings.findChildViewById(rootView, id);
      if (titleConfirm == null) {
        break missingId;
      }

      id = AppResources.id.trans_edit_title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given is not a LinearLayout, even when
      // every child was found.
      return new AudioTransEditBinding((LinearLayout) rootView, editView, statusBar, titleCancel,
          titleConfirm, titleView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
