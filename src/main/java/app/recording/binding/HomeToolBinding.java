/*
 * Binds the record_fragment_home_tool layout, whose root is a LinearLayout, to typed references
 * for seven child views: an import view, a title, a plain status holder, three
 * XsrdHomeToolToolsView sections and a top banner. The inflate overloads inflate without
 * attaching, optionally add the root to the parent, and then call bind. bind looks up each child
 * by id in a fixed order and either builds the binding or throws NullPointerException naming the
 * first id it could not find. All fields are final and set once by the constructor.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnevan.jbui.alpha.JBUIAlphaConstraintLayout;
import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.elravia.recording.AppResources;
import com.elravia.recording.home.module.tool.widget.XsrdHomeToolToolsView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HomeToolBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final JBUIAlphaTextView homeToolsImportView;

  @NonNull
  public final TextView homeToolsTitleView;

  /**
   * Typed as plain View, so bind checks only that this id exists, not what kind of view it is.
   */
  @NonNull
  public final View toolStatusViewHolder;

  /**
   * Three fields share the XsrdHomeToolToolsView type and differ only by id, so the constructor
   * cannot catch them being passed in the wrong order.
   */
  @NonNull
  public final XsrdHomeToolToolsView toolsAudioToolsView;

  @NonNull
  public final XsrdHomeToolToolsView toolsOtherToolsView;

  @NonNull
  public final XsrdHomeToolToolsView toolsRecordTextView;

  @NonNull
  public final JBUIAlphaConstraintLayout toolsTopBannerView;

  public HomeToolBinding(@NonNull LinearLayout rootView,
      @NonNull JBUIAlphaTextView homeToolsImportView, @NonNull TextView homeToolsTitleView,
      @NonNull View toolStatusViewHolder, @NonNull XsrdHomeToolToolsView toolsAudioToolsView,
      @NonNull XsrdHomeToolToolsView toolsOtherToolsView,
      @NonNull XsrdHomeToolToolsView toolsRecordTextView,
      @NonNull JBUIAlphaConstraintLayout toolsTopBannerView) {
    this.rootView = rootView;
    this.homeToolsImportView = homeToolsImportView;
    this.homeToolsTitleView = homeToolsTitleView;
    this.toolStatusViewHolder = toolStatusViewHolder;
    this.toolsAudioToolsView = toolsAudioToolsView;
    this.toolsOtherToolsView = toolsOtherToolsView;
    this.toolsRecordTextView = toolsRecordTextView;
    this.toolsTopBannerView = toolsTopBannerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the root layout params from it, while attaching happens
    // only below and only when requested; attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(AppResources.layout.record_fragment_home_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeToolBinding bind(@NonNull View rootView) {
    // Every required child view must be present; otherwise the missing id is reported.
    int id;
    missingId: {
      // Lookups follow alphabetical id order, so the reported id is the first missing one in that
      // order, not in the layout's order.
      id = AppResources.id.home_tools_import_view;
      JBUIAlphaTextView homeToolsImportView = ViewBindings.findChildViewById(rootView, id);
      if (homeToolsImportView == null) {
        break missingId;
      }

      id = AppResources.id.home_tools_title_view;
      TextView homeToolsTitleView = ViewBindings.findChildViewById(rootView, id);
      if (homeToolsTitleView == null) {
        break missingId;
      }

      id = AppResources.id.tool_status_view_holder;
      View toolStatusViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (toolStatusViewHolder == null) {
        break missingId;
      }

      id = AppResources.id.tools_audio_tools_view;
      XsrdHomeToolToolsView toolsAudioToolsView = ViewBindings.findChildViewById(rootView, id);
      if (toolsAudioToolsView == null) {
        break missingId;
      }

      id = AppResources.id.tools_other_tools_view;
      XsrdHomeToolToolsView toolsOtherToolsView = ViewBindings.findChildViewById(rootView, id);
      if (toolsOtherToolsView == null) {
        break missingId;
      }

      id = AppResources.id.tools_record_text_view;
      XsrdHomeToolToolsView toolsRecordTextView = ViewBindings.findChildViewById(rootView, id);
      if (toolsRecordTextView == null) {
        break missingId;
      }

      // If the banner view under this id is not a JBUIAlphaConstraintLayout, the assignment throws
      // ClassCastException instead of the missing-view error.
      id = AppResources.id.tools_top_banner_view;
      JBUIAlphaConstraintLayout toolsTopBannerView = ViewBindings.findChildViewById(rootView, id);
      if (toolsTopBannerView == null) {
        break missingId;
      }

      // A non-LinearLayout root fails this cast even after all seven children were found.
      return new HomeToolBinding((LinearLayout) rootView, homeToolsImportView, homeToolsTitleView,
          toolStatusViewHolder, toolsAudioToolsView, toolsOtherToolsView, toolsRecordTextView,
          toolsTopBannerView);
    }
    // Reached only after a break, so id holds the failed lookup and is turned into a
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
