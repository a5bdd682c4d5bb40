/*
 * Binds the record_item_file_explore layout: a JBUIAlphaConstraintLayout root and five child
 * views, exposed as final fields. Inflation builds the tree and passes it to bind. bind finds each
 * child by id in a set order, then builds the instance, and it throws on the first child it cannot
 * find.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnevan.jbui.alpha.JBUIAlphaConstraintLayout;
import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.elravia.recording.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileExploreItemBinding implements ViewBinding {
  @NonNull
  public final JBUIAlphaConstraintLayout rootView;

  @NonNull
  public final JBUIAlphaImageView arrowView;

  @NonNull
  public final TextView descView;

  @NonNull
  public final JBUIAlphaImageView iconView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView typeView;

  /**
   * Each argument is stored as given; the id prefix in the parameter names is dropped from the
   * field names.
   */
  public FileExploreItemBinding(@NonNull JBUIAlphaConstraintLayout rootView,
      @NonNull JBUIAlphaImageView fileExploreItemArrowView,
      @NonNull TextView fileExploreItemDescView, @NonNull JBUIAlphaImageView fileExploreItemIconView,
      @NonNull TextView fileExploreItemNameView, @NonNull TextView fileExploreItemTypeView) {
    this.rootView = rootView;
    this.arrowView = fileExploreItemArrowView;
    this.descView = fileExploreItemDescView;
    this.iconView = fileExploreItemIconView;
    this.nameView = fileExploreItemNameView;
    this.typeView = fileExploreItemTypeView;
  }

  @Override
  @NonNull
  public JBUIAlphaConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileExploreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes the root's layout params during inflation. Attaching, if asked for, is
   * done afterwards by addView, which needs a non-null parent.
   */
  @NonNull
  public static FileExploreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.record_item_file_explore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The new binding wraps the freshly inflated root, whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static FileExploreItemBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // For example, a tree that has every child except file_explore_item_icon_view passes two
      // lookups, then stops at the third.
      id = R.id.file_explore_item_arrow_view;
      JBUIAlphaImageView fileExploreItemArrowView = ViewBindings.findChildViewById(rootView, id);
      if (fileExploreItemArrowView == null) {
        break missingId;
      }

      id = R.id.file_explore_item_desc_view;
      TextView fileExploreItemDescView = ViewBindings.findChildViewById(rootView, id);
      if (fileExploreItemDescView == null) {
        break missingId;
      }

      id = R.id.file_explore_item_icon_view;
      JBUIAlphaImageView fileExploreItemIconView = ViewBindings.findChildViewById(rootView, id);
      if (fileExploreItemIconView == null) {
        break missingId;
      }

      id = R.id.file_explore_item_name_view;
      TextView fileExploreItemNameView = ViewBindings.findChildViewById(rootView, id);
      if (fileExploreItemNameView == null) {
        break missingId;
      }

      id = R.id.file_explore_item_type_view;
      TextView fileExploreItemTypeView = ViewBindings.findChildViewById(rootView, id);
      if (fileExploreItemTypeView == null) {
        break missingId;
      }

      // The root passed in must itself be a JBUIAlphaConstraintLayout, or this cast fails after
      // all five lookups succeed.
      return new FileExploreItemBinding((JBUIAlphaConstraintLayout) rootView,
          fileExploreItemArrowView, fileExploreItemDescView, fileExploreItemIconView,
          fileExploreItemNameView, fileExploreItemTypeView);
    }
    // The resource name of the id whose lookup failed becomes the message of the
    // NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
