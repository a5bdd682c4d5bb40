/*
 * Binds the record_view_data_loading layout, exposing its XsRecordCircleProgress and its text
 * view. The layout is inflated into a caller's container, which then becomes the binding's root.
 * bind checks the progress view first, then the text view, and throws with the resource name of
 * whichever is missing first.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elravia.recording.AppResources;
import com.elravia.recording.usual.widget.XsRecordCircleProgress;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewDataLoadingBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final XsRecordCircleProgress progressBar;

  @NonNull
  public final TextView textView;

  public ViewDataLoadingBinding(@NonNull View rootView,
      @NonNull XsRecordCircleProgress progressBar, @NonNull TextView textView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required, since the layout is inflated into it and it is the root passed to bind.
   */
  @NonNull
  public static ViewDataLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches to parent because the root argument is non-null. The return value is therefore
    // parent and is ignored.
    inflater.inflate(AppResources.layout.record_view_data_loading, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewDataLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.id.loading_data_progress_bar;
      // The found view is cast to XsRecordCircleProgress on assignment, so the layout must use
      // that class under this ID.
      XsRecordCircleProgress progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = AppResources.id.loading_data_text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ViewDataLoadingBinding(rootView, progressBar, textView);
    }
    // At this point id is whichever of the two IDs failed its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
