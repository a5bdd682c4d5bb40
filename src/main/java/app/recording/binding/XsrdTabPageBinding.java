/*
 * Binds the tab page layout to typed view references. inflate inflates record_activity_tabpage
 * without attaching it and passes the root to bind. bind looks up the one tab bar view by id and
 * throws a NullPointerException with that id's resource name if the view is absent.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elravia.recording.home.tablet.XsHomeTabLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elravia.recording.AppResources;

/**
 * Holds the views of record_activity_tabpage: the bottom tab bar. The tab fragments go into
 * tab_page_content_container by id.
 */
public final class XsrdTabPageBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout must keep that root type or binding throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final XsHomeTabLayout tabPageTabContainer;

  public XsrdTabPageBinding(@NonNull LinearLayout rootView,
      @NonNull XsHomeTabLayout tabPageTabContainer) {
    this.rootView = rootView;
    this.tabPageTabContainer = tabPageTabContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XsrdTabPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XsrdTabPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so bind receives the layout's own root. It is added to
    // parent afterwards only when asked, and that needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.record_activity_tabpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XsrdTabPageBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, so a break names the first missing view.
    int id;
    missingId: {
      id = AppResources.id.tab_page_tab_container;
      XsHomeTabLayout tabPageTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabPageTabContainer == null) {
        break missingId;
      }

      // Reached only when the tab bar was found.
      return new XsrdTabPageBinding((LinearLayout) rootView, tabPageTabContainer);
    }
    // getResourceName gives the package:id/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
