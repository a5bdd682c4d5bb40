/*
 * Gives typed access to the views of the record_activity_text_translate layout: source and target
 * language labels with their containers, a swap button, the input and output text views, copy,
 * share and translate buttons, a back button, a status bar view and a vip tag image. inflate
 * creates the layout and passes its root to bind. bind resolves thirteen ids one after another and
 * stops at the first one missing, reporting its resource name in the exception. Only when every
 * lookup succeeds does the constructor run, so a binding obtained through bind always has all
 * fields set.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaFrameLayout;
import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.elravia.recording.AppResources;

public final class TextTransBinding implements ViewBinding {
  /**
   * The root must be a LinearLayout; bind casts to it, and getRoot returns this same object on
   * every call.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final JBUIAlphaImageView languageExchange;

  @NonNull
  public final TextView languageFrom;

  /**
   * The label and its container are separate fields, so text and the surrounding clickable area
   * can be handled apart.
   */
  @NonNull
  public final JBUIAlphaFrameLayout languageFromContainer;

  @NonNull
  public final TextView languageTo;

  @NonNull
  public final JBUIAlphaFrameLayout languageToContainer;

  @NonNull
  public final JBUIAlphaTextView shareButton;

  /**
   * Plain View type, so any kind of view under the status bar id satisfies the lookup.
   */
  @NonNull
  public final View textTransStatusBar;

  @NonNull
  public final JBUIAlphaTextView textCopy;

  /**
   * The source text is an AppCompatEditText and so is editable, while textTo below is an
   * AppCompatTextView.
   */
  @NonNull
  public final AppCompatEditText textFrom;

  @NonNull
  public final AppCompatTextView textTo;

  @NonNull
  public final JBUIAlphaImageView titleBack;

  @NonNull
  public final JBUIAlphaTextView transButton;

  @NonNull
  public final ImageView vipTag;

  /**
   * No validation happens here; passing views from another layout or nulls is only prevented when
   * the instance comes from bind.
   */
  public TextTransBinding(@NonNull LinearLayout rootView,
      @NonNull JBUIAlphaImageView textTransLanguageExchange,
      @NonNull TextView textTransLanguageFrom,
      @NonNull JBUIAlphaFrameLayout textTransLanguageFromContainer,
      @NonNull TextView textTransLanguageTo,
      @NonNull JBUIAlphaFrameLayout textTransLanguageToContainer,
      @NonNull JBUIAlphaTextView textTransShareButton, @NonNull View textTransStatusBar,
      @NonNull JBUIAlphaTextView textTransTextCopy, @NonNull AppCompatEditText textTransTextFrom,
      @NonNull AppCompatTextView textTransTextTo, @NonNull JBUIAlphaImageView textTransTitleBack,
      @NonNull JBUIAlphaTextView textTransTransButton, @NonNull ImageView textTransVipTag) {
    this.root = rootView;
    this.languageExchange = textTransLanguageExchange;
    this.languageFrom = textTransLanguageFrom;
    this.languageFromContainer = textTransLanguageFromContainer;
    this.languageTo = textTransLanguageTo;
    this.languageToContainer = textTransLanguageToContainer;
    this.shareButton = textTransShareButton;
    this.textTransStatusBar = textTransStatusBar;
    this.textCopy = textTransTextCopy;
    this.textFrom = textTransTextFrom;
    this.textTo = textTransTextTo;
    this.titleBack = textTransTitleBack;
    this.transButton = textTransTransButton;
    this.vipTag = textTransVipTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Equivalent to inflating with a null parent and no attaching, so root layout params from the
   * layout file are not applied against any parent.
   */
  @NonNull
  public static TextTransBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true needs a non-null parent, since the root is added with
   * parent.addView after inflation.
   */
  @NonNull
  public static TextTransBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater, so the returned view is always the layout root
    // that bind expects.
    View root = inflater.inflate(AppResources.layout.record_activity_text_translate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow the order below. With both the share button and the vip tag absent, the
   * exception names only the share button, because the search ends at the first failure.
   */
  @NonNull
  public static TextTransBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break here jumps past the return to the error path, carrying the failing id in id.
    missingId: {
      id = AppResources.id.text_trans_language_exchange;
      JBUIAlphaImageView languageExchange = ViewBindings.findChildViewById(rootView, id);
      if (languageExchange == null) {
        break missingId;
      }

      id = AppResources.id.text_trans_language_from;
      TextView languageFrom = ViewBindings.findChildViewById(rootView, id);
      if (languageFrom == null) {
        break missingId;
      }

      id = AppResources.id.text_trans_language_from_container;
      JBUIAlphaFrameLayout languageFromContainer = ViewBindings.findChildViewById(rootView, id);
      if (languageFromContainer == null) {
        break missingId;
      }

      id = AppResources.id.text_trans_language_to;
      TextView languageTo = ViewBindings.findChildViewById(rootView, id);
      if (languageTo == null) {
        break missingId;
      }

      id = AppResources.id.text_trans_language_to_container;
      JBUIAlphaFrameLayout languageToContainer = ViewBindings.findChildViewById(rootView, id);
      if (languageToContainer == null) {
        break missingId;
      }

      id = AppResources.id.text_trans_share_button;
      JBUIAlphaTextView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = AppResources.id.text_trans_status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = AppResources.id.text_trans_text_copy;
      JBUIAlphaTextView textCopy = ViewBindings.findChildViewById(rootView, id);
      if (textCopy == null) {
        break missingId;
      }

      id = AppResources.id.text_trans_text_from;
      AppCompatEditText textFrom = ViewBindings.findChildViewById(rootView, id);
      if (textFrom == null) {
        break missingId;
      }

      id = AppResources.id.text_trans_text_to;
      AppCompatTextView textTo = ViewBindings.findChildViewById(rootView, id);
      if (textTo == null) {
        break missingId;
      }

      id = AppResources.id.text_trans_title_back;
      JBUIAlphaImageView titleBack = ViewBindings.findChildViewById(rootView, id);
      if (titleBack == null) {
        break missingId;
      }

      id = AppResources.id.text_trans_trans_button;
      JBUIAlphaTextView transButton = ViewBindings.findChildViewById(rootView, id);
      if (transButton == null) {
        break missingId;
      }

      id = AppResources.id.text_trans_vip_tag;
      ImageView vipTag = ViewBindings.findChildViewById(rootView, id);
      if (vipTag == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups returned non-null; the cast still fails if
      // rootView is not a LinearLayout.
      return new TextTransBinding((LinearLayout) rootView, languageExchange, languageFrom,
          languageFromContainer, languageTo, languageToContainer, shareButton, statusBar, textCopy,
          textFrom, textTo, titleBack, transButton, vipTag);
    }
    // getResourceName gives the package:type/name form of the failing id, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
