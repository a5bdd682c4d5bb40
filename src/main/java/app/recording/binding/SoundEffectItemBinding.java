/*
 * Binds an item layout with a ConstraintLayout root and its three child views into final fields.
 * inflate passes a new tree to bind, which resolves the ids in a fixed order. If one is missing,
 * bind throws a NullPointerException naming the first missing id.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.R;

public final class SoundEffectItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final JBUIAlphaTextView itemChooseView;

  @NonNull
  public final TextView itemNameView;

  @NonNull
  public final JBUIRoundTextView itemPlayView;

  /**
   * Each field drops the soundEffect prefix of its parameter, and no argument is checked for null
   * here.
   */
  public SoundEffectItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull JBUIAlphaTextView soundEffectItemChooseView,
      @NonNull TextView soundEffectItemNameView,
      @NonNull JBUIRoundTextView soundEffectItemPlayView) {
    this.rootView = rootView;
    this.itemChooseView = soundEffectItemChooseView;
    this.itemNameView = soundEffectItemNameView;
    this.itemPlayView = soundEffectItemPlayView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundEffectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundEffectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the item root, which bind must receive to find
    // and cast its children.
    View root = inflater.inflate(R.layout.record_item_sound_effect_view, parent, false);
    // A true attachToParent with a null parent fails on this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With three lookups, if only the play view is missing, the first two succeed and the message
   * names sound_effect_item_play_view.
   */
  @NonNull
  public static SoundEffectItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.sound_effect_item_choose_view;
      JBUIAlphaTextView soundEffectItemChooseView = ViewBindings.findChildViewById(rootView, id);
      if (soundEffectItemChooseView == null) {
        break missingId;
      }

      id = R.id.sound_effect_item_name_view;
      TextView soundEffectItemNameView = ViewBindings.findChildViewById(rootView, id);
      if (soundEffectItemNameView == null) {
        break missingId;
      }

      id = R.id.sound_effect_item_play_view;
      JBUIRoundTextView soundEffectItemPlayView = ViewBindings.findChildViewById(rootView, id);
      if (soundEffectItemPlayView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout.
      return new SoundEffectItemBinding((ConstraintLayout) rootView, soundEffectItemChooseView,
          soundEffectItemNameView, soundEffectItemPlayView);
    }
    // Resolves the numeric id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
