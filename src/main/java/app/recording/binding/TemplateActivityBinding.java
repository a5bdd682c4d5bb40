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

import wm.f_2;
import wm.p_2;

/**
 * Binds record_activity_t_template: the root LinearLayout, a content LinearLayout, tabs, a
 * ViewPager2 and empty and loading views. bind guarantees that all eight children exist.
 */
public final class TemplateActivityBinding implements f_2 {
  @l.wy_2
  public final LinearLayout root;

  @l.wy_2
  public final LinearLayout contentView;

  @l.wy_2
  public final XsrdCommonEmptyView emptyView;

  @l.wy_2
  public final XsrdCommonLoadingView loadingView;

  @l.wy_2
  public final View statusBarView;

  @l.wy_2
  public final TabLayout tabView;

  @l.wy_2
  public final JBUIAlphaImageView titleBackView;

  @l.wy_2
  public final TextView titleView;

  @l.wy_2
  public final ViewPager2 viewPager;

  public TemplateActivityBinding(@l.wy_2 LinearLayout root,
      @l.wy_2 LinearLayout contentView, @l.wy_2 XsrdCommonEmptyView emptyView,
      @l.wy_2 XsrdCommonLoadingView loadingView, @l.wy_2 View statusBarView,
      @l.wy_2 TabLayout tabView, @l.wy_2 JBUIAlphaImageView titleBackView,
      @l.wy_2 TextView titleView, @l.wy_2 ViewPager2 viewPager) {
    this.root = root;
    this.contentView = contentView;
    this.emptyView = emptyView;
    this.loadingView = loadingView;
    this.statusBarView = statusBarView;
    this.tabView = tabView;
    this.titleBackView = titleBackView;
    this.titleView = titleView;
    this.viewPager = viewPager;
  }

  @l.wy_2
  @Override
  public LinearLayout w() {
    return root;
  }

  @l.wy_2
  public static TemplateActivityBinding inflate(@l.wy_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach off and adds the root itself when asked, so bind always gets the layout
   * root, not the parent. A null parent with attachToParent true throws NullPointerException.
   */
  @l.wy_2
  public static TemplateActivityBinding inflate(@l.wy_2 LayoutInflater inflater,
      @l.wr_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.record_activity_t_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @l.wy_2
  public static TemplateActivityBinding bind(@l.wy_2 View rootView) {
    // Tracks the id of the current lookup. After a break it is the first missing child in the
    // order below.
    int id;
    // Any missing child leaves the block with its id for the error message.
    missingId: {
      id = com.elravia.recording.AppResources.id.ttemplate_content_view;
      LinearLayout contentView = p_2.w(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.ttemplate_empty_view;
      XsrdCommonEmptyView emptyView = p_2.w(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.ttemplate_loading_view;
      XsrdCommonLoadingView loadingView = p_2.w(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.ttemplate_status_bar;
      View statusBarView = p_2.w(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.ttemplate_tab_view;
      TabLayout tabView = p_2.w(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.ttemplate_title_back;
      JBUIAlphaImageView titleBackView = p_2.w(rootView, id);
      if (titleBackView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.ttemplate_title_view;
      TextView titleView = p_2.w(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.ttemplate_view_pager;
      ViewPager2 viewPager = p_2.w(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new TemplateActivityBinding((LinearLayout) rootView, contentView, emptyView,
          loadingView, statusBarView, tabView, titleBackView, titleView, viewPager);
    }
    // getResourceName gives the "pkg:id/entry" form used in the message. An id unknown to these
    // Resources would itself throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
