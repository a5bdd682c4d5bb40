/*
 * Binds the recycler view, the more link and the title of the main tools layout into one object.
 * inflateInto attaches the layout's views to a caller-supplied parent, and bind then finds all
 * three by id beneath that parent. The parent itself therefore becomes the binding's root. If a
 * view is missing, a NullPointerException names the resource that could not be found.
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

public final class MainToolsViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView moreView;

  @NonNull
  public final TextView titleView;

  public MainToolsViewBinding(@NonNull View rootView,
      @NonNull RecyclerView homeToolsViewRecyclerView, @NonNull TextView mainToolsViewMore,
      @NonNull TextView mainToolsViewTitle) {
    this.rootView = rootView;
    this.recyclerView = homeToolsViewRecyclerView;
    this.moreView = mainToolsViewMore;
    this.titleView = mainToolsViewTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MainToolsViewBinding inflateInto(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early and by name on a null parent, since the annotation gives no run-time guarantee.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so its return value is ignored and parent is
    // what gets bound.
    inflater.inflate(AppResources.layout.record_view_main_tools_view, parent);
    return bind(parent);
  }

  @NonNull
  public static MainToolsViewBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    // Views are checked in order: recycler view, then more, then title. id keeps the first one
    // missing, and the error reports it.
    missingId: {
      // The recycler view field is filled from the id home_tools_view_recycler_view, so the main
      // tools layout must declare a view with exactly that id.
      id = AppResources.id.home_tools_view_recycler_view;
      RecyclerView homeToolsViewRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (homeToolsViewRecyclerView == null) {
        break missingId;
      }

      id = AppResources.id.main_tools_view_more;
      TextView mainToolsViewMore = ViewBindings.findChildViewById(rootView, id);
      if (mainToolsViewMore == null) {
        break missingId;
      }

      id = AppResources.id.main_tools_view_title;
      TextView mainToolsViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolsViewTitle == null) {
        break missingId;
      }

      return new MainToolsViewBinding(rootView, homeToolsViewRecyclerView, mainToolsViewMore,
          mainToolsViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
