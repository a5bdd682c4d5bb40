/*
 * Binds a ConstraintLayout-rooted layout with seven required children: two ImageViews, two
 * TextViews, two JBUIRoundTextViews and a Guideline. A caller either inflates the layout through
 * inflate, which hands the root to bind, or calls bind on a root it already has. bind finds each
 * child by id and casts it. The constructor only copies the views into public final fields that
 * stay fixed for the life of the instance.
 */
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

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecordOverTimeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgView;

  @NonNull
  public final ImageView closeView;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final JBUIRoundTextView continueView;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final JBUIRoundTextView saveView;

  @NonNull
  public final TextView titleView;

  /**
   * Pairs of arguments share types (bgView and closeView, contentView and titleView, continueView
   * and saveView), so their order must match the call in bind; a swap would compile and wire the
   * wrong view.
   */
  public RecordOverTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView srotBgView, @NonNull ImageView srotCloseView,
      @NonNull TextView srotContentView, @NonNull JBUIRoundTextView srotContinueView,
      @NonNull Guideline srotGuideLine, @NonNull JBUIRoundTextView srotSaveView,
      @NonNull TextView srotTitleView) {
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
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordOverTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordOverTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; parent only supplies the LayoutParams type, and a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(AppResources.layout.xsrd_dialog_record_over_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordOverTimeBinding bind(@NonNull View rootView) {
    // Looks up every required child; the id of the first missing one is reported.
    int id;
    missingId: {
      // Children are checked in the order of the constructor's parameters; if several are absent,
      // the id of the earliest one is reported, e.g. the bg view before the title view.
      id = AppResources.id.srot_bg_view;
      ImageView bgView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = AppResources.id.srot_close_view;
      ImageView closeView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = AppResources.id.srot_content_view;
      TextView contentView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = AppResources.id.srot_continue_view;
      // The cast runs before the null check, so a view found under this id with a different class
      // throws ClassCastException instead of the missing-view exception.
      JBUIRoundTextView continueView = (JBUIRoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (continueView == null) {
        break missingId;
      }

      id = AppResources.id.srot_guide_line;
      Guideline guideLine = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = AppResources.id.srot_save_view;
      JBUIRoundTextView saveView = (JBUIRoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (saveView == null) {
        break missingId;
      }

      id = AppResources.id.srot_title_view;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast only here, after all seven children were found, so a missing child is
      // reported even when the root has the wrong class.
      return new RecordOverTimeBinding((ConstraintLayout) rootView, bgView, closeView, contentView,
          continueView, guideLine, saveView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
