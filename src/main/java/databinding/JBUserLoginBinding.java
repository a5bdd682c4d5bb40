/*
 * Wraps one inflated login layout and exposes its eleven child views as final fields, so callers
 * reach them without looking them up again. A binding comes either from inflate, which inflates
 * the layout and hands the root to bind, or from bind called on a root that is already inflated.
 * bind looks up each child by id in a fixed order and stops at the first one it cannot find,
 * throwing a NullPointerException that names that id. So a binding is built only when every view
 * is present, and each binding holds the views of its own root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.uc.R;

/**
 * Holds the views of jbuser_activity_login: phone and SMS code inputs, the protocol check box
 * and the login buttons.
 */
public final class JBUserLoginBinding implements ViewBinding {
  /**
   * The root of the inflated layout, which getRoot also returns; bind casts the given view to
   * LinearLayout, so a root of any other type fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView jbuserLoginCloseButton;

  @NonNull
  public final TextView jbuserLoginOnekeyButton;

  @NonNull
  public final EditText jbuserLoginPhoneInput;

  @NonNull
  public final CheckBox jbuserLoginProtocolCheckbox;

  @NonNull
  public final LinearLayout jbuserLoginProtocolContainer;

  @NonNull
  public final TextView jbuserLoginProtocolText;

  @NonNull
  public final TextView jbuserLoginSmscodeButton;

  @NonNull
  public final EditText jbuserLoginSmscodeInput;

  /**
   * Typed as plain View, so bind accepts a view of any class under this id.
   */
  @NonNull
  public final View jbuserLoginStatusViewHolder;

  @NonNull
  public final TextView jbuserLoginSubmitButton;

  @NonNull
  public final TextView jbuserLoginThirdPartyButton;

  /**
   * Arguments are positional and five of them are TextView, so a swapped pair in bind still
   * compiles but puts a view in the wrong field.
   */
  public JBUserLoginBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView jbuserLoginCloseButton,
      @NonNull TextView jbuserLoginOnekeyButton,
      @NonNull EditText jbuserLoginPhoneInput,
      @NonNull CheckBox jbuserLoginProtocolCheckbox,
      @NonNull LinearLayout jbuserLoginProtocolContainer,
      @NonNull TextView jbuserLoginProtocolText,
      @NonNull TextView jbuserLoginSmscodeButton,
      @NonNull EditText jbuserLoginSmscodeInput,
      @NonNull View jbuserLoginStatusViewHolder,
      @NonNull TextView jbuserLoginSubmitButton,
      @NonNull TextView jbuserLoginThirdPartyButton) {
    this.rootView = rootView;
    this.jbuserLoginCloseButton = jbuserLoginCloseButton;
    this.jbuserLoginOnekeyButton = jbuserLoginOnekeyButton;
    this.jbuserLoginPhoneInput = jbuserLoginPhoneInput;
    this.jbuserLoginProtocolCheckbox = jbuserLoginProtocolCheckbox;
    this.jbuserLoginProtocolContainer = jbuserLoginProtocolContainer;
    this.jbuserLoginProtocolText = jbuserLoginProtocolText;
    this.jbuserLoginSmscodeButton = jbuserLoginSmscodeButton;
    this.jbuserLoginSmscodeInput = jbuserLoginSmscodeInput;
    this.jbuserLoginStatusViewHolder = jbuserLoginStatusViewHolder;
    this.jbuserLoginSubmitButton = jbuserLoginSubmitButton;
    this.jbuserLoginThirdPartyButton = jbuserLoginThirdPartyButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JBUserLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JBUserLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes in with attach set to false so the inflater can build layout params from it
    // without adding the view. Attaching is done by hand below so that bind always gets the layout
    // root, not the parent.
    View root = inflater.inflate(R.layout.jbuser_activity_login, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JBUserLoginBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, so a break names the first missing view.
    int id;
    missingId: {
      id = R.id.jbuser_login_close_button;
      // The result type is inferred from the variable, so a view that has this id but is not an
      // ImageView throws ClassCastException here instead of taking the missing-view path.
      ImageView jbuserLoginCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (jbuserLoginCloseButton == null) {
        break missingId;
      }

      id = R.id.jbuser_login_onekey_button;
      TextView jbuserLoginOnekeyButton = ViewBindings.findChildViewById(rootView, id);
      if (jbuserLoginOnekeyButton == null) {
        break missingId;
      }

      id = R.id.jbuser_login_phone_input;
      EditText jbuserLoginPhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (jbuserLoginPhoneInput == null) {
        break missingId;
      }

      id = R.id.jbuser_login_protocol_checkbox;
      CheckBox jbuserLoginProtocolCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (jbuserLoginProtocolCheckbox == null) {
        break missingId;
      }

      id = R.id.jbuser_login_protocol_container;
      LinearLayout jbuserLoginProtocolContainer = ViewBindings.findChildViewById(rootView, id);
      if (jbuserLoginProtocolContainer == null) {
        break missingId;
      }

      id = R.id.jbuser_login_protocol_text;
      TextView jbuserLoginProtocolText = ViewBindings.findChildViewById(rootView, id);
      if (jbuserLoginProtocolText == null) {
        break missingId;
      }

      id = R.id.jbuser_login_smscode_button;
      TextView jbuserLoginSmscodeButton = ViewBindings.findChildViewById(rootView, id);
      if (jbuserLoginSmscodeButton == null) {
        break missingId;
      }

      id = R.id.jbuser_login_smscode_input;
      EditText jbuserLoginSmscodeInput = ViewBindings.findChildViewById(rootView, id);
      if (jbuserLoginSmscodeInput == null) {
        break missingId;
      }

      id = R.id.jbuser_login_status_view_holder;
      View jbuserLoginStatusViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (jbuserLoginStatusViewHolder == null) {
        break missingId;
      }

      id = R.id.jbuser_login_submit_button;
      TextView jbuserLoginSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (jbuserLoginSubmitButton == null) {
        break missingId;
      }

      id = R.id.jbuser_login_third_party_button;
      TextView jbuserLoginThirdPartyButton = ViewBindings.findChildViewById(rootView, id);
      if (jbuserLoginThirdPartyButton == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view.
      return new JBUserLoginBinding((LinearLayout) rootView, jbuserLoginCloseButton, jbuserLoginOnekeyButton, jbuserLoginPhoneInput, jbuserLoginProtocolCheckbox, jbuserLoginProtocolContainer, jbuserLoginProtocolText, jbuserLoginSmscodeButton, jbuserLoginSmscodeInput, jbuserLoginStatusViewHolder, jbuserLoginSubmitButton, jbuserLoginThirdPartyButton);
    }
    // Example: if both the SMS code input and the submit button are absent, the break happens at
    // the SMS code input first. id then still holds jbuser_login_smscode_input, and the message
    // names only that resource, in the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
