/*
 * Binds the record_activity_my_order layout to typed fields: a RecyclerView for content, an empty
 * view, a loading view, a status bar view, a back button and a title. inflate builds the layout
 * and delegates to bind. bind finds six child ids in a fixed order, throws naming the first one
 * that is absent, and otherwise constructs the binding from all of them.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.elravia.recording.AppResources;
import com.elravia.recording.usual.widget.XsrdCommonEmptyView;
import com.elravia.recording.usual.widget.XsrdCommonLoadingView;

public final class MyOrderBinding implements ViewBinding {
  /**
   * Root of the layout; bind accepts only a root that is a LinearLayout, because it casts to that
   * type.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView contentView;

  @NonNull
  public final XsrdCommonEmptyView emptyView;

  @NonNull
  public final XsrdCommonLoadingView loadingView;

  @NonNull
  public final View myOrderStatusBar;

  @NonNull
  public final JBUIAlphaImageView titleBack;

  @NonNull
  public final TextView titleView;

  /**
   * Keeps whatever views it is given; the null checks live in bind, so calling this directly skips
   * them.
   */
  public MyOrderBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView myOrderContentView, @NonNull XsrdCommonEmptyView myOrderEmptyView,
      @NonNull XsrdCommonLoadingView myOrderLoadingView, @NonNull View myOrderStatusBar,
      @NonNull JBUIAlphaImageView myOrderTitleBack, @NonNull TextView myOrderTitleView) {
    this.root = rootView;
    this.contentView = myOrderContentView;
    this.emptyView = myOrderEmptyView;
    this.loadingView = myOrderLoadingView;
    this.myOrderStatusBar = myOrderStatusBar;
    this.titleBack = myOrderTitleBack;
    this.titleView = myOrderTitleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MyOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater size the root for it while attaching stays false. A true
   * attachToParent then adds the root by hand, which needs a non-null parent.
   */
  @NonNull
  public static MyOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.record_activity_my_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the children of rootView for each id below; the first id not found stops the search,
   * and later ids are not checked.
   */
  @NonNull
  public static MyOrderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Leaving this block by break means a lookup failed; falling through to the return means all
    // six views exist.
    missingId: {
      id = AppResources.id.my_order_content_view;
      RecyclerView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = AppResources.id.my_order_empty_view;
      XsrdCommonEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = AppResources.id.my_order_loading_view;
      XsrdCommonLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = AppResources.id.my_order_status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = AppResources.id.my_order_title_back;
      JBUIAlphaImageView titleBack = ViewBindings.findChildViewById(rootView, id);
      if (titleBack == null) {
        break missingId;
      }

      id = AppResources.id.my_order_title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException instead of the
      // missing-view error.
      return new MyOrderBinding((LinearLayout) rootView, contentView, emptyView, loadingView,
          statusBar, titleBack, titleView);
    }
    // id still holds the value from the failed lookup, so the exception names exactly that view's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
