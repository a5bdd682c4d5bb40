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

import wm.f_2;
import wm.p_2;

/**
 * Holds the root and the thirteen child views of record_activity_video_to_text. Every field is
 * final and set once. bind throws rather than build an instance with a missing child, so no field
 * is null after construction.
 */
public final class VideoToTextBinding implements f_2 {
  @l.wy_2
  public final LinearLayout root;

  @l.wy_2
  public final ImageView crownView;

  @l.wy_2
  public final XsrdCommonEmptyView emptyView;

  @l.wy_2
  public final JBUIAlphaTextView importView;

  @l.wy_2
  public final XsrdCommonLoadingView loadingView;

  @l.wy_2
  public final TextView noVipDesc1View;

  @l.wy_2
  public final TextView noVipDesc2View;

  @l.wy_2
  public final TextView noVipLeftTimeView;

  @l.wy_2
  public final JBUIRoundConstraintLayout novipTipsContainer;

  @l.wy_2
  public final JBUIAlphaImageView openvipView;

  @l.wy_2
  public final RecyclerView recyclerView;

  @l.wy_2
  public final View statusBarView;

  @l.wy_2
  public final JBUIAlphaImageView titleBackView;

  @l.wy_2
  public final TextView titleView;

  public VideoToTextBinding(@l.wy_2 LinearLayout root, @l.wy_2 ImageView crownView,
      @l.wy_2 XsrdCommonEmptyView emptyView, @l.wy_2 JBUIAlphaTextView importView,
      @l.wy_2 XsrdCommonLoadingView loadingView, @l.wy_2 TextView noVipDesc1View,
      @l.wy_2 TextView noVipDesc2View, @l.wy_2 TextView noVipLeftTimeView,
      @l.wy_2 JBUIRoundConstraintLayout novipTipsContainer,
      @l.wy_2 JBUIAlphaImageView openvipView, @l.wy_2 RecyclerView recyclerView,
      @l.wy_2 View statusBarView, @l.wy_2 JBUIAlphaImageView titleBackView,
      @l.wy_2 TextView titleView) {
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
    this.statusBarView = statusBarView;
    this.titleBackView = titleBackView;
    this.titleView = titleView;
  }

  @l.wy_2
  @Override
  public LinearLayout w() {
    return root;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root to a
   * container itself.
   */
  @l.wy_2
  public static VideoToTextBinding inflate(@l.wy_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @l.wy_2
  public static VideoToTextBinding inflate(@l.wy_2 LayoutInflater inflater,
      @l.wr_2 ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and done by hand below, because LayoutInflater returns the
    // parent when asked to attach, and bind needs the inflated root. The parent is still passed so
    // the root's layout params are built for it.
    View root = inflater.inflate(AppResources.layout.record_activity_video_to_text, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child under rootView. The first null result, in the order below,
   * decides which id is reported. Reordering the lookups changes the message but not whether bind
   * fails.
   */
  @l.wy_2
  public static VideoToTextBinding bind(@l.wy_2 View rootView) {
    // Holds the id of the latest lookup, so after a break it names the child that was missing.
    int id;
    // Any missing child leaves the block with its id for the error message.
    missingId: {
      id = com.elravia.recording.AppResources.id.vtot_crown_view;
      ImageView crownView = p_2.w(rootView, id);
      if (crownView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.vtot_empty_view;
      XsrdCommonEmptyView emptyView = p_2.w(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = AppResources.id.vtot_import_view;
      JBUIAlphaTextView importView = p_2.w(rootView, id);
      if (importView == null) {
        break missingId;
      }

      id = AppResources.id.vtot_loading_view;
      XsrdCommonLoadingView loadingView = p_2.w(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = AppResources.id.vtot_no_vip_desc1_view;
      TextView noVipDesc1View = p_2.w(rootView, id);
      if (noVipDesc1View == null) {
        break missingId;
      }

      id = AppResources.id.vtot_no_vip_desc2_view;
      TextView noVipDesc2View = p_2.w(rootView, id);
      if (noVipDesc2View == null) {
        break missingId;
      }

      id = AppResources.id.vtot_no_vip_left_time;
      TextView noVipLeftTimeView = p_2.w(rootView, id);
      if (noVipLeftTimeView == null) {
        break missingId;
      }

      id = AppResources.id.vtot_novip_tips_container;
      JBUIRoundConstraintLayout novipTipsContainer = p_2.w(rootView, id);
      if (novipTipsContainer == null) {
        break missingId;
      }

      id = AppResources.id.vtot_openvip_view;
      JBUIAlphaImageView openvipView = p_2.w(rootView, id);
      if (openvipView == null) {
        break missingId;
      }

      id = AppResources.id.vtot_recycler_view;
      RecyclerView recyclerView = p_2.w(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = AppResources.id.vtot_status_bar;
      View statusBarView = p_2.w(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = AppResources.id.vtot_title_back;
      JBUIAlphaImageView titleBackView = p_2.w(rootView, id);
      if (titleBackView == null) {
        break missingId;
      }

      id = AppResources.id.vtot_title_view;
      TextView titleView = p_2.w(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException even when every
      // child was found.
      return new VideoToTextBinding((LinearLayout) rootView, crownView, emptyView, importView,
          loadingView, noVipDesc1View, noVipDesc2View, noVipLeftTimeView, novipTipsContainer,
          openvipView, recyclerView, statusBarView, titleBackView, titleView);
    }
    // Turns the id into its full resource name, such as "pkg:id/vtot_crown_view", so the message
    // names the layout child instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
