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

import wm.f_2;
import wm.p_2;

/**
 * Binds record_activity_simul_detail: the root LinearLayout plus fourteen children, among them two
 * EditText fields, a seek bar and a tools RecyclerView. Instances come only from bind with every
 * child present, so no field is null.
 */
public final class AudioDetailBinding2 implements f_2 {
  @l.wy_2
  public final LinearLayout root;

  @l.wy_2
  public final ImageView backwardView;

  @l.wy_2
  public final EditText contentSrcView;

  @l.wy_2
  public final EditText contentTransView;

  @l.wy_2
  public final ImageView forwardView;

  @l.wy_2
  public final AppCompatSeekBar playSeekbar;

  @l.wy_2
  public final TextView playTimeView;

  @l.wy_2
  public final ImageView playView;

  @l.wy_2
  public final ImageView speedView;

  @l.wy_2
  public final View statusBarView;

  @l.wy_2
  public final JBUIAlphaImageView titleBackView;

  @l.wy_2
  public final JBUIAlphaTextView titleSaveView;

  @l.wy_2
  public final JBUIAlphaTextView titleView;

  @l.wy_2
  public final RecyclerView toolsView;

  @l.wy_2
  public final TextView totalTimeView;

  public AudioDetailBinding2(@l.wy_2 LinearLayout root, @l.wy_2 ImageView backwardView,
      @l.wy_2 EditText contentSrcView, @l.wy_2 EditText contentTransView,
      @l.wy_2 ImageView forwardView, @l.wy_2 AppCompatSeekBar playSeekbar,
      @l.wy_2 TextView playTimeView, @l.wy_2 ImageView playView,
      @l.wy_2 ImageView speedView, @l.wy_2 View statusBarView,
      @l.wy_2 JBUIAlphaImageView titleBackView, @l.wy_2 JBUIAlphaTextView titleSaveView,
      @l.wy_2 JBUIAlphaTextView titleView, @l.wy_2 RecyclerView toolsView,
      @l.wy_2 TextView totalTimeView) {
    this.root = root;
    this.backwardView = backwardView;
    this.contentSrcView = contentSrcView;
    this.contentTransView = contentTransView;
    this.forwardView = forwardView;
    this.playSeekbar = playSeekbar;
    this.playTimeView = playTimeView;
    this.playView = playView;
    this.speedView = speedView;
    this.statusBarView = statusBarView;
    this.titleBackView = titleBackView;
    this.titleSaveView = titleSaveView;
    this.titleView = titleView;
    this.toolsView = toolsView;
    this.totalTimeView = totalTimeView;
  }

  @l.wy_2
  @Override
  public LinearLayout w() {
    return root;
  }

  /**
   * Same as the three-argument form with no parent and no attach. With no parent, the root's XML
   * layout params are not applied.
   */
  @l.wy_2
  public static AudioDetailBinding2 inflate(@l.wy_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. Otherwise addView below throws
   * NullPointerException.
   */
  @l.wy_2
  public static AudioDetailBinding2 inflate(@l.wy_2 LayoutInflater inflater,
      @l.wr_2 ViewGroup parent, boolean attachToParent) {
    // Attach stays false here and is done by hand, since attaching through the inflater would
    // return the parent instead of the layout root that bind expects.
    View root = inflater.inflate(AppResources.layout.record_activity_simul_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked in the listed order, and the first one that comes back null ends the
   * whole bind. A partly filled instance is never returned.
   */
  @l.wy_2
  public static AudioDetailBinding2 bind(@l.wy_2 View rootView) {
    // Updated before every lookup, so it always names the child being checked when the block is
    // left early.
    int id;
    // Any missing child leaves the block with its id for the error message.
    missingId: {
      id = com.elravia.recording.AppResources.id.audio_detail_backward_view;
      ImageView backwardView = p_2.w(rootView, id);
      if (backwardView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.audio_detail_content_src_view;
      EditText contentSrcView = p_2.w(rootView, id);
      if (contentSrcView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.audio_detail_content_trans_view;
      EditText contentTransView = p_2.w(rootView, id);
      if (contentTransView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.audio_detail_forward_view;
      ImageView forwardView = p_2.w(rootView, id);
      if (forwardView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.audio_detail_play_seekbar;
      AppCompatSeekBar playSeekbar = p_2.w(rootView, id);
      if (playSeekbar == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.audio_detail_play_time;
      TextView playTimeView = p_2.w(rootView, id);
      if (playTimeView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.audio_detail_play_view;
      ImageView playView = p_2.w(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.audio_detail_speed_view;
      ImageView speedView = p_2.w(rootView, id);
      if (speedView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.audio_detail_status_bar;
      View statusBarView = p_2.w(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.audio_detail_title_back;
      JBUIAlphaImageView titleBackView = p_2.w(rootView, id);
      if (titleBackView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.audio_detail_title_save;
      JBUIAlphaTextView titleSaveView = p_2.w(rootView, id);
      if (titleSaveView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.audio_detail_title_view;
      JBUIAlphaTextView titleView = p_2.w(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.audio_detail_tools_view;
      RecyclerView toolsView = p_2.w(rootView, id);
      if (toolsView == null) {
        break missingId;
      }

      id = com.elravia.recording.AppResources.id.audio_detail_total_time;
      TextView totalTimeView = p_2.w(rootView, id);
      if (totalTimeView == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout. Any other root type throws
      // ClassCastException after all children were found.
      return new AudioDetailBinding2((LinearLayout) rootView, backwardView, contentSrcView,
          contentTransView, forwardView, playSeekbar, playTimeView, playView, speedView,
          statusBarView, titleBackView, titleSaveView, titleView, toolsView, totalTimeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never get a binding with a missing view.
    // Example message: "Missing required view with ID: pkg:id/audio_detail_play_seekbar".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
