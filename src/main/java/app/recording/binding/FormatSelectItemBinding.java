/*
 * Binds the record_item_format_select_view layout to a holder for its ConstraintLayout root, one
 * TextView and one ImageView. Either inflate overload inflates the layout and passes the root to
 * bind, which finds both children by id and builds the holder or throws naming the first id it
 * could not find. bind can also be called on a view inflated elsewhere, and the holder keeps only
 * final view references.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elravia.recording.AppResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormatSelectItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView audioFormatNameView;

  @NonNull
  public final ImageView audioFormatSelectView;

  public FormatSelectItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView audioFormatNameView, @NonNull ImageView audioFormatSelectView) {
    this.rootView = rootView;
    this.audioFormatNameView = audioFormatNameView;
    this.audioFormatSelectView = audioFormatSelectView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormatSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormatSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attaching is
    // left to the next step. With attachToParent true the parent must be non-null, or addView
    // throws NullPointerException.
    View root = inflater.inflate(AppResources.layout.record_item_format_select_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormatSelectItemBinding bind(@NonNull View rootView) {
    // Every required child view must be present; otherwise the missing id is reported.
    int id;
    missingId: {
      // Lookups run in this order, so if both children are missing the name view's id is the one
      // reported.
      id = AppResources.id.audio_format_name_view;
      TextView audioFormatNameView = ViewBindings.findChildViewById(rootView, id);
      if (audioFormatNameView == null) {
        break missingId;
      }

      id = AppResources.id.audio_format_select_view;
      ImageView audioFormatSelectView = ViewBindings.findChildViewById(rootView, id);
      if (audioFormatSelectView == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException even though both children were found.
      return new FormatSelectItemBinding((ConstraintLayout) rootView, audioFormatNameView,
          audioFormatSelectView);
    }
    // Reached only through a break, so id still holds the lookup that failed, and getResourceName
    // turns it into a readable package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
