/*
 * Binds the xsrd_dialog_torronor_select layout: a JBUIRoundLinearLayout root with a RecyclerView
 * and six TextViews for title, text, cancel, confirm, replace-all and custom choice. inflate
 * creates the tree and passes its root to bind. bind finds the seven children by id, in field
 * order, and returns a binding only if every one is present. The fields are final, so a binding
 * refers only to views found under the one root it was bound to; a newly inflated tree needs a new
 * binding.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.jbui.round.JBUIRoundLinearLayout;
import com.elravia.recording.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of xsrd_dialog_torronor_select, with a JBUIRoundLinearLayout root.
 */
public final class TorronorSelectBinding implements ViewBinding {
  @NonNull
  public final JBUIRoundLinearLayout rootView;

  @NonNull
  public final TextView chooseCustomView;

  @NonNull
  public final TextView replaceAllView;

  @NonNull
  public final TextView selectCancelView;

  @NonNull
  public final TextView selectConfirmView;

  @NonNull
  public final RecyclerView selectRecyclerView;

  @NonNull
  public final TextView selectTextView;

  @NonNull
  public final TextView selectTitleView;

  /**
   * Six of the seven child parameters are TextView, so their order here must match the call in
   * bind exactly. A swap compiles and silently crosses fields such as selectCancelView and
   * selectConfirmView.
   */
  public TorronorSelectBinding(@NonNull JBUIRoundLinearLayout rootView,
      @NonNull TextView torronorChooseCustom, @NonNull TextView torronorReplaceAllView,
      @NonNull TextView torronorSelectCancelView, @NonNull TextView torronorSelectConfirmView,
      @NonNull RecyclerView torronorSelectRecyclerView, @NonNull TextView torronorSelectTextView,
      @NonNull TextView torronorSelectTitleView) {
    this.rootView = rootView;
    this.chooseCustomView = torronorChooseCustom;
    this.replaceAllView = torronorReplaceAllView;
    this.selectCancelView = torronorSelectCancelView;
    this.selectConfirmView = torronorSelectConfirmView;
    this.selectRecyclerView = torronorSelectRecyclerView;
    this.selectTextView = torronorSelectTextView;
    this.selectTitleView = torronorSelectTitleView;
  }

  @Override
  @NonNull
  public JBUIRoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorronorSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the new root has no parent layout params until it
    // is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorronorSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets parent supply layout params while the call still returns the
    // layout root. Attaching here would return parent, and bind would be handed the wrong view.
    View root = inflater.inflate(R.layout.xsrd_dialog_torronor_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorronorSelectBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Layout ids and field names differ here: torronor_choose_custom feeds chooseCustomView.
      // Renaming an id means updating this lookup by hand.
      id = R.id.torronor_choose_custom;
      TextView chooseCustomView = ViewBindings.findChildViewById(rootView, id);
      if (chooseCustomView == null) {
        break missingId;
      }

      id = R.id.torronor_replace_all_view;
      TextView replaceAllView = ViewBindings.findChildViewById(rootView, id);
      if (replaceAllView == null) {
        break missingId;
      }

      id = R.id.torronor_select_cancel_view;
      TextView selectCancelView = ViewBindings.findChildViewById(rootView, id);
      if (selectCancelView == null) {
        break missingId;
      }

      id = R.id.torronor_select_confirm_view;
      TextView selectConfirmView = ViewBindings.findChildViewById(rootView, id);
      if (selectConfirmView == null) {
        break missingId;
      }

      id = R.id.torronor_select_recycler_view;
      // A null here sends control to the shared throw below with id set to
      // torronor_select_recycler_view, so the message identifies the recycler rather than
      // reporting a generic failure.
      RecyclerView selectRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (selectRecyclerView == null) {
        break missingId;
      }

      id = R.id.torronor_select_text_view;
      TextView selectTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectTextView == null) {
        break missingId;
      }

      id = R.id.torronor_select_title_view;
      TextView selectTitleView = ViewBindings.findChildViewById(rootView, id);
      if (selectTitleView == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if bind is handed a view that is not a
      // JBUIRoundLinearLayout, even when all seven children were found.
      return new TorronorSelectBinding((JBUIRoundLinearLayout) rootView, chooseCustomView,
          replaceAllView, selectCancelView, selectConfirmView, selectRecyclerView, selectTextView,
          selectTitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
