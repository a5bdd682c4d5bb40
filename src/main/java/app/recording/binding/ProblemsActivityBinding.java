/*
 * Binds the problems page's layout to typed view references. A caller gets an instance from
 * inflate, which inflates record_activity_problems and hands the new root to bind, or by calling
 * bind on a root it already has. bind looks up eight child views by id and stops at the first one
 * it cannot find, throwing a NullPointerException that carries that id's resource name. The
 * instance then keeps the root and the eight views in final fields.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.elravia.recording.usual.widget.XsrdCommonEmptyView;
import com.elravia.recording.usual.widget.XsrdCommonLoadingView;
import com.zalnevan.jbui.alpha.JBUIAlphaImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elravia.recording.AppResources;

/**
 * Holds the views of record_activity_problems: title bar, the QA text in its scroll view, the
 * loading and error views and the log export button.
 */
public final class ProblemsActivityBinding implements ViewBinding {
  /**
   * The inflated layout root. bind casts the given view to LinearLayout, so a root of any other
   * type throws ClassCastException there.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final JBUIAlphaImageView problemsBack;

  @NonNull
  public final NestedScrollView problemsContentView;

  /**
   * Filled from the view with id problems_empty_view.
   */
  @NonNull
  public final XsrdCommonEmptyView problemsErrorView;

  /**
   * Filled from the view with id problems_export_logger.
   */
  @NonNull
  public final TextView problemsExportButton;

  @NonNull
  public final TextView problemsHeader;

  @NonNull
  public final XsrdCommonLoadingView problemsLoadingView;

  @NonNull
  public final TextView problemsQaText;

  @NonNull
  public final View problemsStatusBar;

  /**
   * Each argument goes to the field in the same position, even where the names differ:
   * problemsTitleBack goes to problemsBack, problemsTitleView to problemsHeader and
   * problemsContentText to problemsQaText.
   */
  public ProblemsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull JBUIAlphaImageView problemsTitleBack,
      @NonNull NestedScrollView problemsContentView,
      @NonNull XsrdCommonEmptyView problemsEmptyView,
      @NonNull TextView problemsExportLogger,
      @NonNull TextView problemsTitleView,
      @NonNull XsrdCommonLoadingView problemsLoadingView,
      @NonNull TextView problemsContentText,
      @NonNull View problemsStatusBar) {
    this.rootView = rootView;
    this.problemsBack = problemsTitleBack;
    this.problemsContentView = problemsContentView;
    this.problemsErrorView = problemsEmptyView;
    this.problemsExportButton = problemsExportLogger;
    this.problemsHeader = problemsTitleView;
    this.problemsLoadingView = problemsLoadingView;
    this.problemsQaText = problemsContentText;
    this.problemsStatusBar = problemsStatusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProblemsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProblemsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply the root's layout params without attaching
    // it. The root is added by hand afterwards, so bind always receives the layout's own root and
    // not the parent. A true attachToParent with a null parent throws on addView.
    View root = inflater.inflate(AppResources.layout.record_activity_problems, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProblemsActivityBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, so a break names the first missing view.
    int id;
    missingId: {
      // Lookups run in a fixed order. If several views are absent, only the first one in this
      // order is reported.
      id = AppResources.id.problems_title_back;
      JBUIAlphaImageView problemsTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (problemsTitleBack == null) {
        break missingId;
      }

      id = AppResources.id.problems_content_view;
      NestedScrollView problemsContentView = ViewBindings.findChildViewById(rootView, id);
      if (problemsContentView == null) {
        break missingId;
      }

      id = AppResources.id.problems_empty_view;
      XsrdCommonEmptyView problemsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (problemsEmptyView == null) {
        break missingId;
      }

      id = AppResources.id.problems_export_logger;
      TextView problemsExportLogger = ViewBindings.findChildViewById(rootView, id);
      if (problemsExportLogger == null) {
        break missingId;
      }

      id = AppResources.id.problems_title_view;
      TextView problemsTitleView = ViewBindings.findChildViewById(rootView, id);
      if (problemsTitleView == null) {
        break missingId;
      }

      id = AppResources.id.problems_loading_view;
      XsrdCommonLoadingView problemsLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (problemsLoadingView == null) {
        break missingId;
      }

      id = AppResources.id.problems_content_text;
      TextView problemsContentText = ViewBindings.findChildViewById(rootView, id);
      if (problemsContentText == null) {
        break missingId;
      }

      id = AppResources.id.problems_status_bar;
      View problemsStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (problemsStatusBar == null) {
        break missingId;
      }

      // Reached only when all eight lookups have found a view.
      return new ProblemsActivityBinding((LinearLayout) rootView, problemsTitleBack, problemsContentView, problemsEmptyView, problemsExportLogger, problemsTitleView, problemsLoadingView, problemsContentText, problemsStatusBar);
    }
    // Turns the failing id into its full resource name, of the form package:id/name, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
