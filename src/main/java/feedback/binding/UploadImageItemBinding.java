/*
 * Holds the views of one uploaded-image item: the image, a close button and a ProgressLoadingView,
 * all under a FrameLayout root. Both inflate variants end in bind, which resolves the three
 * children in order and throws at the first one missing.
 */
package feedback.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalnevan.feedback.R;
import com.zalnevan.feedback.widget.ProgressLoadingView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UploadImageItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressLoadingView progress;

  public UploadImageItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeButton,
      @NonNull ImageView imageView, @NonNull ProgressLoadingView progress) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.imageView = imageView;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept separate so the binding's root is always the inflated FrameLayout,
    // whatever parent is given.
    View root = inflater.inflate(R.layout.feedback_upload_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadImageItemBinding bind(@NonNull View rootView) {
    // Breaks out to the error below at the first child view that is missing.
    int id;
    // On a break, id still holds the id just looked up. If the image view is missing, the progress
    // view is never checked and the message names the image.
    missingId: {
      id = R.id.feedback_upload_image_close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.feedback_upload_image_image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.feedback_upload_image_progress;
      // findChildViewById is generic, so a view of another class under this id fails with
      // ClassCastException at this assignment rather than returning null.
      ProgressLoadingView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The FrameLayout cast runs last, only after all three children are found.
      return new UploadImageItemBinding((FrameLayout) rootView, closeButton, imageView, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
