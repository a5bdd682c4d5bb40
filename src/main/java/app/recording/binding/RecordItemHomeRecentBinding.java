/*
 * Binds the record_item_home_recent_view layout: a ConstraintLayout root and seven children that
 * share an audio_item id prefix, exposed as final fields. inflate builds the tree and calls bind.
 * bind resolves each child by id in a fixed order and passes them to the constructor. Any missing
 * child makes bind throw, naming the first id not found.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecordItemHomeRecentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final JBUIRoundTextView buttonView;

  @NonNull
  public final TextView descView;

  @NonNull
  public final JBUIRoundTextView durationView;

  @NonNull
  public final JBUIAlphaImageView moreView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final JBUIAlphaImageView playView;

  @NonNull
  public final JBUIRoundTextView tagView;

  /**
   * The audio_item prefix in the parameter names is dropped from the fields, and each value is
   * stored as given. bind is the only caller shown, and it calls this only after every lookup
   * returned non-null.
   */
  public RecordItemHomeRecentBinding(@NonNull ConstraintLayout rootView,
      @NonNull JBUIRoundTextView audioItemButtonView, @NonNull TextView audioItemDescView,
      @NonNull JBUIRoundTextView audioItemDurationView,
      @NonNull JBUIAlphaImageView audioItemMoreView, @NonNull TextView audioItemNameView,
      @NonNull JBUIAlphaImageView audioItemPlayView, @NonNull JBUIRoundTextView audioItemTagView) {
    this.rootView = rootView;
    this.buttonView = audioItemButtonView;
    this.descView = audioItemDescView;
    this.durationView = audioItemDurationView;
    this.moreView = audioItemMoreView;
    this.nameView = audioItemNameView;
    this.playView = audioItemPlayView;
    this.tagView = audioItemTagView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The root is typed as ConstraintLayout, so layout-specific calls need no cast.
    return rootView;
  }

  @NonNull
  public static RecordItemHomeRecentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and false: the returned root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordItemHomeRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; the inflater is told not to attach.
    View root = inflater.inflate(R.layout.record_item_home_recent_view, parent, false);
    if (attachToParent) {
      // Attaching requires a non-null parent, since addView is called on it without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordItemHomeRecentBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // With seven lookups in sequence, a tree missing only audio_item_play_view passes five
      // checks and stops at the sixth, so that id is reported.
      id = R.id.audio_item_button_view;
      JBUIRoundTextView audioItemButtonView = ViewBindings.findChildViewById(rootView, id);
      if (audioItemButtonView == null) {
        break missingId;
      }

      id = R.id.audio_item_desc_view;
      TextView audioItemDescView = ViewBindings.findChildViewById(rootView, id);
      if (audioItemDescView == null) {
        break missingId;
      }

      id = R.id.audio_item_duration_view;
      JBUIRoundTextView audioItemDurationView = ViewBindings.findChildViewById(rootView, id);
      if (audioItemDurationView == null) {
        break missingId;
      }

      id = R.id.audio_item_more_view;
      JBUIAlphaImageView audioItemMoreView = ViewBindings.findChildViewById(rootView, id);
      if (audioItemMoreView == null) {
        break missingId;
      }

      id = R.id.audio_item_name_view;
      TextView audioItemNameView = ViewBindings.findChildViewById(rootView, id);
      if (audioItemNameView == null) {
        break missingId;
      }

      id = R.id.audio_item_play_view;
      JBUIAlphaImageView audioItemPlayView = ViewBindings.findChildViewById(rootView, id);
      if (audioItemPlayView == null) {
        break missingId;
      }

      id = R.id.audio_item_tag_view;
      JBUIRoundTextView audioItemTagView = ViewBindings.findChildViewById(rootView, id);
      if (audioItemTagView == null) {
        break missingId;
      }

      // Casting needs the inflated root to be a ConstraintLayout; any other root throws
      // ClassCastException here.
      return new RecordItemHomeRecentBinding((ConstraintLayout) rootView, audioItemButtonView,
          audioItemDescView, audioItemDurationView, audioItemMoreView, audioItemNameView,
          audioItemPlayView, audioItemTagView);
    }
    // This line runs only after a break, with id holding the last constant assigned, which is the
    // one whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as a NullPointerException whose message carries the full resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
