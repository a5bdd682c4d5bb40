/*
 * Groups the recycler view and title text of the home tools layout into one object. inflateInto,
 * and inflate which only forwards to it, attach the layout to a given parent, and then bind
 * searches that parent for both views by id. As a result, getRoot returns the parent and not a
 * view produced by inflation. A missing view aborts with a NullPointerException that carries its
 * resource name.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elravia.recording.AppResources;

public final class HomeToolsViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleView;

  public HomeToolsViewBinding(@NonNull View rootView,
      @NonNull RecyclerView toolToolsViewRecyclerView, @NonNull TextView toolToolsViewTitle) {
    this.rootView = rootView;
    this.recyclerView = toolToolsViewRecyclerView;
    this.titleView = toolToolsViewTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeToolsViewBinding inflateInto(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent explicitly, since the annotation does not stop one at run time and
    // binding needs a real parent to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views are added under parent by this call; binding then runs on parent, so its other
    // children are searched as well.
    inflater.inflate(AppResources.layout.record_view_home_tools_view, parent);
    return bind(parent);
  }

  /**
   * Same as inflateInto, under the name the tools view calls.
   */
  @NonNull
  public static HomeToolsViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    return inflateInto(inflater, parent);
  }

  @NonNull
  public static HomeToolsViewBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    // The recycler view is looked up first, so if both views are absent the error names
    // tool_tools_view_recycler_view. The title is checked only after that lookup succeeds.
    missingId: {
      id = AppResources.id.tool_tools_view_recycler_view;
      RecyclerView toolToolsViewRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (toolToolsViewRecyclerView == null) {
        break missingId;
      }

      id = AppResources.id.tool_tools_view_title;
      TextView toolToolsViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolToolsViewTitle == null) {
        break missingId;
      }

      return new HomeToolsViewBinding(rootView, toolToolsViewRecyclerView, toolToolsViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
