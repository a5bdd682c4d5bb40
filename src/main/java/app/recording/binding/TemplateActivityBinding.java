/*
 * Gives typed, final references to the root LinearLayout and eight child views of the
 * record_activity_t_template layout. Control runs from either inflate overload into bind, or
 * straight into bind for a view already inflated. bind resolves each id in turn and calls the
 * constructor only when all eight are found. The first missing id stops the lookups and becomes
 * the text of a NullPointerException.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.elravia.recording.AppResources;
import com.elravia.recording.usual.widget.XsrdCommonEmptyView;
import com.elravia.recording.usual.widget.XsrdCommonLoadingView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TemplateActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final XsrdCommonEmptyView emptyView;

  @NonNull
  public final XsrdCommonLoadingView loadingView;

  /**
   * Takes the constructor's statusBarView argument; every other field matches its parameter name.
   */
  @NonNull
  public final View ttemplateStatusBar;

  @NonNull
  public final TabLayout tabView;

  @NonNull
  public final JBUIAlphaImageView titleBackView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Assigns the arguments unchanged, with no lookup or validation of its own; that checking
   * happens in bind before this is called.
   */
  public TemplateActivityBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout contentView, @NonNull XsrdCommonEmptyView emptyView,
      @NonNull XsrdCommonLoadingView loadingView, @NonNull View statusBarView,
      @NonNull TabLayout tabView, @NonNull JBUIAlphaImageView titleBackView,
      @NonNull TextView titleView, @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.contentView = contentView;
    this.emptyView = emptyView;
    this.loadingView = loadingView;
    this.ttemplateStatusBar = statusBarView;
    this.tabView = tabView;
    this.titleBackView = titleBackView;
    this.titleView = titleView;
    this.viewPager = viewPager;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static TemplateActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full overload with a null parent and attachToParent false, so the caller must
    // place the returned root in a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to give the root layout params during inflation; attaching is
    // decided separately below.
    View root = inflater.inflate(AppResources.layout.record_activity_t_template, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Casts rootView to LinearLayout only after all lookups succeed, so a wrong root type surfaces
   * as ClassCastException rather than a missing-view error.
   */
  @NonNull
  public static TemplateActivityBinding bind(@NonNull View rootView) {
    int id;
    // Any missing child leaves the block with its id for the error message.
    missingId: {
      // Order matters for the error text, e.g. with both the tab view and the view pager missing,
      // only the tab view's id is reported because it is checked first.
      id = com.elravia.recording.AppResources.id.ttemplate_content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.ttemplate_empty_view;
      XsrdCommonEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.ttemplate_loading_view;
      XsrdCommonLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.ttemplate_status_bar;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.ttemplate_tab_view;
      TabLayout tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.ttemplate_title_back;
      JBUIAlphaImageView titleBackView = ViewBindings.findChildViewById(rootView, id);
      if (titleBackView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.ttemplate_title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.ttemplate_view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new TemplateActivityBinding((LinearLayout) rootView, contentView, emptyView,
          loadingView, statusBarView, tabView, titleBackView, titleView, viewPager);
    }
    // Only the first failed id reaches the message, because break leaves the block at once.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
