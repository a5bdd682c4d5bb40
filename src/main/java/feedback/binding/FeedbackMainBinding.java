/*
 * Holds the views of the feedback main screen: a back image and title text, a status holder view,
 * a further text view, and the recycler view. Both inflate variants route through bind. bind finds
 * the five children in a fixed order and returns an immutable holder, or throws as soon as one is
 * absent.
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

public final class FeedbackMainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView mineView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as plain View, so the layout may use any view class here; the constructor parameter
   * statusHolder is stored under this longer field name.
   */
  @NonNull
  public final View feedbackMainStatusHolder;

  @NonNull
  public final ImageView titleBack;

  @NonNull
  public final TextView titleView;

  public FeedbackMainBinding(@NonNull LinearLayout rootView, @NonNull TextView mineView,
      @NonNull RecyclerView recyclerView, @NonNull View statusHolder,
      @NonNull ImageView titleBack, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.mineView = mineView;
    this.recyclerView = recyclerView;
    this.feedbackMainStatusHolder = statusHolder;
    this.titleBack = titleBack;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false; a given parent supplies only layout parameters, and attaching
    // happens below, so the bound root is the inflated view.
    View root = inflater.inflate(R.layout.feedback_main_activity, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackMainBinding bind(@NonNull View rootView) {
    // Breaks out to the error below at the first child view that is missing.
    int id;
    // id is set before each lookup, so after a break it names the first missing view. For example,
    // if the recycler view is absent, the status holder, back and title views are never looked up.
    missingId: {
      id = R.id.feedback_main_mine_view;
      TextView mineView = ViewBindings.findChildViewById(rootView, id);
      if (mineView == null) {
        break missingId;
      }

      id = R.id.feedback_main_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.feedback_main_status_holder;
      View statusHolder = ViewBindings.findChildViewById(rootView, id);
      if (statusHolder == null) {
        break missingId;
      }

      id = R.id.feedback_main_title_back;
      ImageView titleBack = ViewBindings.findChildViewById(rootView, id);
      if (titleBack == null) {
        break missingId;
      }

      id = R.id.feedback_main_title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new FeedbackMainBinding((LinearLayout) rootView, mineView, recyclerView, statusHolder,
          titleBack, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
