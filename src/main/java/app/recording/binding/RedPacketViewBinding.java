/*
 * Binds the record_item_red_packet_view layout, rooted in a FrameLayout, to five typed child
 * references: four TextViews and a ConstraintLayout Guideline. Both inflate overloads inflate the
 * layout unattached and pass the result to bind. bind resolves each ID in turn and throws naming
 * the first one that is absent.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.elravia.recording.AppResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RedPacketViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView descView;

  /**
   * The Guideline is required just like the text views, even though it only positions other views.
   * A layout without it makes bind throw.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView numberView;

  @NonNull
  public final TextView unitView;

  public RedPacketViewBinding(@NonNull FrameLayout rootView, @NonNull TextView descView,
      @NonNull Guideline guideLine, @NonNull TextView nameView, @NonNull TextView numberView,
      @NonNull TextView unitView) {
    this.rootView = rootView;
    this.descView = descView;
    this.guideLine = guideLine;
    this.nameView = nameView;
    this.numberView = numberView;
    this.unitView = unitView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RedPacketViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only informs layout params while inflating. Attaching is done afterwards by hand, so
   * the root passed to bind stays the inflated FrameLayout. attachToParent true requires a
   * non-null parent.
   */
  @NonNull
  public static RedPacketViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.record_item_red_packet_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RedPacketViewBinding bind(@NonNull View rootView) {
    // On a break, id still holds the failed lookup's ID for the error message.
    int id;
    missingId: {
      id = AppResources.id.red_packet_desc_view;
      TextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = AppResources.id.red_packet_guide_line;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = AppResources.id.red_packet_name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = AppResources.id.red_packet_number_view;
      TextView numberView = ViewBindings.findChildViewById(rootView, id);
      if (numberView == null) {
        break missingId;
      }

      id = AppResources.id.red_packet_unit_view;
      TextView unitView = ViewBindings.findChildViewById(rootView, id);
      if (unitView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a FrameLayout.
      return new RedPacketViewBinding((FrameLayout) rootView, descView, guideLine, nameView,
          numberView, unitView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
