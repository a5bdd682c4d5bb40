/*
 * Gives typed access to one video-to-audio item: a button, description and name texts, a play
 * container and a video image under a ConstraintLayout root. The inflate overloads create the item
 * without attaching it during inflation, attach it to a parent only on request, and always bind
 * the item's root. bind resolves all five children by id in sequence and casts the root. Each
 * lookup also casts to its field's declared type, so both an absent view and one of the wrong
 * class fail at bind time, with a NullPointerException and a ClassCastException respectively.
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

import com.zalnevan.jbui.round.JBUIRoundFrameLayout;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.AppResources;

public final class VideoToAudioItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final JBUIRoundTextView buttonView;

  @NonNull
  public final TextView descView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final JBUIRoundFrameLayout playView;

  @NonNull
  public final ImageView videoImageView;

  public VideoToAudioItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull JBUIRoundTextView videoToAudioButtonView, @NonNull TextView videoToAudioDescView,
      @NonNull TextView videoToAudioNameView, @NonNull JBUIRoundFrameLayout videoToAudioPlayView,
      @NonNull ImageView videoToAudioVideoImage) {
    this.rootView = rootView;
    this.buttonView = videoToAudioButtonView;
    this.descView = videoToAudioDescView;
    this.nameView = videoToAudioNameView;
    this.playView = videoToAudioPlayView;
    this.videoImageView = videoToAudioVideoImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoToAudioItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoToAudioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the item root, which bind needs. Layout
    // parameters still come from parent when one is given.
    View root = inflater.inflate(AppResources.layout.record_item_video_to_audio_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoToAudioItemBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    // The button, description, name, play view and video image are checked in that order. If only
    // the last is absent, id holds video_to_audio_video_image and the error names it.
    missingId: {
      id = AppResources.id.video_to_audio_button_view;
      JBUIRoundTextView videoToAudioButtonView = ViewBindings.findChildViewById(rootView, id);
      if (videoToAudioButtonView == null) {
        break missingId;
      }

      id = AppResources.id.video_to_audio_desc_view;
      TextView videoToAudioDescView = ViewBindings.findChildViewById(rootView, id);
      if (videoToAudioDescView == null) {
        break missingId;
      }

      id = AppResources.id.video_to_audio_name_view;
      TextView videoToAudioNameView = ViewBindings.findChildViewById(rootView, id);
      if (videoToAudioNameView == null) {
        break missingId;
      }

      id = AppResources.id.video_to_audio_play_view;
      // The play view must be a JBUIRoundFrameLayout, since the lookup's result is cast to that
      // type on assignment.
      JBUIRoundFrameLayout videoToAudioPlayView = ViewBindings.findChildViewById(rootView, id);
      if (videoToAudioPlayView == null) {
        break missingId;
      }

      id = AppResources.id.video_to_audio_video_image;
      ImageView videoToAudioVideoImage = ViewBindings.findChildViewById(rootView, id);
      if (videoToAudioVideoImage == null) {
        break missingId;
      }

      // The root cast backs getRoot's ConstraintLayout type. It succeeds only if the inflated
      // layout's top-level view is of that class.
      return new VideoToAudioItemBinding((ConstraintLayout) rootView, videoToAudioButtonView,
          videoToAudioDescView, videoToAudioNameView, videoToAudioPlayView, videoToAudioVideoImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
