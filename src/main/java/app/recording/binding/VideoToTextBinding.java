/*
 * Gives typed, final references to the root LinearLayout and thirteen child views of the
 * record_activity_video_to_text layout. Either inflate overload inflates that layout and passes
 * the result to bind. bind can also be called on a view inflated elsewhere from the same layout.
 * bind fetches the children one id at a time in a fixed order and builds the binding through the
 * constructor only if none is missing. The first absent id ends the search, and its resource name
 * goes into a NullPointerException.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.zalnevan.jbui.round.JBUIRoundConstraintLayout;
import com.elravia.recording.AppResources;
import com.elravia.recording.usual.widget.XsrdCommonEmptyView;
import com.elravia.recording.usual.widget.XsrdCommonLoadingView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoToTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView crownView;

  @NonNull
  public final XsrdCommonEmptyView emptyView;

  @NonNull
  public final JBUIAlphaTextView importView;

  @NonNull
  public final XsrdCommonLoadingView loadingView;

  @NonNull
  public final TextView noVipDesc1View;

  @NonNull
  public final TextView noVipDesc2View;

  @NonNull
  public final TextView noVipLeftTimeView;

  @NonNull
  public final JBUIRoundConstraintLayout novipTipsContainer;

  @NonNull
  public final JBUIAlphaImageView openvipView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Receives the constructor's statusBarView argument, the only parameter stored under a different
   * name.
   */
  @NonNull
  public final View vtotStatusBar;

  @NonNull
  public final JBUIAlphaImageView titleBackView;

  @NonNull
  public final TextView titleView;

  /**
   * Copies each argument into its final field without checks; bind calls this only after all
   * thirteen views have been found.
   */
  public VideoToTextBinding(@NonNull LinearLayout root, @NonNull ImageView crownView,
      @NonNull XsrdCommonEmptyView emptyView, @NonNull JBUIAlphaTextView importView,
      @NonNull XsrdCommonLoadingView loadingView, @NonNull TextView noVipDesc1View,
      @NonNull TextView noVipDesc2View, @NonNull TextView noVipLeftTimeView,
      @NonNull JBUIRoundConstraintLayout novipTipsContainer,
      @NonNull JBUIAlphaImageView openvipView, @NonNull RecyclerView recyclerView,
      @NonNull View statusBarView, @NonNull JBUIAlphaImageView titleBackView,
      @NonNull TextView titleView) {
    this.root = root;
    this.crownView = crownView;
    this.emptyView = emptyView;
    this.importView = importView;
    this.loadingView = loadingView;
    this.noVipDesc1View = noVipDesc1View;
    this.noVipDesc2View = noVipDesc2View;
    this.noVipLeftTimeView = noVipLeftTimeView;
    this.novipTipsContainer = novipTipsContainer;
    this.openvipView = openvipView;
    this.recyclerView = recyclerView;
    this.vtotStatusBar = statusBarView;
    this.titleBackView = titleBackView;
    this.titleView = titleView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Same as inflating with no parent and no attaching; the caller must add the returned root to a
   * container.
   */
  @NonNull
  public static VideoToTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoToTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here even when a parent is given, so the parent only supplies
    // layout params and the explicit addView below does the attaching.
    View root = inflater.inflate(AppResources.layout.record_activity_video_to_text, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException before any lookup
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child found here leaves the already attached root inside parent when the exception
    // propagates.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout from the matching layout, since the final cast throws
   * ClassCastException otherwise.
   */
  @NonNull
  public static VideoToTextBinding bind(@NonNull View rootView) {
    int id;
    // Any missing child leaves the block with its id for the error message.
    missingId: {
      // The labelled block stops at the first null lookup, e.g. if both the import view and the
      // recycler view are absent, only the import view's id is reported because it comes first.
      id = com.elravia.recording.AppResources.id.vtot_crown_view;
      ImageView crownView = ViewBindings.findChildViewById(rootView, id);
      if (crownView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.vtot_empty_view;
      XsrdCommonEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // From here the ids come through the imported AppResources, the same class the earlier
      // lookups name in full, so nothing changes in how they are resolved.
      id = AppResources.id.vtot_import_view;
      JBUIAlphaTextView importView = ViewBindings.findChildViewById(rootView, id);
      if (importView == null) {
        break missingId;
      }

      id = AppResources.id.vtot_loading_view;
      XsrdCommonLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = AppResources.id.vtot_no_vip_desc1_view;
      TextView noVipDesc1View = ViewBindings.findChildViewById(rootView, id);
      if (noVipDesc1View == null) {
        break missingId;
      }

      id = AppResources.id.vtot_no_vip_desc2_view;
      TextView noVipDesc2View = ViewBindings.findChildViewById(rootView, id);
      if (noVipDesc2View == null) {
        break missingId;
      }

      id = AppResources.id.vtot_no_vip_left_time;
      TextView noVipLeftTimeView = ViewBindings.findChildViewById(rootView, id);
      if (noVipLeftTimeView == null) {
        break missingId;
      }

      id = AppResources.id.vtot_novip_tips_container;
      JBUIRoundConstraintLayout novipTipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (novipTipsContainer == null) {
        break missingId;
      }

      id = AppResources.id.vtot_openvip_view;
      JBUIAlphaImageView openvipView = ViewBindings.findChildViewById(rootView, id);
      if (openvipView == null) {
        break missingId;
      }

      id = AppResources.id.vtot_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = AppResources.id.vtot_status_bar;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = AppResources.id.vtot_title_back;
      JBUIAlphaImageView titleBackView = ViewBindings.findChildViewById(rootView, id);
      if (titleBackView == null) {
        break missingId;
      }

      id = AppResources.id.vtot_title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the arguments follow the constructor's
      // parameter order exactly.
      return new VideoToTextBinding((LinearLayout) rootView, crownView, emptyView, importView,
          loadingView, noVipDesc1View, noVipDesc2View, noVipLeftTimeView, novipTipsContainer,
          openvipView, recyclerView, statusBarView, titleBackView, titleView);
    }
    // The id still holds the value from the failed lookup; getResourceName turns it into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
