/*
 * Wraps one inflated permission dialog layout and exposes its six child views as final fields. The
 * layout and ids come from the permission module's R class. inflate inflates the layout and passes
 * the root to bind. bind looks each child up by id in a fixed order and throws a
 * NullPointerException naming the first one it cannot find, so a binding is built only when all
 * six are present.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.permission.R;

/**
 * Holds the views of permission_dialog_layout: optional image, title, content and the two buttons.
 */
public final class PermissionDialogBinding implements ViewBinding {
  /**
   * The inflated root, also returned by getRoot; bind casts it to LinearLayout, so another root
   * type throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView contentText;

  /**
   * Typed as plain View, so any view class with this id is accepted.
   */
  @NonNull
  public final View divider;

  /**
   * bind requires this view even if the layout hides it; a layout that lacks this id cannot be
   * bound at all.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final TextView positiveButton;

  @NonNull
  public final TextView titleText;

  /**
   * The fields drop the permission_dialog_ prefix of their parameters. Four parameters are
   * TextView, so the argument order in bind must match this list exactly or views land in the
   * wrong fields.
   */
  public PermissionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView permissionDialogContentText,
      @NonNull View permissionDialogDivider,
      @NonNull ImageView permissionDialogImageView,
      @NonNull TextView permissionDialogNegativeButton,
      @NonNull TextView permissionDialogPositiveButton,
      @NonNull TextView permissionDialogTitleText) {
    this.rootView = rootView;
    this.contentText = permissionDialogContentText;
    this.divider = permissionDialogDivider;
    this.imageView = permissionDialogImageView;
    this.negativeButton = permissionDialogNegativeButton;
    this.positiveButton = permissionDialogPositiveButton;
    this.titleText = permissionDialogTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; attaching is done by hand below so that bind always
    // gets the layout root.
    View root = inflater.inflate(R.layout.permission_dialog_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionDialogBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, so a break names the first missing view.
    int id;
    missingId: {
      id = R.id.permission_dialog_content_text;
      TextView permissionDialogContentText = ViewBindings.findChildViewById(rootView, id);
      if (permissionDialogContentText == null) {
        break missingId;
      }

      id = R.id.permission_dialog_divider;
      View permissionDialogDivider = ViewBindings.findChildViewById(rootView, id);
      if (permissionDialogDivider == null) {
        break missingId;
      }

      id = R.id.permission_dialog_image_view;
      ImageView permissionDialogImageView = ViewBindings.findChildViewById(rootView, id);
      if (permissionDialogImageView == null) {
        break missingId;
      }

      // The negative button is looked up and passed before the positive one; both are TextView, so
      // swapping them would compile silently.
      id = R.id.permission_dialog_negative_button;
      TextView permissionDialogNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (permissionDialogNegativeButton == null) {
        break missingId;
      }

      id = R.id.permission_dialog_positive_button;
      TextView permissionDialogPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (permissionDialogPositiveButton == null) {
        break missingId;
      }

      id = R.id.permission_dialog_title_text;
      TextView permissionDialogTitleText = ViewBindings.findChildViewById(rootView, id);
      if (permissionDialogTitleText == null) {
        break missingId;
      }

      return new PermissionDialogBinding((LinearLayout) rootView, permissionDialogContentText, permissionDialogDivider, permissionDialogImageView, permissionDialogNegativeButton, permissionDialogPositiveButton, permissionDialogTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break; the message gives the full name of the first absent id, in the
    // form package:id/entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
