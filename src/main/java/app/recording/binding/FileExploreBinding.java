/*
 * Binds the record_activity_file_explore layout. Its LinearLayout root holds an empty view, two
 * RecyclerViews, a root directory text view, a status bar, a title back view and a title view.
 * inflate builds that tree, optionally adds it to a parent, and passes it to bind. bind finds each
 * of the seven children by id and either returns a binding with every field set or throws with the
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
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.AppResources;
import com.elravia.recording.usual.widget.XsrdCommonEmptyView;

public final class FileExploreBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final XsrdCommonEmptyView emptyView;

    /**
     * indicatorView and recyclerView share the RecyclerView type and differ only by id. Swapping
     * their ids in the layout would swap them here with no error.
     */
    @NonNull
    public final RecyclerView indicatorView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final JBUIRoundTextView rootDirectory;

    /**
     * Holds the view that bind finds under file_explore_status_bar, passed in as the constructor's
     * statusBar argument.
     */
    @NonNull
    public final View fileExploreStatusBar;

    @NonNull
    public final JBUIAlphaImageView titleBack;

    @NonNull
    public final TextView titleView;

    public FileExploreBinding(@NonNull LinearLayout root, @NonNull XsrdCommonEmptyView emptyView,
        @NonNull RecyclerView indicatorView, @NonNull RecyclerView recyclerView,
        @NonNull JBUIRoundTextView rootDirectory, @NonNull View statusBar,
        @NonNull JBUIAlphaImageView titleBack, @NonNull TextView titleView) {
        this.root = root;
        this.emptyView = emptyView;
        this.indicatorView = indicatorView;
        this.recyclerView = recyclerView;
        this.rootDirectory = rootDirectory;
        this.fileExploreStatusBar = statusBar;
        this.titleBack = titleBack;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FileExploreBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for a detached root with no parent, so the root's layout_* attributes are not
        // turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FileExploreBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResources.layout.record_activity_file_explore, parent, false);
        // Attaching by hand keeps the view given to bind as the layout root. parent must be
        // non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FileExploreBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view, keeping its id for the error message.
        int id;
        // Checks run from the empty view through the title view. The first null ends the block, so
        // each call reports at most one id.
        missingId: {
            id = AppResources.id.file_explore_empty_view;
            XsrdCommonEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = AppResources.id.file_explore_indicator_view;
            RecyclerView indicatorView = ViewBindings.findChildViewById(rootView, id);
            if (indicatorView == null) {
                break missingId;
            }

            id = AppResources.id.file_explore_recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = AppResources.id.file_explore_root_directory;
            JBUIRoundTextView rootDirectory = ViewBindings.findChildViewById(rootView, id);
            if (rootDirectory == null) {
                break missingId;
            }

            id = AppResources.id.file_explore_status_bar;
            View statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = AppResources.id.file_explore_title_back;
            JBUIAlphaImageView titleBack = ViewBindings.findChildViewById(rootView, id);
            if (titleBack == null) {
                break missingId;
            }

            id = AppResources.id.file_explore_title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // Every child was found, but the cast still requires the root view itself to be a
            // LinearLayout.
            return new FileExploreBinding((LinearLayout) rootView, emptyView, indicatorView,
                recyclerView, rootDirectory, statusBar, titleBack, titleView);
        }
        // getResourceName turns the int id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
