/*
 * Wraps one inflated WeChat login dialog layout and exposes its six child views as final fields.
 * inflate inflates the layout and passes the root to bind. bind looks each child up by id in a
 * fixed order and throws a NullPointerException naming the first id it cannot find, so a binding
 * exists only when all six views are in place.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.uc.R;

/**
 * Holds the views of jbuser_dialog_wechat: app logo, the WeChat login button and the protocol
 * check box with its text.
 */
public final class JbuserDialogWechatBinding implements ViewBinding {
  /**
   * The inflated root, also returned by getRoot; bind casts it to LinearLayout, so a root of any
   * other type throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox agreeCheck;

  @NonNull
  public final LinearLayout agreeCheckArea;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView protocolText;

  @NonNull
  public final TextView wechatButton;

  /**
   * The parameter names follow the view ids but the fields use shorter names: agreeCheck holds
   * jbuser_wechat_agree_check, wechatButton holds jbuser_wechat_button, and so on. bind must pass
   * the views in exactly this order.
   */
  public JbuserDialogWechatBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox jbuserWechatAgreeCheck,
      @NonNull LinearLayout jbuserWechatAgreeCheckArea,
      @NonNull ImageView jbuserWechatCloseButton,
      @NonNull ImageView jbuserWechatLogoImage,
      @NonNull TextView jbuserWechatProtocolText,
      @NonNull TextView jbuserWechatButton) {
    this.rootView = rootView;
    this.agreeCheck = jbuserWechatAgreeCheck;
    this.agreeCheckArea = jbuserWechatAgreeCheckArea;
    this.closeButton = jbuserWechatCloseButton;
    this.logoImage = jbuserWechatLogoImage;
    this.protocolText = jbuserWechatProtocolText;
    this.wechatButton = jbuserWechatButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JbuserDialogWechatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JbuserDialogWechatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attaching is done by hand below, so bind
    // always gets the layout root rather than the parent.
    View root = inflater.inflate(R.layout.jbuser_dialog_wechat, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; a null parent makes this call
      // throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JbuserDialogWechatBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, so a break names the first missing view.
    int id;
    missingId: {
      id = R.id.jbuser_wechat_agree_check;
      // Each lookup returns null when no view with that id is found under the root; the break then
      // leaves id at this value for the error message.
      CheckBox jbuserWechatAgreeCheck = ViewBindings.findChildViewById(rootView, id);
      if (jbuserWechatAgreeCheck == null) {
        break missingId;
      }

      id = R.id.jbuser_wechat_agree_check_area;
      LinearLayout jbuserWechatAgreeCheckArea = ViewBindings.findChildViewById(rootView, id);
      if (jbuserWechatAgreeCheckArea == null) {
        break missingId;
      }

      id = R.id.jbuser_wechat_close_button;
      ImageView jbuserWechatCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (jbuserWechatCloseButton == null) {
        break missingId;
      }

      id = R.id.jbuser_wechat_logo_image;
      ImageView jbuserWechatLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (jbuserWechatLogoImage == null) {
        break missingId;
      }

      id = R.id.jbuser_wechat_protocol_text;
      TextView jbuserWechatProtocolText = ViewBindings.findChildViewById(rootView, id);
      if (jbuserWechatProtocolText == null) {
        break missingId;
      }

      id = R.id.jbuser_wechat_button;
      TextView jbuserWechatButton = ViewBindings.findChildViewById(rootView, id);
      if (jbuserWechatButton == null) {
        break missingId;
      }

      // The two TextView arguments, protocol text and then the WeChat button, sit next to each
      // other; swapping them would still compile but bind the wrong fields.
      return new JbuserDialogWechatBinding((LinearLayout) rootView, jbuserWechatAgreeCheck, jbuserWechatAgreeCheckArea, jbuserWechatCloseButton, jbuserWechatLogoImage, jbuserWechatProtocolText, jbuserWechatButton);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
