/*
 * Binds the load-more layout, whose single text view is found after the layout is inflated
 * straight into a caller-supplied parent.
 */
package feedback.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnevan.feedback.R;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FeedbackLoadMoreBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView textView;

  public FeedbackLoadMoreBinding(@NonNull View rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check, because parent is both the inflation target and the view that is later
    // bound.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent, and bind then searches parent. The
    // binding's root is therefore the parent itself, not a newly created view.
    inflater.inflate(R.layout.feedback_load_more_view_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static FeedbackLoadMoreBinding bind(@NonNull View rootView) {
    // Breaks out to the error below at the first child view that is missing.
    int id;
    missingId: {
      id = R.id.feedback_load_more_text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new FeedbackLoadMoreBinding(rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
