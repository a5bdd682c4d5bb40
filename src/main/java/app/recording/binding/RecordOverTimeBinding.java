package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.AppResources;

import l.wr_2;
import l.wy_2;
import wm.f_2;
import wm.p_2;

/**
 * Holds the views of the xsrd_dialog_record_over_time layout. continueView and saveView must be
 * JBUIRoundTextView in the layout, or their casts in bind throw ClassCastException.
 */
public final class RecordOverTimeBinding implements f_2 {
  @wy_2
  public final ConstraintLayout rootView;

  @wy_2
  public final ImageView bgView;

  @wy_2
  public final ImageView closeView;

  @wy_2
  public final TextView contentView;

  @wy_2
  public final JBUIRoundTextView continueView;

  @wy_2
  public final Guideline guideLine;

  @wy_2
  public final JBUIRoundTextView saveView;

  @wy_2
  public final TextView titleView;

  /**
   * Parameters are positional. bgView and closeView are both ImageView, and contentView and
   * titleView are both TextView, so swapping either pair compiles silently.
   */
  public RecordOverTimeBinding(@wy_2 ConstraintLayout rootView,
      @wy_2 ImageView srotBgView, @wy_2 ImageView srotCloseView,
      @wy_2 TextView srotContentView, @wy_2 JBUIRoundTextView srotContinueView,
      @wy_2 Guideline srotGuideLine, @wy_2 JBUIRoundTextView srotSaveView,
      @wy_2 TextView srotTitleView) {
    this.rootView = rootView;
    this.bgView = srotBgView;
    this.closeView = srotCloseView;
    this.contentView = srotContentView;
    this.continueView = srotContinueView;
    this.guideLine = srotGuideLine;
    this.saveView = srotSaveView;
    this.titleView = srotTitleView;
  }

  @Override
  @wy_2
  public ConstraintLayout w() {
    return rootView;
  }

  @wy_2
  public static RecordOverTimeBinding inflate(@wy_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only when attachToParent is false.
   */
  @wy_2
  public static RecordOverTimeBinding inflate(@wy_2 LayoutInflater inflater,
      @wr_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.xsrd_dialog_record_over_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @wy_2
  public static RecordOverTimeBinding bind(@wy_2 View rootView) {
    // Looks up every required child; the id of the first missing one is reported.
    int id;
    // id is set before each lookup, so the break reports the first view not found.
    missingId: {
      id = AppResources.id.srot_bg_view;
      ImageView bgView = (ImageView) p_2.w(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = AppResources.id.srot_close_view;
      ImageView closeView = (ImageView) p_2.w(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = AppResources.id.srot_content_view;
      TextView contentView = (TextView) p_2.w(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = AppResources.id.srot_continue_view;
      JBUIRoundTextView continueView = (JBUIRoundTextView) p_2.w(rootView, id);
      if (continueView == null) {
        break missingId;
      }

      id = AppResources.id.srot_guide_line;
      Guideline guideLine = (Guideline) p_2.w(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = AppResources.id.srot_save_view;
      JBUIRoundTextView saveView = (JBUIRoundTextView) p_2.w(rootView, id);
      if (saveView == null) {
        break missingId;
      }

      id = AppResources.id.srot_title_view;
      TextView titleView = (TextView) p_2.w(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Only reached with all seven children present. A non-ConstraintLayout root throws here.
      return new RecordOverTimeBinding((ConstraintLayout) rootView, bgView, closeView, contentView,
          continueView, guideLine, saveView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
