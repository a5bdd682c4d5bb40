/*
 * Binds the record_activity_tta_speaker layout to typed fields: a content LinearLayout, a loading
 * view, a status bar view, a TabLayout, a back button, a title and a ViewPager2. inflate builds
 * the layout and passes the root to bind. bind resolves seven ids in order, throws with the name
 * of the first one absent, and otherwise builds the binding.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.elravia.recording.AppResources;
import com.elravia.recording.usual.widget.XsrdCommonLoadingView;

public final class TtaSpeakerBinding implements ViewBinding {
  /**
   * bind casts the root view to LinearLayout, so a root of any other type cannot be bound.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * Also a LinearLayout like the root, but a separate child found by its own id.
   */
  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final XsrdCommonLoadingView loadingView;

  @NonNull
  public final View ttaSpeakerStatusBar;

  @NonNull
  public final TabLayout tabView;

  @NonNull
  public final JBUIAlphaImageView titleBack;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Fields take the arguments unchanged; only bind checks that each view was found.
   */
  public TtaSpeakerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ttaSpeakerContentView,
      @NonNull XsrdCommonLoadingView ttaSpeakerLoadingView, @NonNull View ttaSpeakerStatusBar,
      @NonNull TabLayout ttaSpeakerTabView, @NonNull JBUIAlphaImageView ttaSpeakerTitleBack,
      @NonNull TextView ttaSpeakerTitleView, @NonNull ViewPager2 ttaSpeakerViewPager) {
    this.root = rootView;
    this.contentView = ttaSpeakerContentView;
    this.loadingView = ttaSpeakerLoadingView;
    this.ttaSpeakerStatusBar = ttaSpeakerStatusBar;
    this.tabView = ttaSpeakerTabView;
    this.titleBack = ttaSpeakerTitleBack;
    this.titleView = ttaSpeakerTitleView;
    this.viewPager = ttaSpeakerViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static TtaSpeakerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls addView on it.
   */
  @NonNull
  public static TtaSpeakerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here so the returned view is the layout root, which bind then
    // searches.
    View root = inflater.inflate(AppResources.layout.record_activity_tta_speaker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The search stops at the first absent id. If the tab view and the view pager are both missing,
   * only the tab view is named.
   */
  @NonNull
  public static TtaSpeakerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the constructor and goes to the throw, with id set to the
    // failed lookup.
    missingId: {
      id = AppResources.id.tta_speaker_content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = AppResources.id.tta_speaker_loading_view;
      XsrdCommonLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = AppResources.id.tta_speaker_status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = AppResources.id.tta_speaker_tab_view;
      TabLayout tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      id = AppResources.id.tta_speaker_title_back;
      JBUIAlphaImageView titleBack = ViewBindings.findChildViewById(rootView, id);
      if (titleBack == null) {
        break missingId;
      }

      id = AppResources.id.tta_speaker_title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = AppResources.id.tta_speaker_view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // All seven views exist at this point; a root that is not a LinearLayout still fails the
      // cast.
      return new TtaSpeakerBinding((LinearLayout) rootView, contentView, loadingView, statusBar,
          tabView, titleBack, titleView, viewPager);
    }
    // Converts the failing id into its package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
