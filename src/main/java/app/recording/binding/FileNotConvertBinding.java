/*
 * Binds the record_fragment_file_not_convert layout: a FrameLayout root holding an empty view, a
 * loading view and a RecyclerView. inflate creates the tree and delegates to bind. bind looks the
 * three children up by id and throws, naming the first one absent, if any is missing.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.elravia.recording.R;
import com.elravia.recording.usual.widget.XsrdCommonEmptyView;
import com.elravia.recording.usual.widget.XsrdCommonLoadingView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileNotConvertBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final XsrdCommonEmptyView emptyView;

  @NonNull
  public final XsrdCommonLoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  public FileNotConvertBinding(@NonNull FrameLayout rootView,
      @NonNull XsrdCommonEmptyView notConvertEmptyView,
      @NonNull XsrdCommonLoadingView notConvertLoadingView,
      @NonNull RecyclerView notConvertRecyclerView) {
    // Fields are assigned once here and never change, so the binding stays tied to one view tree.
    this.rootView = rootView;
    this.emptyView = notConvertEmptyView;
    this.loadingView = notConvertLoadingView;
    this.recyclerView = notConvertRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileNotConvertBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates without a parent, so the root gets no parent-specific
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileNotConvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.record_fragment_file_not_convert, parent, false);
    // Attaching needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileNotConvertBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The order of lookups decides which id is reported: if only the loading and recycler views
      // were missing, the loading view's id would appear in the error.
      id = R.id.not_convert_empty_view;
      XsrdCommonEmptyView notConvertEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (notConvertEmptyView == null) {
        break missingId;
      }

      id = R.id.not_convert_loading_view;
      XsrdCommonLoadingView notConvertLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (notConvertLoadingView == null) {
        break missingId;
      }

      id = R.id.not_convert_recycler_view;
      RecyclerView notConvertRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (notConvertRecyclerView == null) {
        break missingId;
      }

      // The root must be a FrameLayout. Any other type makes this cast throw ClassCastException,
      // even though all three children were found.
      return new FileNotConvertBinding((FrameLayout) rootView, notConvertEmptyView,
          notConvertLoadingView, notConvertRecyclerView);
    }
    // Reached only after a break, with id naming the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
