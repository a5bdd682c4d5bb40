/*
 * Holds typed references to the root ConstraintLayout and eleven child views of the
 * record_item_audio_trans_left layout, so callers reach them through fields instead of repeated
 * lookups. Both inflate overloads build the view tree and pass it to bind. bind resolves every
 * child by id and then calls the constructor, and it can also be called directly on a tree
 * inflated elsewhere. The fields are final and set once, and bind throws rather than return a
 * partly filled binding.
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

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.round.JBUIRoundConstraintLayout;
import com.zalnevan.jbui.round.JBUIRoundLinearLayout;
import com.elravia.recording.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AudioTransLeftItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final JBUIRoundConstraintLayout contentContainer;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView dstPlayView;

  @NonNull
  public final TextView dstTextView;

  @NonNull
  public final JBUIRoundLinearLayout moreContainer;

  @NonNull
  public final TextView moreCopy;

  @NonNull
  public final TextView moreDelete;

  @NonNull
  public final TextView moreEdit;

  @NonNull
  public final TextView moreFullscreen;

  @NonNull
  public final JBUIAlphaImageView moreView;

  @NonNull
  public final TextView srcTextView;

  public AudioTransLeftItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull JBUIRoundConstraintLayout audioTransContentContainer,
      @NonNull View audioTransDividerView, @NonNull ImageView audioTransDstPlayView,
      @NonNull TextView audioTransDstTextView,
      @NonNull JBUIRoundLinearLayout audioTransMoreContainer, @NonNull TextView audioTransMoreCopy,
      @NonNull TextView audioTransMoreDelete, @NonNull TextView audioTransMoreEdit,
      @NonNull TextView audioTransMoreFullscreen, @NonNull JBUIAlphaImageView audioTransMoreView,
      @NonNull TextView audioTransSrcTextView) {
    this.rootView = rootView;
    this.contentContainer = audioTransContentContainer;
    this.dividerView = audioTransDividerView;
    this.dstPlayView = audioTransDstPlayView;
    this.dstTextView = audioTransDstTextView;
    this.moreContainer = audioTransMoreContainer;
    this.moreCopy = audioTransMoreCopy;
    this.moreDelete = audioTransMoreDelete;
    this.moreEdit = audioTransMoreEdit;
    this.moreFullscreen = audioTransMoreFullscreen;
    this.moreView = audioTransMoreView;
    this.srcTextView = audioTransSrcTextView;
  }

  /**
   * Returns the root typed as ConstraintLayout rather than plain View, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The returned root has no parent, so the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static AudioTransLeftItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A parent, when given, is passed to the inflater only so the root's layout params are generated
   * for it; the inflater itself never attaches here.
   */
  @NonNull
  public static AudioTransLeftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.record_item_audio_trans_left, parent, false);
    // Attaching happens after inflation and needs a non-null parent, because addView is called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioTransLeftItemBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in a fixed order. If both more_copy and more_edit are missing, only more_copy is
    // reported, because the block is left at the first failure.
    missingId: {
      id = R.id.audio_trans_content_container;
      // findChildViewById searches the views below rootView, not rootView itself, and yields null
      // when none has the id.
      JBUIRoundConstraintLayout audioTransContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (audioTransContentContainer == null) {
        break missingId;
      }

      id = R.id.audio_trans_divider_view;
      View audioTransDividerView = ViewBindings.findChildViewById(rootView, id);
      if (audioTransDividerView == null) {
        break missingId;
      }

      id = R.id.audio_trans_dst_play_view;
      ImageView audioTransDstPlayView = ViewBindings.findChildViewById(rootView, id);
      if (audioTransDstPlayView == null) {
        break missingId;
      }

      id = R.id.audio_trans_dst_text_view;
      TextView audioTransDstTextView = ViewBindings.findChildViewById(rootView, id);
      if (audioTransDstTextView == null) {
        break missingId;
      }

      id = R.id.audio_trans_more_container;
      JBUIRoundLinearLayout audioTransMoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (audioTransMoreContainer == null) {
        break missingId;
      }

      id = R.id.audio_trans_more_copy;
      TextView audioTransMoreCopy = ViewBindings.findChildViewById(rootView, id);
      if (audioTransMoreCopy == null) {
        break missingId;
      }

      id = R.id.audio_trans_more_delete;
      TextView audioTransMoreDelete = ViewBindings.findChildViewById(rootView, id);
      if (audioTransMoreDelete == null) {
        break missingId;
      }

      id = R.id.audio_trans_more_edit;
      TextView audioTransMoreEdit = ViewBindings.findChildViewById(rootView, id);
      if (audioTransMoreEdit == null) {
        break missingId;
      }

      id = R.id.audio_trans_more_fullscreen;
      TextView audioTransMoreFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (audioTransMoreFullscreen == null) {
        break missingId;
      }

      id = R.id.audio_trans_more_view;
      JBUIAlphaImageView audioTransMoreView = ViewBindings.findChildViewById(rootView, id);
      if (audioTransMoreView == null) {
        break missingId;
      }

      id = R.id.audio_trans_src_text_view;
      TextView audioTransSrcTextView = ViewBindings.findChildViewById(rootView, id);
      if (audioTransSrcTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, even after all eleven children were found.
      return new AudioTransLeftItemBinding((ConstraintLayout) rootView, audioTransContentContainer,
          audioTransDividerView, audioTransDstPlayView, audioTransDstTextView,
          audioTransMoreContainer, audioTransMoreCopy, audioTransMoreDelete, audioTransMoreEdit,
          audioTransMoreFullscreen, audioTransMoreView, audioTransSrcTextView);
    }
    // This point is reached only through a break, with id holding the constant of the failed
    // lookup, which is turned into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
