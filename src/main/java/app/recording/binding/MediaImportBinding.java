/*
 * Holds typed references to the views of the record_activity_media_import layout, so callers use
 * fields instead of looking views up by id. A caller gets an instance from inflate, which builds
 * the layout and hands its root to bind, or calls bind directly on a root that is already
 * inflated. bind looks up thirteen child ids in a fixed order and stops at the first one that is
 * absent, throwing with that id's resource name. Otherwise it passes every view to the
 * constructor. All fields are final and set once, so they refer to the views found at bind time.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.round.JBUIRoundEditText;
import com.zalnevan.jbui.widget.JBUILoadingView;
import com.elravia.recording.AppResources;
import com.elravia.recording.module.imported.widget.XsCategoryTabWidget;

/**
 * Implementing ViewBinding lets generic code reach the layout root through getRoot without knowing
 * which screen this is.
 */
public final class MediaImportBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the root view to LinearLayout, so a layout whose root
   * is another type cannot be bound.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final XsCategoryTabWidget categoryTab;

  @NonNull
  public final JBUIAlphaImageView closeText;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ConstraintLayout searchContainer;

  @NonNull
  public final FrameLayout searchEmptyView;

  @NonNull
  public final RecyclerView searchResultView;

  @NonNull
  public final JBUIRoundEditText searchView;

  /**
   * Typed only as View, so the lookup in bind accepts any view class under the status bar id.
   */
  @NonNull
  public final View mediaImportStatusBar;

  @NonNull
  public final JBUIAlphaImageView titleBack;

  @NonNull
  public final JBUILoadingView titleLoading;

  @NonNull
  public final JBUIAlphaImageView titleRefresh;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores the views as given, without any check; only bind ensures that each one was found, so a
   * direct caller must pass views from the same layout itself.
   */
  public MediaImportBinding(@NonNull LinearLayout rootView,
      @NonNull XsCategoryTabWidget mediaImportCategoryTab,
      @NonNull JBUIAlphaImageView mediaImportCloseText,
      @NonNull LinearLayout mediaImportContentContainer,
      @NonNull ConstraintLayout mediaImportSearchContainer,
      @NonNull FrameLayout mediaImportSearchEmptyView,
      @NonNull RecyclerView mediaImportSearchResultView,
      @NonNull JBUIRoundEditText mediaImportSearchView, @NonNull View mediaImportStatusBar,
      @NonNull JBUIAlphaImageView mediaImportTitleBack,
      @NonNull JBUILoadingView mediaImportTitleLoading,
      @NonNull JBUIAlphaImageView mediaImportTitleRefresh, @NonNull TextView mediaImportTitleView,
      @NonNull ViewPager2 mediaImportViewPager) {
    this.root = rootView;
    this.categoryTab = mediaImportCategoryTab;
    this.closeText = mediaImportCloseText;
    this.contentContainer = mediaImportContentContainer;
    this.searchContainer = mediaImportSearchContainer;
    this.searchEmptyView = mediaImportSearchEmptyView;
    this.searchResultView = mediaImportSearchResultView;
    this.searchView = mediaImportSearchView;
    this.mediaImportStatusBar = mediaImportStatusBar;
    this.titleBack = mediaImportTitleBack;
    this.titleLoading = mediaImportTitleLoading;
    this.titleRefresh = mediaImportTitleRefresh;
    this.titleView = mediaImportTitleView;
    this.viewPager = mediaImportViewPager;
  }

  /**
   * Returns the same LinearLayout on every call; no lookup happens here.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a parent; the
   * caller must add the returned root to a view tree itself.
   */
  @NonNull
  public static MediaImportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it.
   */
  @NonNull
  public static MediaImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so it returns the layout root rather than the
    // parent, and the parent is used only to build the root's layout params.
    View root = inflater.inflate(AppResources.layout.record_activity_media_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflated and pre-inflated roots take the same lookup path, so both fail the same way when a
    // view is missing.
    return bind(root);
  }

  /**
   * Lookups run in the order below. If a root lacks both the category tab and the view pager, only
   * the category tab's name appears in the exception, because the first break ends the search.
   */
  @NonNull
  public static MediaImportBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break out of this labelled block skips the constructor call and lands on the error path,
    // with id still holding the id that failed.
    missingId: {
      id = AppResources.id.media_import_category_tab;
      XsCategoryTabWidget categoryTab = ViewBindings.findChildViewById(rootView, id);
      if (categoryTab == null) {
        break missingId;
      }

      id = AppResources.id.media_import_close_text;
      JBUIAlphaImageView closeText = ViewBindings.findChildViewById(rootView, id);
      if (closeText == null) {
        break missingId;
      }

      id = AppResources.id.media_import_content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = AppResources.id.media_import_search_container;
      ConstraintLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = AppResources.id.media_import_search_empty_view;
      FrameLayout searchEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (searchEmptyView == null) {
        break missingId;
      }

      id = AppResources.id.media_import_search_result_view;
      RecyclerView searchResultView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultView == null) {
        break missingId;
      }

      id = AppResources.id.media_import_search_view;
      JBUIRoundEditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = AppResources.id.media_import_status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = AppResources.id.media_import_title_back;
      JBUIAlphaImageView titleBack = ViewBindings.findChildViewById(rootView, id);
      if (titleBack == null) {
        break missingId;
      }

      id = AppResources.id.media_import_title_loading;
      JBUILoadingView titleLoading = ViewBindings.findChildViewById(rootView, id);
      if (titleLoading == null) {
        break missingId;
      }

      id = AppResources.id.media_import_title_refresh;
      JBUIAlphaImageView titleRefresh = ViewBindings.findChildViewById(rootView, id);
      if (titleRefresh == null) {
        break missingId;
      }

      id = AppResources.id.media_import_title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = AppResources.id.media_import_view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even when all
      // thirteen children were found.
      return new MediaImportBinding((LinearLayout) rootView, categoryTab, closeText,
          contentContainer, searchContainer, searchEmptyView, searchResultView, searchView,
          statusBar, titleBack, titleLoading, titleRefresh, titleView, viewPager);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
