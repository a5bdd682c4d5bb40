/*
 * Binds the record_view_data_empty layout, whose image, retry button and text are inflated
 * directly into a caller's container. The container itself therefore serves as the binding's root.
 * inflate requires that container and passes it to bind. bind can also be called on any view that
 * already holds those three children, and it throws naming the first ID it cannot find.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.AppResources;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewDataEmptyBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * retryButton must be a JBUIRoundTextView in the layout, since the lookup result is cast to that
   * type.
   */
  @NonNull
  public final JBUIRoundTextView retryButton;

  @NonNull
  public final TextView textView;

  /**
   * rootView is kept as a plain View because it is the caller's container, not a view from the
   * layout.
   */
  public ViewDataEmptyBinding(@NonNull View rootView, @NonNull ImageView imageView,
      @NonNull JBUIRoundTextView retryButton, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.retryButton = retryButton;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDataEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message parent before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the layout's views to parent. So
    // parent, not the return value, is handed to bind.
    inflater.inflate(AppResources.layout.record_view_data_empty, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewDataEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.id.empty_data_image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = AppResources.id.empty_data_retry_button;
      JBUIRoundTextView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = AppResources.id.empty_data_text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when all three views were found.
      return new ViewDataEmptyBinding(rootView, imageView, retryButton, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
