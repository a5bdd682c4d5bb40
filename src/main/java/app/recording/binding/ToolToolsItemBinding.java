/*
 * Wraps a tool item, an image and a label, whose root is a JBUIAlphaLinearLayout. The inflate
 * overloads build the item without attaching it during inflation and may add it to a parent
 * afterwards. They then pass the item's root to bind, which finds both children by id and casts
 * the root to the alpha layout type. A child that cannot be found causes a NullPointerException
 * naming the missing resource.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaLinearLayout;
import com.elravia.recording.AppResources;

public final class ToolToolsItemBinding implements ViewBinding {
  @NonNull
  public final JBUIAlphaLinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  public ToolToolsItemBinding(@NonNull JBUIAlphaLinearLayout rootView,
      @NonNull ImageView toolToolsImageView, @NonNull TextView toolToolsTextView) {
    this.rootView = rootView;
    this.imageView = toolToolsImageView;
    this.textView = toolToolsTextView;
  }

  @Override
  @NonNull
  public JBUIAlphaLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolToolsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolToolsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the item's own root for binding, and any parent still lends its
    // layout parameters. Adding to the parent happens only when asked.
    View root = inflater.inflate(AppResources.layout.record_item_tool_tools_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolToolsItemBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    // The image is looked up before the text. An item missing both therefore reports
    // tool_tools_image_view.
    missingId: {
      id = AppResources.id.tool_tools_image_view;
      ImageView toolToolsImageView = ViewBindings.findChildViewById(rootView, id);
      if (toolToolsImageView == null) {
        break missingId;
      }

      id = AppResources.id.tool_tools_text_view;
      TextView toolToolsTextView = ViewBindings.findChildViewById(rootView, id);
      if (toolToolsTextView == null) {
        break missingId;
      }

      // getRoot is typed as JBUIAlphaLinearLayout, so the layout's root must be that class or this
      // cast throws.
      return new ToolToolsItemBinding((JBUIAlphaLinearLayout) rootView, toolToolsImageView,
          toolToolsTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
