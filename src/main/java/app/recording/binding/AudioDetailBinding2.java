/*
 * Gives typed, final references to the root LinearLayout and fourteen child views of the
 * record_activity_simul_detail layout. Either inflate overload inflates that layout and passes the
 * new view to bind; bind can also be called directly on a view already inflated from it. bind
 * looks up each child by id in a fixed order and calls the constructor only when every lookup
 * succeeds. Otherwise it throws a NullPointerException naming the first id that was not found.
 * Views are never looked up again, so each field stays tied to the view found at bind time.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.elravia.recording.AppResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AudioDetailBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView backwardView;

  @NonNull
  public final EditText contentSrcView;

  @NonNull
  public final EditText contentTransView;

  @NonNull
  public final ImageView forwardView;

  @NonNull
  public final AppCompatSeekBar playSeekbar;

  @NonNull
  public final TextView playTimeView;

  @NonNull
  public final ImageView playView;

  @NonNull
  public final ImageView speedView;

  /**
   * Filled from the constructor's statusBarView parameter, the one field whose name differs from
   * its parameter.
   */
  @NonNull
  public final View audioDetailStatusBar;

  @NonNull
  public final JBUIAlphaImageView titleBackView;

  @NonNull
  public final JBUIAlphaTextView titleSaveView;

  @NonNull
  public final JBUIAlphaTextView titleView;

  @NonNull
  public final RecyclerView toolsView;

  @NonNull
  public final TextView totalTimeView;

  /**
   * Stores each argument as given; bind calls this only after every lookup has succeeded, so a
   * caller building a binding by hand gets no missing-view check.
   */
  public AudioDetailBinding2(@NonNull LinearLayout root, @NonNull ImageView backwardView,
      @NonNull EditText contentSrcView, @NonNull EditText contentTransView,
      @NonNull ImageView forwardView, @NonNull AppCompatSeekBar playSeekbar,
      @NonNull TextView playTimeView, @NonNull ImageView playView,
      @NonNull ImageView speedView, @NonNull View statusBarView,
      @NonNull JBUIAlphaImageView titleBackView, @NonNull JBUIAlphaTextView titleSaveView,
      @NonNull JBUIAlphaTextView titleView, @NonNull RecyclerView toolsView,
      @NonNull TextView totalTimeView) {
    this.root = root;
    this.backwardView = backwardView;
    this.contentSrcView = contentSrcView;
    this.contentTransView = contentTransView;
    this.forwardView = forwardView;
    this.playSeekbar = playSeekbar;
    this.playTimeView = playTimeView;
    this.playView = playView;
    this.speedView = speedView;
    this.audioDetailStatusBar = statusBarView;
    this.titleBackView = titleBackView;
    this.titleSaveView = titleSaveView;
    this.titleView = titleView;
    this.toolsView = toolsView;
    this.totalTimeView = totalTimeView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Delegates with a null parent and no attaching, so the inflated root is not placed in any
   * container and the caller must add it somewhere itself.
   */
  @NonNull
  public static AudioDetailBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioDetailBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater create layout params for the
    // root from the parent without adding the root yet; adding is left to the next step.
    View root = inflater.inflate(AppResources.layout.record_activity_simul_detail, parent, false);
    // A true attachToParent needs a non-null parent, because addView on a null parent throws
    // NullPointerException before any binding exists.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if a child is missing the exception is thrown while the
    // root is already inside parent.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout inflated from the matching layout.
   * ViewBindings.findChildViewById returns null when no view under rootView carries the requested
   * id.
   */
  @NonNull
  public static AudioDetailBinding2 bind(@NonNull View rootView) {
    // Declared outside the labelled block so the id of the failed lookup can still be read after
    // break.
    int id;
    // Any missing child leaves the block with its id for the error message.
    missingId: {
      // Lookups stop at the first miss, e.g. if both the seek bar and the speed view are absent,
      // break happens at the seek bar and only its id is reported.
      id = com.elravia.recording.AppResources.id.audio_detail_backward_view;
      ImageView backwardView = ViewBindings.findChildViewById(rootView, id);
      if (backwardView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.audio_detail_content_src_view;
      EditText contentSrcView = ViewBindings.findChildViewById(rootView, id);
      if (contentSrcView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.audio_detail_content_trans_view;
      EditText contentTransView = ViewBindings.findChildViewById(rootView, id);
      if (contentTransView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.audio_detail_forward_view;
      ImageView forwardView = ViewBindings.findChildViewById(rootView, id);
      if (forwardView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.audio_detail_play_seekbar;
      AppCompatSeekBar playSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (playSeekbar == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.audio_detail_play_time;
      TextView playTimeView = ViewBindings.findChildViewById(rootView, id);
      if (playTimeView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.audio_detail_play_view;
      ImageView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.audio_detail_speed_view;
      ImageView speedView = ViewBindings.findChildViewById(rootView, id);
      if (speedView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.audio_detail_status_bar;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.audio_detail_title_back;
      JBUIAlphaImageView titleBackView = ViewBindings.findChildViewById(rootView, id);
      if (titleBackView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.audio_detail_title_save;
      JBUIAlphaTextView titleSaveView = ViewBindings.findChildViewById(rootView, id);
      if (titleSaveView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.audio_detail_title_view;
      JBUIAlphaTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.audio_detail_tools_view;
      RecyclerView toolsView = ViewBindings.findChildViewById(rootView, id);
      if (toolsView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.audio_detail_total_time;
      TextView totalTimeView = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeView == null) {
        break missingId;
      }

      // Runs only when all fourteen lookups found a view; the root is not type-checked until this
      // cast, so a non-LinearLayout root throws ClassCastException even with every child present.
      return new AudioDetailBinding2((LinearLayout) rootView, backwardView, contentSrcView,
          contentTransView, forwardView, playSeekbar, playTimeView, playView, speedView,
          statusBarView, titleBackView, titleSaveView, titleView, toolsView, totalTimeView);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // id instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
