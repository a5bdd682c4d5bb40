/*
 * Wraps one inflated account-revoke layout and exposes its six child views, including a
 * RecyclerView, as final fields. inflate produces the layout root and passes it to bind. bind
 * looks up each child by id in a fixed order and throws a NullPointerException naming the first
 * missing id, so a binding exists only when every view was found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.uc.R;

/**
 * Holds the views of jbuser_activity_revoke: the notes on what revoking an account removes and
 * the submit button.
 */
public final class JbuserRevokeBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; bind casts the root to LinearLayout, so any other root
   * type throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView jbuserRevokeCloseView;

  @NonNull
  public final TextView jbuserRevokeCollectText;

  @NonNull
  public final RecyclerView jbuserRevokeRecyclerView;

  /**
   * Typed as plain View, so bind accepts any view class with this id.
   */
  @NonNull
  public final View jbuserRevokeStatusViewHolder;

  @NonNull
  public final TextView jbuserRevokeSubmitView;

  @NonNull
  public final TextView jbuserRevokeVipText;

  /**
   * Arguments are positional and three of them are TextView (collect text, submit, VIP text), so a
   * reordering in bind compiles but binds the wrong fields.
   */
  public JbuserRevokeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView jbuserRevokeCloseView,
      @NonNull TextView jbuserRevokeCollectText,
      @NonNull RecyclerView jbuserRevokeRecyclerView,
      @NonNull View jbuserRevokeStatusViewHolder,
      @NonNull TextView jbuserRevokeSubmitView,
      @NonNull TextView jbuserRevokeVipText) {
    this.rootView = rootView;
    this.jbuserRevokeCloseView = jbuserRevokeCloseView;
    this.jbuserRevokeCollectText = jbuserRevokeCollectText;
    this.jbuserRevokeRecyclerView = jbuserRevokeRecyclerView;
    this.jbuserRevokeStatusViewHolder = jbuserRevokeStatusViewHolder;
    this.jbuserRevokeSubmitView = jbuserRevokeSubmitView;
    this.jbuserRevokeVipText = jbuserRevokeVipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JbuserRevokeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JbuserRevokeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; adding the view by hand below means bind always
    // gets the layout root, not the parent.
    View root = inflater.inflate(R.layout.jbuser_activity_revoke, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; with null this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JbuserRevokeBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, so a break names the first missing view.
    int id;
    missingId: {
      id = R.id.jbuser_revoke_close_view;
      ImageView jbuserRevokeCloseView = ViewBindings.findChildViewById(rootView, id);
      if (jbuserRevokeCloseView == null) {
        break missingId;
      }

      id = R.id.jbuser_revoke_collect_text;
      TextView jbuserRevokeCollectText = ViewBindings.findChildViewById(rootView, id);
      if (jbuserRevokeCollectText == null) {
        break missingId;
      }

      id = R.id.jbuser_revoke_recycler_view;
      // If this id names a view that is not a RecyclerView, the inferred cast throws
      // ClassCastException rather than taking the missing-view path.
      RecyclerView jbuserRevokeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (jbuserRevokeRecyclerView == null) {
        break missingId;
      }

      id = R.id.jbuser_revoke_status_view_holder;
      View jbuserRevokeStatusViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (jbuserRevokeStatusViewHolder == null) {
        break missingId;
      }

      id = R.id.jbuser_revoke_submit_view;
      TextView jbuserRevokeSubmitView = ViewBindings.findChildViewById(rootView, id);
      if (jbuserRevokeSubmitView == null) {
        break missingId;
      }

      id = R.id.jbuser_revoke_vip_text;
      TextView jbuserRevokeVipText = ViewBindings.findChildViewById(rootView, id);
      if (jbuserRevokeVipText == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded.
      return new JbuserRevokeBinding((LinearLayout) rootView, jbuserRevokeCloseView, jbuserRevokeCollectText, jbuserRevokeRecyclerView, jbuserRevokeStatusViewHolder, jbuserRevokeSubmitView, jbuserRevokeVipText);
    }
    // Example: if the submit view alone is absent, the four earlier lookups succeed and id holds
    // jbuser_revoke_submit_view at the break, so the message names that resource in the form
    // package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
