/*
 * Binds the views of the xsrd_dialog_language_select layout: cancel and confirm
 * JBUIAlphaTextViews, a RecyclerView and a title TextView under a JBUIRoundLinearLayout root.
 * inflate builds the tree and passes its root to bind, and bind can also be called on a root
 * inflated elsewhere. The binding holds only final references, so it points at the views found
 * when bind ran and shares them with anything else holding the tree.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.zalnevan.jbui.round.JBUIRoundLinearLayout;
import com.elravia.recording.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LanguageSelectBinding implements ViewBinding {
  @NonNull
  public final JBUIRoundLinearLayout rootView;

  @NonNull
  public final JBUIAlphaTextView cancelView;

  @NonNull
  public final JBUIAlphaTextView confirmView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleView;

  public LanguageSelectBinding(@NonNull JBUIRoundLinearLayout rootView,
      @NonNull JBUIAlphaTextView languageSelectCancelView,
      @NonNull JBUIAlphaTextView languageSelectConfirmView,
      @NonNull RecyclerView languageSelectRecyclerView,
      @NonNull TextView languageSelectTitleView) {
    this.rootView = rootView;
    this.cancelView = languageSelectCancelView;
    this.confirmView = languageSelectConfirmView;
    this.recyclerView = languageSelectRecyclerView;
    this.titleView = languageSelectTitleView;
  }

  @Override
  @NonNull
  public JBUIRoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand rather than passed on. This keeps root as the inflated
    // layout instead of the parent, which inflate would return when attaching.
    View root = inflater.inflate(R.layout.xsrd_dialog_language_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageSelectBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first absent view, so only that one id is named
      // in the exception even if later ones are also missing.
      id = R.id.language_select_cancel_view;
      // The result is assigned to the declared type, so a view with this id but of another class
      // fails with a ClassCastException instead of reaching the missing-view path.
      JBUIAlphaTextView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.language_select_confirm_view;
      JBUIAlphaTextView confirmView = ViewBindings.findChildViewById(rootView, id);
      if (confirmView == null) {
        break missingId;
      }

      id = R.id.language_select_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.language_select_title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root itself is cast, so bind throws ClassCastException if it is given a root that is
      // not a JBUIRoundLinearLayout.
      return new LanguageSelectBinding((JBUIRoundLinearLayout) rootView, cancelView, confirmView,
          recyclerView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
