/*
 * Binds a layout whose root is a JBUIRoundConstraintLayout and which holds three required
 * children: two TextViews and an XsRecordCircleProgress. inflate creates the tree and passes its
 * root to bind. bind finds and casts each child, then either builds the holder or throws naming
 * the first absent id.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnevan.jbui.round.JBUIRoundConstraintLayout;
import com.elravia.recording.AppResources;
import com.elravia.recording.usual.widget.XsRecordCircleProgress;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoadingDialogBinding implements ViewBinding {
  @NonNull
  public final JBUIRoundConstraintLayout rootView;

  @NonNull
  public final TextView descView;

  @NonNull
  public final TextView percentView;

  @NonNull
  public final XsRecordCircleProgress progressView;

  /**
   * descView and percentView are both TextView, so swapping these two arguments would compile and
   * tie each field to the other's view.
   */
  public LoadingDialogBinding(@NonNull JBUIRoundConstraintLayout rootView,
      @NonNull TextView dialogLoadingDescView, @NonNull TextView dialogLoadingPercentView,
      @NonNull XsRecordCircleProgress dialogLoadingProgressView) {
    this.rootView = rootView;
    this.descView = dialogLoadingDescView;
    this.percentView = dialogLoadingPercentView;
    this.progressView = dialogLoadingProgressView;
  }

  @Override
  @NonNull
  public JBUIRoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; when attachToParent is true it must be non-null,
    // because addView is then called on it.
    View root = inflater.inflate(AppResources.layout.xsrd_dialog_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingDialogBinding bind(@NonNull View rootView) {
    // Looks up every required child; the id of the first missing one is reported.
    int id;
    missingId: {
      // id is set before every lookup, so the message after a break names the view that was not
      // found; with all three absent, the desc view's id is reported since it is searched first.
      id = AppResources.id.dialog_loading_desc_view;
      TextView descView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = AppResources.id.dialog_loading_percent_view;
      TextView percentView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (percentView == null) {
        break missingId;
      }

      id = AppResources.id.dialog_loading_progress_view;
      XsRecordCircleProgress progressView = (XsRecordCircleProgress) ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      return new LoadingDialogBinding((JBUIRoundConstraintLayout) rootView, descView, percentView,
          progressView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
