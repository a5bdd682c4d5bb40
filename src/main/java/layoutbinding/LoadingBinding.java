/*
 * Wraps an inflated loading-toast layout and exposes its root LinearLayout and message TextView.
 * inflate loads the layout, optionally adds it to a parent, then calls bind, which looks up the
 * message view by id and throws at once when it is absent.
 */
package layoutbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordenia.common.R;

/**
 * Holds the views of common_layout_loading_toast: a progress spinner and its message.
 */
public final class LoadingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView messageView;

  public LoadingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView loadingToastMessageView) {
    this.rootView = rootView;
    this.messageView = loadingToastMessageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view by hand afterwards, so bind always
    // receives the layout root itself rather than the parent.
    View root = inflater.inflate(R.layout.common_layout_loading_toast, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, so a break names the first missing view.
    int id;
    missingId: {
      id = R.id.loading_toast_message_view;
      TextView loadingToastMessageView = ViewBindings.findChildViewById(rootView, id);
      if (loadingToastMessageView == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new LoadingBinding((LinearLayout) rootView, loadingToastMessageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
