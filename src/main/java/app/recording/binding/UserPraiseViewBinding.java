/*
 * Holds the avatar ImageView and the content and name TextViews of the
 * record_item_user_praise_view layout, under its ConstraintLayout root. Instances come from bind,
 * either called directly on an existing view or reached through the inflate overloads. Those
 * overloads inflate the layout unattached and add it to a parent only on request. bind resolves
 * the three IDs in order and throws with the resource name of the first one that has no matching
 * child.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elravia.recording.AppResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserPraiseViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as ImageView; a view of an unrelated class under its ID makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final TextView nameView;

  public UserPraiseViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatarView,
      @NonNull TextView contentView, @NonNull TextView nameView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.contentView = contentView;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The result has no parent and no container layout params; callers attach it themselves.
   */
  @NonNull
  public static UserPraiseViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPraiseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflate's return value as the layout root. With attachToParent
    // true, parent must not be null.
    View root = inflater.inflate(AppResources.layout.record_item_user_praise_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserPraiseViewBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress so the error path after the block can report it.
    missingId: {
      id = AppResources.id.user_praise_avatar_view;
      ImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = AppResources.id.user_praise_content_view;
      TextView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = AppResources.id.user_praise_name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      return new UserPraiseViewBinding((ConstraintLayout) rootView, avatarView, contentView,
          nameView);
    }
    // Reached only through a break, with id naming the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
