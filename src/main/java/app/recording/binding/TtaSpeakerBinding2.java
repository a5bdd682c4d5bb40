/*
 * Binds the record_fragment_tta_speaker layout: a FrameLayout root with an empty view and a
 * RecyclerView. inflate builds the tree and hands it to bind. bind looks up both children by id,
 * in order, and throws if either one is absent.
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

public final class TtaSpeakerBinding2 implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final XsrdCommonEmptyView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Both children are stored as given; the tta_speaker prefix of their ids is not kept in the
   * field names.
   */
  public TtaSpeakerBinding2(@NonNull FrameLayout rootView,
      @NonNull XsrdCommonEmptyView ttaSpeakerEmptyView,
      @NonNull RecyclerView ttaSpeakerRecyclerView) {
    this.rootView = rootView;
    this.emptyView = ttaSpeakerEmptyView;
    this.recyclerView = ttaSpeakerRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TtaSpeakerBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TtaSpeakerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater; only the layout params come from the parent.
    View root = inflater.inflate(R.layout.record_fragment_tta_speaker, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here, so callers asking to attach must pass
      // a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TtaSpeakerBinding2 bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The empty view is checked first, so if both children were missing, only its id would be
      // named.
      id = R.id.tta_speaker_empty_view;
      XsrdCommonEmptyView ttaSpeakerEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (ttaSpeakerEmptyView == null) {
        break missingId;
      }

      id = R.id.tta_speaker_recycler_view;
      RecyclerView ttaSpeakerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ttaSpeakerRecyclerView == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new TtaSpeakerBinding2((FrameLayout) rootView, ttaSpeakerEmptyView,
          ttaSpeakerRecyclerView);
    }
    // Reached only by a break, with id naming the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
