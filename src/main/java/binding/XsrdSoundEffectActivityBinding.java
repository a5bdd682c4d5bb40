/*
 * Binds the sound effect picker's layout to typed view references. inflate inflates
 * record_activity_sound_effect unattached and passes the root to bind. bind finds six child views
 * in a fixed order and throws a NullPointerException naming the first id it cannot find. The
 * resulting final fields give the activity direct access to each view, under names that differ
 * from several of the ids.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.elravia.recording.usual.widget.XsrdCommonLoadingView;
import com.google.android.material.tabs.TabLayout;
import com.zalnevan.jbui.alpha.JBUIAlphaImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elravia.recording.AppResources;

/**
 * Holds the views of record_activity_sound_effect. emptyView is the content container holding the
 * category tabs and pages; it is shown once the categories are loaded.
 */
public final class XsrdSoundEffectActivityBinding implements ViewBinding {
  /**
   * bind casts the given root to LinearLayout, so a root of another type throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final JBUIAlphaImageView backButton;

  /**
   * Holds the LinearLayout with id se_choose_content_view.
   */
  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final XsrdCommonLoadingView loadingView;

  @NonNull
  public final View seChooseStatusBar;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Holds the view with id se_choose_view_pager. bind looks up the TabLayout stored in tabLayout
   * just before it.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Arguments arrive in the order bind finds them: seChooseTitleBack lands in backButton,
   * seChooseContentView in emptyView, seChooseTabView in tabLayout and seChooseViewPager in
   * viewPager.
   */
  public XsrdSoundEffectActivityBinding(@NonNull LinearLayout rootView,
      @NonNull JBUIAlphaImageView seChooseTitleBack,
      @NonNull LinearLayout seChooseContentView,
      @NonNull XsrdCommonLoadingView seChooseLoadingView,
      @NonNull View seChooseStatusBar,
      @NonNull TabLayout seChooseTabView,
      @NonNull ViewPager2 seChooseViewPager) {
    this.rootView = rootView;
    this.backButton = seChooseTitleBack;
    this.emptyView = seChooseContentView;
    this.loadingView = seChooseLoadingView;
    this.seChooseStatusBar = seChooseStatusBar;
    this.tabLayout = seChooseTabView;
    this.viewPager = seChooseViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XsrdSoundEffectActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XsrdSoundEffectActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind sees the layout's own root, while parent still supplies layout
    // params. A true attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(AppResources.layout.record_activity_sound_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XsrdSoundEffectActivityBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, so a break names the first missing view.
    int id;
    missingId: {
      // The lookup order is fixed. If both the back button and the pager are missing, only
      // se_choose_title_back is reported.
      id = AppResources.id.se_choose_title_back;
      JBUIAlphaImageView seChooseTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (seChooseTitleBack == null) {
        break missingId;
      }

      id = AppResources.id.se_choose_content_view;
      LinearLayout seChooseContentView = ViewBindings.findChildViewById(rootView, id);
      if (seChooseContentView == null) {
        break missingId;
      }

      id = AppResources.id.se_choose_loading_view;
      XsrdCommonLoadingView seChooseLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (seChooseLoadingView == null) {
        break missingId;
      }

      id = AppResources.id.se_choose_status_bar;
      View seChooseStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (seChooseStatusBar == null) {
        break missingId;
      }

      id = AppResources.id.se_choose_tab_view;
      TabLayout seChooseTabView = ViewBindings.findChildViewById(rootView, id);
      if (seChooseTabView == null) {
        break missingId;
      }

      id = AppResources.id.se_choose_view_pager;
      ViewPager2 seChooseViewPager = ViewBindings.findChildViewById(rootView, id);
      if (seChooseViewPager == null) {
        break missingId;
      }

      // Reached only when all six lookups have found a view.
      return new XsrdSoundEffectActivityBinding((LinearLayout) rootView, seChooseTitleBack, seChooseContentView, seChooseLoadingView, seChooseStatusBar, seChooseTabView, seChooseViewPager);
    }
    // getResourceName gives the package:id/name form used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
