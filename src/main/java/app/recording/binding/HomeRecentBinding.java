/*
 * Binds the layout's root and its four child views into final fields. inflate, inflateAndAttach
 * and bind all end in bind, which resolves the ids in a fixed order. If one is missing, bind
 * throws a NullPointerException naming the first missing id.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.zalnevan.jbui.round.JBUIRoundConstraintLayout;
import com.elravia.recording.R;

/**
 * Field names drop the homeRecent prefix of their constructor parameters, except
 * homeRecentTitleView, which keeps it.
 */
public final class HomeRecentBinding implements ViewBinding {
  @NonNull
  public final JBUIRoundConstraintLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final JBUIAlphaTextView moreView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView homeRecentTitleView;

  public HomeRecentBinding(@NonNull JBUIRoundConstraintLayout rootView,
      @NonNull TextView homeRecentEmptyView, @NonNull JBUIAlphaTextView homeRecentMoreView,
      @NonNull RecyclerView homeRecentRecyclerView, @NonNull TextView homeRecentTitleView) {
    this.rootView = rootView;
    this.emptyView = homeRecentEmptyView;
    this.moreView = homeRecentMoreView;
    this.recyclerView = homeRecentRecyclerView;
    this.homeRecentTitleView = homeRecentTitleView;
  }

  @Override
  @NonNull
  public JBUIRoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the inflater returns the layout root instead of parent. The
    // manual addView below then does the attaching.
    View root = inflater.inflate(R.layout.record_view_home_recent_view, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Same as inflate(LayoutInflater, ViewGroup, boolean), under the name its caller uses.
   */
  @NonNull
  public static HomeRecentBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes every argument through unchanged, so the non-null parent rule for attachToParent
    // applies here as well.
    return inflate(inflater, parent, attachToParent);
  }

  /**
   * Lookups run in the order empty, more, recycler, title. If the recycler and title views are
   * both missing, the message names home_recent_recycler_view and the title is never checked.
   */
  @NonNull
  public static HomeRecentBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.home_recent_empty_view;
      TextView homeRecentEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (homeRecentEmptyView == null) {
        break missingId;
      }

      id = R.id.home_recent_more_view;
      JBUIAlphaTextView homeRecentMoreView = ViewBindings.findChildViewById(rootView, id);
      if (homeRecentMoreView == null) {
        break missingId;
      }

      id = R.id.home_recent_recycler_view;
      RecyclerView homeRecentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (homeRecentRecyclerView == null) {
        break missingId;
      }

      id = R.id.home_recent_title_view;
      TextView homeRecentTitleView = ViewBindings.findChildViewById(rootView, id);
      if (homeRecentTitleView == null) {
        break missingId;
      }

      // The cast requires the bound root to be this round constraint layout type; any other root
      // type fails with ClassCastException.
      return new HomeRecentBinding((JBUIRoundConstraintLayout) rootView, homeRecentEmptyView,
          homeRecentMoreView, homeRecentRecyclerView, homeRecentTitleView);
    }
    // Maps the remembered id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
