/*
 * Holds an empty-data panel made of an image view and a text view under a RelativeLayout root.
 * FeedbackMineBinding reuses it for its included empty state, while standalone callers go through
 * inflate. Either way bind resolves the two children and throws when one is missing.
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

public final class ViewDataEmptyBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  public ViewDataEmptyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDataEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDataEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view to parent only when asked, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.feedback_view_data_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDataEmptyBinding bind(@NonNull View rootView) {
    // Breaks out to the error below at the first child view that is missing.
    int id;
    // The image is checked before the text. If both are missing, the message names the image id
    // and the text view is never looked up.
    missingId: {
      id = R.id.feedback_empty_data_image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.feedback_empty_data_text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the panel root to be a RelativeLayout; the children themselves may sit
      // at any depth below it.
      return new ViewDataEmptyBinding((RelativeLayout) rootView, imageView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
