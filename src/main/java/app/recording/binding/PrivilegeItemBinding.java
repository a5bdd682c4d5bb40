/*
 * Wraps one privilege item row: its name and content text and its image, under a ConstraintLayout
 * root. The inflate overloads create the row without attaching it during inflation. When asked,
 * they add it to a parent afterwards, and in every case they pass the row's root to bind. bind
 * locates the three children by id and casts the root. Any missing child ends in a
 * NullPointerException with the child's resource name.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elravia.recording.AppResources;

public final class PrivilegeItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView nameView;

  public PrivilegeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView privilegeContentView, @NonNull ImageView privilegeImageView,
      @NonNull TextView privilegeNameView) {
    this.rootView = rootView;
    this.contentView = privilegeContentView;
    this.imageView = privilegeImageView;
    this.nameView = privilegeNameView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivilegeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivilegeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the row's own root, while parent, if any, still
    // shapes its layout parameters. The attachToParent flag alone decides whether the row is then
    // added.
    View root = inflater.inflate(AppResources.layout.record_item_privilege_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivilegeItemBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    // Content, image and name are looked up in that order. If, say, the content and image exist
    // but the name does not, id is left at privilege_name_view for the error message.
    missingId: {
      id = AppResources.id.privilege_content_view;
      TextView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = AppResources.id.privilege_image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = AppResources.id.privilege_name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout to match getRoot; any other root class ends in a
      // ClassCastException here.
      return new PrivilegeItemBinding((ConstraintLayout) rootView, contentView, imageView,
          nameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
