/*
 * Holds direct references to a dialog layout with a JBUIRoundLinearLayout root, two TextViews and
 * a JBUIAlphaTextView cancel view. Both inflate overloads end in bind, which resolves the three
 * children by id and builds the holder only once all of them are found.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.zalnevan.jbui.round.JBUIRoundLinearLayout;
import com.elravia.recording.AppResources;

public final class DialogShareToKindBinding implements ViewBinding {
  @NonNull
  public final JBUIRoundLinearLayout rootView;

  @NonNull
  public final TextView shareAudio;

  @NonNull
  public final JBUIAlphaTextView shareCancel;

  @NonNull
  public final TextView shareText;

  /**
   * Field names drop the audio_detail prefix that the ids and parameters carry, so shareAudio
   * holds the view found for audio_detail_share_audio. Nothing here checks the arguments.
   */
  public DialogShareToKindBinding(@NonNull JBUIRoundLinearLayout rootView,
      @NonNull TextView audioDetailShareAudio,
      @NonNull JBUIAlphaTextView audioDetailShareCancel, @NonNull TextView audioDetailShareText) {
    this.rootView = rootView;
    this.shareAudio = audioDetailShareAudio;
    this.shareCancel = audioDetailShareCancel;
    this.shareText = audioDetailShareText;
  }

  @Override
  @NonNull
  public JBUIRoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareToKindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareToKindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root; a true
    // flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(AppResources.layout.dialog_share_to_kind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareToKindBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in the order audio, cancel, text. If the cancel and text views are both absent,
    // the message names audio_detail_share_cancel, because it is checked first.
    missingId: {
      id = AppResources.id.audio_detail_share_audio;
      TextView audioDetailShareAudio = ViewBindings.findChildViewById(rootView, id);
      if (audioDetailShareAudio == null) {
        break missingId;
      }

      id = AppResources.id.audio_detail_share_cancel;
      JBUIAlphaTextView audioDetailShareCancel = ViewBindings.findChildViewById(rootView, id);
      if (audioDetailShareCancel == null) {
        break missingId;
      }

      id = AppResources.id.audio_detail_share_text;
      TextView audioDetailShareText = ViewBindings.findChildViewById(rootView, id);
      if (audioDetailShareText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given is not a JBUIRoundLinearLayout.
      return new DialogShareToKindBinding((JBUIRoundLinearLayout) rootView, audioDetailShareAudio,
          audioDetailShareCancel, audioDetailShareText);
    }
    // Reached only through a break; getResourceName resolves the id left by the failed lookup into
    // its package-qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
