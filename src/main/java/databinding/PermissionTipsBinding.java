/*
 * Wraps one inflated permission tips layout whose only bound child is a RecyclerView. inflate
 * inflates the layout and passes its root to bind. bind requires that RecyclerView to be present
 * and the root to be a LinearLayout, and throws otherwise.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.permission.R;

/**
 * Holds the list of permission_tips_layout, which shows why each requested permission is needed.
 */
public final class PermissionTipsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The field is named recyclerView while the parameter keeps the name based on the id.
   */
  public PermissionTipsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView permissionTipsRecyclerView) {
    this.rootView = rootView;
    this.recyclerView = permissionTipsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; attaching is done by hand below so that bind always
    // gets the layout root.
    View root = inflater.inflate(R.layout.permission_tips_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionTipsBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, so a break names the first missing view.
    int id;
    missingId: {
      id = R.id.permission_tips_recycler_view;
      // This is the single lookup, so a missing view always produces a message naming
      // permission_tips_recycler_view; a view of another class throws ClassCastException here
      // instead.
      RecyclerView permissionTipsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (permissionTipsRecyclerView == null) {
        break missingId;
      }

      return new PermissionTipsBinding((LinearLayout) rootView, permissionTipsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
