/*
 * Binds the LinearLayout root of the audio format screen layout and its seven child views into
 * final fields. The inflate overloads pass a freshly inflated tree to bind, which resolves the
 * seven ids in a fixed order. If one is missing, bind throws a NullPointerException naming the
 * first id it could not find.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.elravia.recording.R;
import com.elravia.recording.usual.widget.XsrdCommonEmptyView;
import com.elravia.recording.usual.widget.XsrdCommonLoadingView;

/**
 * Fields are assigned once in the constructor, so an instance built by bind holds only non-null
 * references into a single view tree.
 */
public final class AudioFormatBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final XsrdCommonEmptyView audioFormatEmptyView;

  @NonNull
  public final JBUIAlphaTextView audioFormatImportView;

  @NonNull
  public final XsrdCommonLoadingView audioFormatLoadingView;

  @NonNull
  public final RecyclerView audioFormatRecyclerView;

  /**
   * Declared as plain View, so the lookup accepts whatever view type the layout places under this
   * id.
   */
  @NonNull
  public final View audioFormatStatusBar;

  @NonNull
  public final JBUIAlphaImageView audioFormatTitleBack;

  @NonNull
  public final TextView audioFormatTitleView;

  public AudioFormatBinding(@NonNull LinearLayout rootView,
      @NonNull XsrdCommonEmptyView audioFormatEmptyView,
      @NonNull JBUIAlphaTextView audioFormatImportView,
      @NonNull XsrdCommonLoadingView audioFormatLoadingView,
      @NonNull RecyclerView audioFormatRecyclerView, @NonNull View audioFormatStatusBar,
      @NonNull JBUIAlphaImageView audioFormatTitleBack, @NonNull TextView audioFormatTitleView) {
    this.rootView = rootView;
    this.audioFormatEmptyView = audioFormatEmptyView;
    this.audioFormatImportView = audioFormatImportView;
    this.audioFormatLoadingView = audioFormatLoadingView;
    this.audioFormatRecyclerView = audioFormatRecyclerView;
    this.audioFormatStatusBar = audioFormatStatusBar;
    this.audioFormatTitleBack = audioFormatTitleBack;
    this.audioFormatTitleView = audioFormatTitleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioFormatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root's layout_ attributes stay unapplied until some
    // parent adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false, even when attaching, makes the returned view the layout
    // root rather than parent, which bind needs as its search root and cast target.
    View root = inflater.inflate(R.layout.record_activity_audio_fuc_format, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in field order and stops at the first null. For example, with both the loading and
   * title views absent, the error names audio_format_loading_view.
   */
  @NonNull
  public static AudioFormatBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.audio_format_empty_view;
      XsrdCommonEmptyView audioFormatEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (audioFormatEmptyView == null) {
        break missingId;
      }

      id = R.id.audio_format_import_view;
      JBUIAlphaTextView audioFormatImportView = ViewBindings.findChildViewById(rootView, id);
      if (audioFormatImportView == null) {
        break missingId;
      }

      id = R.id.audio_format_loading_view;
      XsrdCommonLoadingView audioFormatLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (audioFormatLoadingView == null) {
        break missingId;
      }

      id = R.id.audio_format_recycler_view;
      RecyclerView audioFormatRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (audioFormatRecyclerView == null) {
        break missingId;
      }

      id = R.id.audio_format_status_bar;
      View audioFormatStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (audioFormatStatusBar == null) {
        break missingId;
      }

      id = R.id.audio_format_title_back;
      JBUIAlphaImageView audioFormatTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (audioFormatTitleBack == null) {
        break missingId;
      }

      id = R.id.audio_format_title_view;
      TextView audioFormatTitleView = ViewBindings.findChildViewById(rootView, id);
      if (audioFormatTitleView == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if bind is handed a tree whose root is
      // another type.
      return new AudioFormatBinding((LinearLayout) rootView, audioFormatEmptyView,
          audioFormatImportView, audioFormatLoadingView, audioFormatRecyclerView,
          audioFormatStatusBar, audioFormatTitleBack, audioFormatTitleView);
    }
    // Converts the remembered numeric id into its resource name, so the exception identifies the
    // missing view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
