/*
 * Gives typed access to the loading indicator and text of the loading footer layout, whose root
 * must be a ConstraintLayout. Both inflate overloads build the view tree without attaching it
 * during inflation, then hand its root to bind. bind finds the two children by id and casts the
 * root. The one-argument form inflates with no parent and never attaches. A missing child raises a
 * NullPointerException that names its resource.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.widget.JBUILoadingView;
import com.elravia.recording.AppResources;

public final class LoadingFooterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final JBUILoadingView loadingFooterLoadingView;

  @NonNull
  public final TextView loadingFooterTextView;

  public LoadingFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull JBUILoadingView loadingFooterLoadingView,
      @NonNull TextView loadingFooterTextView) {
    this.rootView = rootView;
    this.loadingFooterLoadingView = loadingFooterLoadingView;
    this.loadingFooterTextView = loadingFooterTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root instead of parent, while a
    // non-null parent still supplies layout parameters. Attaching is then done as a separate step,
    // and only when requested.
    View root = inflater.inflate(AppResources.layout.record_view_loading_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingFooterBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    // A failed lookup jumps past the return with id still set to the missing view. For example, it
    // holds loading_footer_text_view when only the indicator exists.
    missingId: {
      id = AppResources.id.loading_footer_loading_view;
      JBUILoadingView loadingFooterLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingFooterLoadingView == null) {
        break missingId;
      }

      id = AppResources.id.loading_footer_text_view;
      TextView loadingFooterTextView = ViewBindings.findChildViewById(rootView, id);
      if (loadingFooterTextView == null) {
        break missingId;
      }

      // The cast backs getRoot's ConstraintLayout return type. A layout whose root is another
      // class fails here with a ClassCastException.
      return new LoadingFooterBinding((ConstraintLayout) rootView, loadingFooterLoadingView,
          loadingFooterTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
