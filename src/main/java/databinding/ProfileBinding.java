/*
 * Wraps one inflated profile layout and exposes its ten child views as final fields. inflate
 * inflates the layout and passes the root to bind, or bind can be called on a root that is already
 * inflated. bind looks up each child by id in a fixed order, stops at the first absent one and
 * throws a NullPointerException naming its resource. So every field is non-null on any binding
 * that is returned.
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

import com.zalnevan.uc.R;

/**
 * Holds the views of jbuser_activity_profile: avatar, nick name, account alias and the revoke and
 * logout buttons.
 */
public final class ProfileBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; bind casts it to LinearLayout, so any other root type
   * throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView aliasText;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final LinearLayout avatarLayout;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView copyAliasButton;

  @NonNull
  public final TextView logoutButton;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final TextView nickText;

  @NonNull
  public final TextView revokeButton;

  /**
   * Typed as plain View, so bind accepts any view class under this id.
   */
  @NonNull
  public final View statusViewHolder;

  /**
   * The fields drop the jbuser_profile_ prefix that the parameters keep. Five parameters are
   * TextView, so the argument order in bind must match this list exactly or a view lands in the
   * wrong field.
   */
  public ProfileBinding(@NonNull LinearLayout rootView,
      @NonNull TextView jbuserProfileAliasText,
      @NonNull ImageView jbuserProfileAvatarImage,
      @NonNull LinearLayout jbuserProfileAvatarLayout,
      @NonNull ImageView jbuserProfileBackButton,
      @NonNull TextView jbuserProfileCopyAliasButton,
      @NonNull TextView jbuserProfileLogoutButton,
      @NonNull LinearLayout jbuserProfileNameLayout,
      @NonNull TextView jbuserProfileNickText,
      @NonNull TextView jbuserProfileRevokeButton,
      @NonNull View jbuserProfileStatusViewHolder) {
    this.rootView = rootView;
    this.aliasText = jbuserProfileAliasText;
    this.avatarImage = jbuserProfileAvatarImage;
    this.avatarLayout = jbuserProfileAvatarLayout;
    this.backButton = jbuserProfileBackButton;
    this.copyAliasButton = jbuserProfileCopyAliasButton;
    this.logoutButton = jbuserProfileLogoutButton;
    this.nameLayout = jbuserProfileNameLayout;
    this.nickText = jbuserProfileNickText;
    this.revokeButton = jbuserProfileRevokeButton;
    this.statusViewHolder = jbuserProfileStatusViewHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by hand below so that bind always
    // gets the layout root rather than the parent.
    View root = inflater.inflate(R.layout.jbuser_activity_profile, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; with null this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, so a break names the first missing view.
    int id;
    missingId: {
      id = R.id.jbuser_profile_alias_text;
      TextView jbuserProfileAliasText = ViewBindings.findChildViewById(rootView, id);
      if (jbuserProfileAliasText == null) {
        break missingId;
      }

      id = R.id.jbuser_profile_avatar_image;
      // The type is inferred from the variable, so a view with this id that is not an ImageView
      // throws ClassCastException rather than taking the missing-view path.
      ImageView jbuserProfileAvatarImage = ViewBindings.findChildViewById(rootView, id);
      if (jbuserProfileAvatarImage == null) {
        break missingId;
      }

      id = R.id.jbuser_profile_avatar_layout;
      LinearLayout jbuserProfileAvatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (jbuserProfileAvatarLayout == null) {
        break missingId;
      }

      id = R.id.jbuser_profile_back_button;
      ImageView jbuserProfileBackButton = ViewBindings.findChildViewById(rootView, id);
      if (jbuserProfileBackButton == null) {
        break missingId;
      }

      id = R.id.jbuser_profile_copy_alias_button;
      TextView jbuserProfileCopyAliasButton = ViewBindings.findChildViewById(rootView, id);
      if (jbuserProfileCopyAliasButton == null) {
        break missingId;
      }

      id = R.id.jbuser_profile_logout_button;
      TextView jbuserProfileLogoutButton = ViewBindings.findChildViewById(rootView, id);
      if (jbuserProfileLogoutButton == null) {
        break missingId;
      }

      id = R.id.jbuser_profile_name_layout;
      LinearLayout jbuserProfileNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (jbuserProfileNameLayout == null) {
        break missingId;
      }

      id = R.id.jbuser_profile_nick_text;
      TextView jbuserProfileNickText = ViewBindings.findChildViewById(rootView, id);
      if (jbuserProfileNickText == null) {
        break missingId;
      }

      id = R.id.jbuser_profile_revoke_button;
      TextView jbuserProfileRevokeButton = ViewBindings.findChildViewById(rootView, id);
      if (jbuserProfileRevokeButton == null) {
        break missingId;
      }

      id = R.id.jbuser_profile_status_view_holder;
      View jbuserProfileStatusViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (jbuserProfileStatusViewHolder == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view.
      return new ProfileBinding((LinearLayout) rootView, jbuserProfileAliasText, jbuserProfileAvatarImage, jbuserProfileAvatarLayout, jbuserProfileBackButton, jbuserProfileCopyAliasButton, jbuserProfileLogoutButton, jbuserProfileNameLayout, jbuserProfileNickText, jbuserProfileRevokeButton, jbuserProfileStatusViewHolder);
    }
    // Example: if both the logout button and the nick text are absent, the logout lookup comes
    // first, so id holds jbuser_profile_logout_button and the message names only that resource, in
    // the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
