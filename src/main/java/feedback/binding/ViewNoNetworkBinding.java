/*
 * Holds the no-network panel under a RelativeLayout root: an image, a text view, and a second text
 * view bound as a retry button. FeedbackMineBinding binds it from its included no-network view.
 * Standalone use goes through inflate, which ends in the same bind.
 */
package feedback.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnevan.feedback.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewNoNetworkBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView retryButton;

  @NonNull
  public final TextView textView;

  public ViewNoNetworkBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView retryButton, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.retryButton = retryButton;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding to parent is separate from inflating and needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.feedback_view_no_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoNetworkBinding bind(@NonNull View rootView) {
    // Breaks out to the error below at the first child view that is missing.
    int id;
    missingId: {
      // These ids share the feedback_empty_data prefix with those in ViewDataEmptyBinding. Lookups
      // are limited to the root passed to bind, so each panel resolves only its own children.
      id = R.id.feedback_empty_data_image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Typed TextView, so the layout can supply any TextView subclass for the retry control.
      id = R.id.feedback_empty_data_retry_button;
      TextView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // Checked last: if both the retry button and this view are missing, the message names the
      // retry button.
      id = R.id.feedback_empty_data_text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ViewNoNetworkBinding((RelativeLayout) rootView, imageView, retryButton, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
