/*
 * Provides typed handles to a text template item: an arrow image, a choose control, and
 * description and name texts under a ConstraintLayout root. Both inflate overloads create the item
 * without attaching it during inflation. They optionally add it to a parent afterwards, then pass
 * its root to bind. bind resolves the four children by id in a fixed order and casts the root. If
 * a child cannot be found, a NullPointerException names its resource, so a layout mismatch shows
 * up at bind time rather than later.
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

import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.elravia.recording.AppResources;

public final class TextTemplateItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowView;

  @NonNull
  public final JBUIAlphaTextView chooseView;

  @NonNull
  public final TextView descView;

  @NonNull
  public final TextView nameView;

  public TextTemplateItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView templateItemArrowView, @NonNull JBUIAlphaTextView templateItemChooseView,
      @NonNull TextView templateItemDescView, @NonNull TextView templateItemNameView) {
    this.rootView = rootView;
    this.arrowView = templateItemArrowView;
    this.chooseView = templateItemChooseView;
    this.descView = templateItemDescView;
    this.nameView = templateItemNameView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextTemplateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextTemplateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached makes inflate return the item's root, which bind needs, instead of the
    // parent. The parent is then added to only when attachToParent is true.
    View root = inflater.inflate(AppResources.layout.record_item_text_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextTemplateItemBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    // Arrow, choose, description and name are checked in that order, and the first absent view
    // ends the block. For example, a layout lacking only the description view reports
    // template_item_desc_view.
    missingId: {
      id = AppResources.id.template_item_arrow_view;
      ImageView templateItemArrowView = ViewBindings.findChildViewById(rootView, id);
      if (templateItemArrowView == null) {
        break missingId;
      }

      id = AppResources.id.template_item_choose_view;
      // findChildViewById casts to the declared type, so a view with this id that is not a
      // JBUIAlphaTextView fails with a ClassCastException instead of the missing-view error.
      JBUIAlphaTextView templateItemChooseView = ViewBindings.findChildViewById(rootView, id);
      if (templateItemChooseView == null) {
        break missingId;
      }

      id = AppResources.id.template_item_desc_view;
      TextView templateItemDescView = ViewBindings.findChildViewById(rootView, id);
      if (templateItemDescView == null) {
        break missingId;
      }

      id = AppResources.id.template_item_name_view;
      TextView templateItemNameView = ViewBindings.findChildViewById(rootView, id);
      if (templateItemNameView == null) {
        break missingId;
      }

      // The cast ties getRoot to ConstraintLayout, so this item layout must have that class at its
      // root.
      return new TextTemplateItemBinding((ConstraintLayout) rootView, templateItemArrowView,
          templateItemChooseView, templateItemDescView, templateItemNameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
