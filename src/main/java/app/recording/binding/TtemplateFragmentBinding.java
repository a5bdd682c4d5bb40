/*
 * Binds the record_fragment_ttemplate layout: a FrameLayout root with an empty view and a
 * RecyclerView, exposed as final fields. inflate produces the tree and calls bind. bind looks up
 * both children by id and either returns a complete binding or throws, naming the first missing
 * child.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TtemplateFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final XsrdCommonEmptyView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The ttemplateFrag prefix in the parameter names is dropped from the fields, and each argument
   * is stored as given.
   */
  public TtemplateFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull XsrdCommonEmptyView ttemplateFragEmptyView,
      @NonNull RecyclerView ttemplateFragRecyclerView) {
    this.rootView = rootView;
    this.emptyView = ttemplateFragEmptyView;
    this.recyclerView = ttemplateFragRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TtemplateFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is detached and gets default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TtemplateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params, because the inflater is told not
    // to attach.
    View root = inflater.inflate(R.layout.record_fragment_ttemplate, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attaching is requested.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TtemplateFragmentBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ttemplate_frag_empty_view;
      XsrdCommonEmptyView ttemplateFragEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (ttemplateFragEmptyView == null) {
        break missingId;
      }

      // The lookup is reached only when the empty view was found. A tree lacking just the
      // RecyclerView fails here and reports ttemplate_frag_recycler_view.
      id = R.id.ttemplate_frag_recycler_view;
      RecyclerView ttemplateFragRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ttemplateFragRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new TtemplateFragmentBinding((FrameLayout) rootView, ttemplateFragEmptyView,
          ttemplateFragRecyclerView);
    }
    // After a break, id holds the failed constant, which is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
