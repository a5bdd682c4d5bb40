/*
 * Holds the views of a screen built around a recycler view, plus three state panels: an empty-data
 * view, a no-network view and a loading view. Each panel is wrapped in its own binding class. Both
 * inflate variants route through bind, which looks up children in a fixed order. It binds the
 * three panels through their own bind methods and returns an immutable holder, or throws on the
 * first missing view.
 */
package feedback.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.feedback.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FeedbackMineBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Nested binding for the empty-data panel, built by ViewDataEmptyBinding.bind from the child
   * found under that id.
   */
  @NonNull
  public final ViewDataEmptyBinding emptyView;

  @NonNull
  public final ViewNoNetworkBinding noNetworkView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View statusHolder;

  @NonNull
  public final ImageView titleBack;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ViewLoadingBinding loadingView;

  public FeedbackMineBinding(@NonNull LinearLayout rootView,
      @NonNull ViewDataEmptyBinding emptyView,
      @NonNull ViewNoNetworkBinding noNetworkView, @NonNull RecyclerView recyclerView,
      @NonNull View statusHolder, @NonNull ImageView titleBack, @NonNull TextView titleView,
      @NonNull ViewLoadingBinding loadingView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.noNetworkView = noNetworkView;
    this.recyclerView = recyclerView;
    this.statusHolder = statusHolder;
    this.titleBack = titleBack;
    this.titleView = titleView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the inflated root as the bound view; attaching, when requested, is done
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.feedback_mine_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackMineBinding bind(@NonNull View rootView) {
    // Breaks out to the error below at the first child view that is missing.
    int id;
    missingId: {
      id = R.id.feedback_mine_data_empty;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested bind searches under the panel's own root and throws its own error naming its
      // missing child. That exception escapes before this method's message is ever built.
      final ViewDataEmptyBinding _emptyView = ViewDataEmptyBinding.bind(emptyView);

      id = R.id.feedback_mine_no_network;
      View placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }
      // ViewNoNetworkBinding looks up some of the same ids as ViewDataEmptyBinding. Each search is
      // scoped to the panel root passed in, so the two panels never pick up each other's children.
      final ViewNoNetworkBinding _placeholder = ViewNoNetworkBinding.bind(placeholder);

      id = R.id.feedback_mine_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.feedback_mine_status_holder;
      View statusHolder = ViewBindings.findChildViewById(rootView, id);
      if (statusHolder == null) {
        break missingId;
      }

      id = R.id.feedback_mine_title_back;
      ImageView titleBack = ViewBindings.findChildViewById(rootView, id);
      if (titleBack == null) {
        break missingId;
      }

      id = R.id.feedback_mine_title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.feedback_mine_view_loading;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // The cast inside ViewLoadingBinding.bind requires this panel to be a RelativeLayout; any
      // other view type throws ClassCastException.
      final ViewLoadingBinding _loadingView = ViewLoadingBinding.bind(loadingView);

      return new FeedbackMineBinding((LinearLayout) rootView, _emptyView, _placeholder, recyclerView,
          statusHolder, titleBack, titleView, _loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
