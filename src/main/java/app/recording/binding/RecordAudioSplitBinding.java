/*
 * View binding for the record_activity_audio_fuc_split layout with a LinearLayout root and seven
 * required children: empty, loading and recycler views, a status-bar view, a back image, an import
 * text and a title. inflate produces the tree and passes it to bind, which finds every child by id
 * and only then builds the object. The first child not found aborts binding with a
 * NullPointerException carrying that id's resource name.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.elravia.recording.R;
import com.elravia.recording.usual.widget.XsrdCommonEmptyView;
import com.elravia.recording.usual.widget.XsrdCommonLoadingView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecordAudioSplitBinding implements ViewBinding {
  @androidx.annotation.NonNull
  public final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final XsrdCommonEmptyView audioSplitEmptyView;

  @androidx.annotation.NonNull
  public final JBUIAlphaTextView audioSplitImportView;

  @androidx.annotation.NonNull
  public final XsrdCommonLoadingView audioSplitLoadingView;

  @androidx.annotation.NonNull
  public final RecyclerView audioSplitRecyclerView;

  @androidx.annotation.NonNull
  public final View audioSplitStatusBar;

  @androidx.annotation.NonNull
  public final JBUIAlphaImageView audioSplitTitleBack;

  @androidx.annotation.NonNull
  public final TextView audioSplitTitleView;

  /**
   * Assigns the eight views without checking them; only bind confirms each was found before
   * calling this.
   */
  public RecordAudioSplitBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull XsrdCommonEmptyView audioSplitEmptyView,
      @androidx.annotation.NonNull JBUIAlphaTextView audioSplitImportView,
      @androidx.annotation.NonNull XsrdCommonLoadingView audioSplitLoadingView,
      @androidx.annotation.NonNull RecyclerView audioSplitRecyclerView, @androidx.annotation.NonNull View audioSplitStatusBar,
      @androidx.annotation.NonNull JBUIAlphaImageView audioSplitTitleBack, @androidx.annotation.NonNull TextView audioSplitTitleView) {
    this.rootView = rootView;
    this.audioSplitEmptyView = audioSplitEmptyView;
    this.audioSplitImportView = audioSplitImportView;
    this.audioSplitLoadingView = audioSplitLoadingView;
    this.audioSplitRecyclerView = audioSplitRecyclerView;
    this.audioSplitStatusBar = audioSplitStatusBar;
    this.audioSplitTitleBack = audioSplitTitleBack;
    this.audioSplitTitleView = audioSplitTitleView;
  }

  @androidx.annotation.NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static RecordAudioSplitBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach set to false keeps the returned root equal to the layout's own
   * LinearLayout, which bind needs for its cast; the parent is still used for layout params, and
   * attachToParent true with a null parent makes addView throw.
   */
  @androidx.annotation.NonNull
  public static RecordAudioSplitBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.record_activity_audio_fuc_split, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static RecordAudioSplitBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each step sets id first, then looks up that child; breaking out of the labeled block on the
    // first null leaves id pointing at the missing view, so only one absent id is reported even
    // when several are gone.
    int id;
    missingId: {
      id = R.id.audio_split_empty_view;
      // Each cast assumes the layout declares that class under this id; a different class throws
      // ClassCastException, which does not pass through the missing-id message.
      XsrdCommonEmptyView audioSplitEmptyView = (XsrdCommonEmptyView) ViewBindings.findChildViewById(rootView, id);
      if (audioSplitEmptyView == null) {
        break missingId;
      }

      id = R.id.audio_split_import_view;
      JBUIAlphaTextView audioSplitImportView = (JBUIAlphaTextView) ViewBindings.findChildViewById(rootView, id);
      if (audioSplitImportView == null) {
        break missingId;
      }

      id = R.id.audio_split_loading_view;
      XsrdCommonLoadingView audioSplitLoadingView = (XsrdCommonLoadingView) ViewBindings.findChildViewById(rootView, id);
      if (audioSplitLoadingView == null) {
        break missingId;
      }

      id = R.id.audio_split_recycler_view;
      RecyclerView audioSplitRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (audioSplitRecyclerView == null) {
        break missingId;
      }

      id = R.id.audio_split_status_bar;
      // The status bar is kept as a plain View, so no cast is made and any view type under this id
      // is accepted.
      View audioSplitStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (audioSplitStatusBar == null) {
        break missingId;
      }

      id = R.id.audio_split_title_back;
      JBUIAlphaImageView audioSplitTitleBack = (JBUIAlphaImageView) ViewBindings.findChildViewById(rootView, id);
      if (audioSplitTitleBack == null) {
        break missingId;
      }

      id = R.id.audio_split_title_view;
      TextView audioSplitTitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (audioSplitTitleView == null) {
        break missingId;
      }

      // The root cast requires the layout root to be a LinearLayout; getRoot returns this same
      // object.
      return new RecordAudioSplitBinding((LinearLayout) rootView, audioSplitEmptyView,
          audioSplitImportView, audioSplitLoadingView, audioSplitRecyclerView, audioSplitStatusBar,
          audioSplitTitleBack, audioSplitTitleView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
