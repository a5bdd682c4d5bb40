/*
 * Keeps typed references to the fifteen children of the record_activity_audio_fuc_merge layout,
 * found once and then read through public final fields. Both inflate overloads end in bind, which
 * looks up each child in a fixed order. The first lookup that returns null ends the search, and
 * that child's resource name goes into a NullPointerException. Once every lookup succeeds, the
 * views and the root, cast to LinearLayout, are handed to the constructor in the same order as its
 * parameters.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.AppResources;
import com.elravia.recording.usual.widget.XsrdCommonEmptyView;
import com.elravia.recording.usual.widget.XsrdCommonLoadingView;

/**
 * 音频合并布局binding
 */
public final class AudioMergeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final XsrdCommonEmptyView emptyView;

  @NonNull
  public final JBUIAlphaTextView importView;

  @NonNull
  public final XsrdCommonLoadingView loadingView;

  /**
   * One of two RecyclerView fields. It and resortRecyclerView come from different ids, but their
   * types match, so only the argument order in bind keeps them apart.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView resortArrow;

  @NonNull
  public final ConstraintLayout resortContainer;

  @NonNull
  public final View resortDividerView;

  @NonNull
  public final RecyclerView resortRecyclerView;

  @NonNull
  public final View resortSpaceView;

  @NonNull
  public final JBUIRoundTextView resortTitleView;

  @NonNull
  public final TextView resortView;

  @NonNull
  public final JBUIRoundTextView startButton;

  @NonNull
  public final View statusBar;

  @NonNull
  public final JBUIAlphaImageView titleBack;

  @NonNull
  public final TextView titleView;

  /**
   * Assigns each argument to its field unchecked. Several parameters share the View, RecyclerView,
   * JBUIRoundTextView and TextView types, so the compiler cannot catch two of them passed in
   * swapped positions.
   */
  public AudioMergeBinding(@NonNull LinearLayout rootView,
      @NonNull XsrdCommonEmptyView audioMergeEmptyView,
      @NonNull JBUIAlphaTextView audioMergeImportView,
      @NonNull XsrdCommonLoadingView audioMergeLoadingView,
      @NonNull RecyclerView audioMergeRecyclerView, @NonNull ImageView audioMergeResortArrow,
      @NonNull ConstraintLayout audioMergeResortContainer,
      @NonNull View audioMergeResortDividerView,
      @NonNull RecyclerView audioMergeResortRecyclerView, @NonNull View audioMergeResortSpaceView,
      @NonNull JBUIRoundTextView audioMergeResortTitleView, @NonNull TextView audioMergeResortView,
      @NonNull JBUIRoundTextView audioMergeStartButton, @NonNull View audioMergeStatusBar,
      @NonNull JBUIAlphaImageView audioMergeTitleBack, @NonNull TextView audioMergeTitleView) {
    this.root = rootView;
    this.emptyView = audioMergeEmptyView;
    this.importView = audioMergeImportView;
    this.loadingView = audioMergeLoadingView;
    this.recyclerView = audioMergeRecyclerView;
    this.resortArrow = audioMergeResortArrow;
    this.resortContainer = audioMergeResortContainer;
    this.resortDividerView = audioMergeResortDividerView;
    this.resortRecyclerView = audioMergeResortRecyclerView;
    this.resortSpaceView = audioMergeResortSpaceView;
    this.resortTitleView = audioMergeResortTitleView;
    this.resortView = audioMergeResortView;
    this.startButton = audioMergeStartButton;
    this.statusBar = audioMergeStatusBar;
    this.titleBack = audioMergeTitleBack;
    this.titleView = audioMergeTitleView;
  }

  /**
   * Gives back the root stored at construction, typed as LinearLayout rather than View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AudioMergeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root is returned detached and without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioMergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false, so the parent, when present, only supplies layout params for
    // the root, and attaching happens below.
    View root = inflater.inflate(AppResources.layout.record_activity_audio_fuc_merge, parent, false);
    // parent is nullable, but it is dereferenced when attachToParent is true, so that combination
    // with null throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before binding, so a missing child throws only after the parent already
    // holds the root.
    return bind(root);
  }

  @NonNull
  public static AudioMergeBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the id of the first missing one is reported.
    int id;
    // Any break leaves this block with id set to the lookup that failed. For example, if the empty
    // and import views exist but the loading view does not, id is audio_merge_loading_view when
    // the block ends.
    missingId: {
      id = AppResources.id.audio_merge_empty_view;
      // The generic result is cast to XsrdCommonEmptyView here, so a view with this id but a
      // different class fails with ClassCastException and does not reach the missing-id path.
      XsrdCommonEmptyView audioMergeEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (audioMergeEmptyView == null) {
        break missingId;
      }

      id = AppResources.id.audio_merge_import_view;
      JBUIAlphaTextView audioMergeImportView = ViewBindings.findChildViewById(rootView, id);
      if (audioMergeImportView == null) {
        break missingId;
      }

      id = AppResources.id.audio_merge_loading_view;
      XsrdCommonLoadingView audioMergeLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (audioMergeLoadingView == null) {
        break missingId;
      }

      id = AppResources.id.audio_merge_recycler_view;
      RecyclerView audioMergeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (audioMergeRecyclerView == null) {
        break missingId;
      }

      id = AppResources.id.audio_merge_resort_arrow;
      ImageView audioMergeResortArrow = ViewBindings.findChildViewById(rootView, id);
      if (audioMergeResortArrow == null) {
        break missingId;
      }

      id = AppResources.id.audio_merge_resort_container;
      ConstraintLayout audioMergeResortContainer = ViewBindings.findChildViewById(rootView, id);
      if (audioMergeResortContainer == null) {
        break missingId;
      }

      id = AppResources.id.audio_merge_resort_divider_view;
      View audioMergeResortDividerView = ViewBindings.findChildViewById(rootView, id);
      if (audioMergeResortDividerView == null) {
        break missingId;
      }

      id = AppResources.id.audio_merge_resort_recycler_view;
      RecyclerView audioMergeResortRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (audioMergeResortRecyclerView == null) {
        break missingId;
      }

      id = AppResources.id.audio_merge_resort_space_view;
      View audioMergeResortSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (audioMergeResortSpaceView == null) {
        break missingId;
      }

      id = AppResources.id.audio_merge_resort_title_view;
      JBUIRoundTextView audioMergeResortTitleView = ViewBindings.findChildViewById(rootView, id);
      if (audioMergeResortTitleView == null) {
        break missingId;
      }

      id = AppResources.id.audio_merge_resort_view;
      TextView audioMergeResortView = ViewBindings.findChildViewById(rootView, id);
      if (audioMergeResortView == null) {
        break missingId;
      }

      id = AppResources.id.audio_merge_start_button;
      JBUIRoundTextView audioMergeStartButton = ViewBindings.findChildViewById(rootView, id);
      if (audioMergeStartButton == null) {
        break missingId;
      }

      id = AppResources.id.audio_merge_status_bar;
      View audioMergeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (audioMergeStatusBar == null) {
        break missingId;
      }

      id = AppResources.id.audio_merge_title_back;
      JBUIAlphaImageView audioMergeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (audioMergeTitleBack == null) {
        break missingId;
      }

      id = AppResources.id.audio_merge_title_view;
      TextView audioMergeTitleView = ViewBindings.findChildViewById(rootView, id);
      if (audioMergeTitleView == null) {
        break missingId;
      }

      // Casting the argument requires the layout's root to be a LinearLayout, or
      // ClassCastException is thrown after all fifteen lookups succeeded.
      return new AudioMergeBinding((LinearLayout) rootView, audioMergeEmptyView, audioMergeImportView,
          audioMergeLoadingView, audioMergeRecyclerView, audioMergeResortArrow,
          audioMergeResortContainer, audioMergeResortDividerView, audioMergeResortRecyclerView,
          audioMergeResortSpaceView, audioMergeResortTitleView, audioMergeResortView,
          audioMergeStartButton, audioMergeStatusBar, audioMergeTitleBack, audioMergeTitleView);
    }
    // The resource name, not the raw integer, is used so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
