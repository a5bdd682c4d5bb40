/*
 * Gives typed access to the five children of the record_item_tta_speaker_view layout, whose root
 * is a ConstraintLayout. Three of them use JBUI widget classes: an alpha text view, an alpha image
 * view and a round text view. Each lookup therefore also fixes the class the layout must use under
 * that ID. Inflation goes through bind, which stops at the first absent ID and throws with its
 * resource name.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.AppResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpeakerItemViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Declared as JBUIAlphaTextView. The lookup's result is cast on assignment, so a different class
   * under that ID throws ClassCastException.
   */
  @NonNull
  public final JBUIAlphaTextView chooseView;

  @NonNull
  public final TextView descView;

  @NonNull
  public final JBUIAlphaImageView iconView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final JBUIRoundTextView playView;

  /**
   * Performs no null checks; bind guarantees that every view passed in is non-null.
   */
  public SpeakerItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull JBUIAlphaTextView chooseView, @NonNull TextView descView,
      @NonNull JBUIAlphaImageView iconView, @NonNull TextView nameView,
      @NonNull JBUIRoundTextView playView) {
    this.rootView = rootView;
    this.chooseView = chooseView;
    this.descView = descView;
    this.iconView = iconView;
    this.nameView = nameView;
    this.playView = playView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Unparented inflation, so the root gets no layout params from a container.
   */
  @NonNull
  public static SpeakerItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeakerItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false so the returned view is the layout root.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.record_item_tta_speaker_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeakerItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order the fields are declared. The first null breaks out of the block
    // with id still set to that lookup's ID.
    missingId: {
      id = AppResources.id.speaker_item_choose_view;
      JBUIAlphaTextView chooseView = ViewBindings.findChildViewById(rootView, id);
      if (chooseView == null) {
        break missingId;
      }

      id = AppResources.id.speaker_item_desc_view;
      TextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = AppResources.id.speaker_item_icon_view;
      JBUIAlphaImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = AppResources.id.speaker_item_name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = AppResources.id.speaker_item_play_view;
      JBUIRoundTextView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout, or the cast throws ClassCastException.
      return new SpeakerItemViewBinding((ConstraintLayout) rootView, chooseView, descView, iconView,
          nameView, playView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
