/*
 * Holds typed references to the seek bar, play image and total-time text of the audio control
 * layout. inflateInto adds the layout's views to a parent the caller supplies, then bind looks up
 * each required view by id under that parent, so the binding's root is the parent itself and not a
 * newly created view. If any required view is absent, construction stops with a
 * NullPointerException that names the view's resource.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elravia.recording.AppResources;

public final class AudioControlBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final ImageView playView;

  @NonNull
  public final TextView totalTimeView;

  /**
   * Stores the views exactly as given and checks nothing; bind is the path that confirms each one
   * exists before calling this.
   */
  public AudioControlBinding(@NonNull View rootView,
      @NonNull AppCompatSeekBar audioControlPlaySeekbar, @NonNull ImageView audioControlPlayView,
      @NonNull TextView audioControlTotalTime) {
    this.rootView = rootView;
    this.seekBar = audioControlPlaySeekbar;
    this.playView = audioControlPlayView;
    this.totalTimeView = audioControlTotalTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioControlBinding inflateInto(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so a null parent is rejected here with a named
    // exception before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent and returns parent, so the return
    // value is dropped and binding starts from parent.
    inflater.inflate(AppResources.layout.record_view_audio_control, parent);
    return bind(parent);
  }

  @NonNull
  public static AudioControlBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    // Lookups run in order, and the first one that finds nothing breaks out of the block. For
    // example, if the seek bar is found but the play view is not, id stays at
    // audio_control_play_view and the error names that resource. The method returns only when all
    // three lookups succeed.
    missingId: {
      id = AppResources.id.audio_control_play_seekbar;
      AppCompatSeekBar audioControlPlaySeekbar = ViewBindings.findChildViewById(rootView, id);
      if (audioControlPlaySeekbar == null) {
        break missingId;
      }

      id = AppResources.id.audio_control_play_view;
      ImageView audioControlPlayView = ViewBindings.findChildViewById(rootView, id);
      if (audioControlPlayView == null) {
        break missingId;
      }

      id = AppResources.id.audio_control_total_time;
      TextView audioControlTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (audioControlTotalTime == null) {
        break missingId;
      }

      return new AudioControlBinding(rootView, audioControlPlaySeekbar, audioControlPlayView,
          audioControlTotalTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
