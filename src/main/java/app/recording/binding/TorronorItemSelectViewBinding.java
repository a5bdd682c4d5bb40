/*
 * Wraps the record_item_torronor_select_view layout so callers reach its ConstraintLayout root and
 * select text view without doing their own lookups. The inflate overloads build the view
 * unattached, optionally add it to a parent, then hand it to bind. bind either returns the binding
 * or throws naming the missing ID.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elravia.recording.AppResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for record_item_torronor_select_view with a single required text view.
 */
public final class TorronorItemSelectViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView selectTextView;

  public TorronorItemSelectViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView selectTextView) {
    this.rootView = rootView;
    this.selectTextView = selectTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorronorItemSelectViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params during inflation. Attaching is a separate addView call, so bind
   * receives the inflated root, not parent.
   */
  @NonNull
  public static TorronorItemSelectViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.record_item_torronor_select_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorronorItemSelectViewBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the return and falls through to the error path with id still
    // set.
    missingId: {
      id = AppResources.id.torronor_item_select_text_view;
      TextView selectTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectTextView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when rootView is not a ConstraintLayout.
      return new TorronorItemSelectViewBinding((ConstraintLayout) rootView, selectTextView);
    }
    // Converts the numeric ID to its resource name so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
