/*
 * Binds the record_fragment_home_file layout: a LinearLayout root and six children, among them two
 * tab text views and a ViewPager2. inflate builds the tree, and bind finds each child by id, in
 * declaration order, before calling the constructor. The first child not found stops bind with an
 * exception, so no binding exists with unset fields.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HomeFileBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Kept as a plain View, so the binding asks nothing of this child beyond its id.
   */
  @NonNull
  public final View fileStatusViewHolder;

  @NonNull
  public final JBUIAlphaTextView importView;

  @NonNull
  public final JBUIRoundTextView tabHasTransView;

  @NonNull
  public final JBUIRoundTextView tabNotTransView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The fileStatusViewHolder argument keeps its name unchanged, while the other parameters lose
   * their home_file prefix in the field names.
   */
  public HomeFileBinding(@NonNull LinearLayout rootView, @NonNull View fileStatusViewHolder,
      @NonNull JBUIAlphaTextView homeFileImportView,
      @NonNull JBUIRoundTextView homeFileTabHasTransView,
      @NonNull JBUIRoundTextView homeFileTabNotTransView, @NonNull TextView homeFileTitleView,
      @NonNull ViewPager2 homeFileViewPager) {
    this.rootView = rootView;
    this.fileStatusViewHolder = fileStatusViewHolder;
    this.importView = homeFileImportView;
    this.tabHasTransView = homeFileTabHasTransView;
    this.tabNotTransView = homeFileTabNotTransView;
    this.titleView = homeFileTitleView;
    this.viewPager = homeFileViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is left detached, and the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.record_fragment_home_file, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFileBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The status holder is checked first. If it and the view pager were both missing, the status
      // holder's id would be the one reported.
      id = R.id.file_status_view_holder;
      // The lookup searches the views below rootView; rootView itself is never matched.
      View statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.home_file_import_view;
      JBUIAlphaTextView importView = ViewBindings.findChildViewById(rootView, id);
      if (importView == null) {
        break missingId;
      }

      id = R.id.home_file_tab_has_trans_view;
      JBUIRoundTextView tabHasTransView = ViewBindings.findChildViewById(rootView, id);
      if (tabHasTransView == null) {
        break missingId;
      }

      id = R.id.home_file_tab_not_trans_view;
      JBUIRoundTextView tabNotTransView = ViewBindings.findChildViewById(rootView, id);
      if (tabNotTransView == null) {
        break missingId;
      }

      id = R.id.home_file_title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.home_file_view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise ClassCastException is
      // thrown after all six lookups.
      return new HomeFileBinding((LinearLayout) rootView, statusView, importView, tabHasTransView,
          tabNotTransView, titleView, viewPager);
    }
    // The id of the failed lookup is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
