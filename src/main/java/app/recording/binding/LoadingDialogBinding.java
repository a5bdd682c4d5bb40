package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnevan.jbui.round.JBUIRoundConstraintLayout;
import com.elravia.recording.AppResources;
import com.elravia.recording.usual.widget.XsRecordCircleProgress;

import l.wr_2;
import l.wy_2;
import wm.f_2;
import wm.p_2;

/**
 * Holds the views of the xsrd_dialog_loading_view layout. progressView must be an
 * XsRecordCircleProgress in the layout, or its cast in bind throws.
 */
public final class LoadingDialogBinding implements f_2 {
  @wy_2
  public final JBUIRoundConstraintLayout rootView;

  @wy_2
  public final TextView descView;

  @wy_2
  public final TextView percentView;

  @wy_2
  public final XsRecordCircleProgress progressView;

  /**
   * descView and percentView are both TextView, so passing them swapped compiles. bind passes them
   * in this order.
   */
  public LoadingDialogBinding(@wy_2 JBUIRoundConstraintLayout rootView,
      @wy_2 TextView dialogLoadingDescView, @wy_2 TextView dialogLoadingPercentView,
      @wy_2 XsRecordCircleProgress dialogLoadingProgressView) {
    this.rootView = rootView;
    this.descView = dialogLoadingDescView;
    this.percentView = dialogLoadingPercentView;
    this.progressView = dialogLoadingProgressView;
  }

  @Override
  @wy_2
  public JBUIRoundConstraintLayout w() {
    return rootView;
  }

  @wy_2
  public static LoadingDialogBinding inflate(@wy_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only when attachToParent is false.
   */
  @wy_2
  public static LoadingDialogBinding inflate(@wy_2 LayoutInflater inflater,
      @wr_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.xsrd_dialog_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @wy_2
  public static LoadingDialogBinding bind(@wy_2 View rootView) {
    // Looks up every required child; the id of the first missing one is reported.
    int id;
    // id is assigned before each lookup, so a break reports the view not found.
    missingId: {
      id = AppResources.id.dialog_loading_desc_view;
      TextView descView = (TextView) p_2.w(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = AppResources.id.dialog_loading_percent_view;
      TextView percentView = (TextView) p_2.w(rootView, id);
      if (percentView == null) {
        break missingId;
      }

      id = AppResources.id.dialog_loading_progress_view;
      XsRecordCircleProgress progressView = (XsRecordCircleProgress) p_2.w(rootView, id);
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
