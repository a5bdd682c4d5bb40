/*
 * Wraps the record_view_video_player layout, whose ConstraintLayout root is the only view the
 * binding exposes. No child is looked up by id, so bind only checks and casts the root.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elravia.recording.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

public final class RecordVideoPlayerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public RecordVideoPlayerBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.record_view_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordVideoPlayerBinding bind(@NonNull View rootView) {
    // The cast below would let a null through as a null rootView, so this check is what keeps
    // rootView non-null. A root that is not a ConstraintLayout fails the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RecordVideoPlayerBinding((ConstraintLayout) rootView);
  }
}
