/*
 * Exposes the six child views of the storage layout and its LinearLayout root as final fields.
 * inflate creates the tree from R.layout.record_activity_storage and passes it to bind. bind finds
 * each child by id and, if all are present, builds the instance in one constructor call; otherwise
 * it throws, naming the first absent id.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaConstraintLayout;
import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.elravia.recording.R;

public final class StorageBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final JBUIAlphaConstraintLayout directoryContainer;

    @NonNull
    public final TextView directoryDesc;

    @NonNull
    public final TextView directoryTitle;

    /**
     * Keeps its storage_ prefix while the other fields drop it, e.g. storage_title_view binds to
     * titleView.
     */
    @NonNull
    public final View storageStatusBar;

    @NonNull
    public final JBUIAlphaImageView titleBack;

    @NonNull
    public final TextView titleView;

    /**
     * Arguments are positional and must match the call in bind; directoryDesc and directoryTitle
     * are both TextView, so swapping them still compiles but binds each to the other's view.
     */
    public StorageBinding(@NonNull LinearLayout rootView,
            @NonNull JBUIAlphaConstraintLayout storageDirectoryContainer,
            @NonNull TextView storageDirectoryDesc, @NonNull TextView storageDirectoryTitle,
            @NonNull View storageStatusBar, @NonNull JBUIAlphaImageView storageTitleBack,
            @NonNull TextView storageTitleView) {
        this.root = rootView;
        this.directoryContainer = storageDirectoryContainer;
        this.directoryDesc = storageDirectoryDesc;
        this.directoryTitle = storageDirectoryTitle;
        this.storageStatusBar = storageStatusBar;
        this.titleBack = storageTitleBack;
        this.titleView = storageTitleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static StorageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StorageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent false keeps the returned view the layout root rather than parent, which
        // bind needs; attaching happens below and then requires a non-null parent.
        View root = inflater.inflate(R.layout.record_activity_storage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Six lookups run in alphabetical id order and the first absent one wins: with
     * storage_directory_desc and storage_title_back both absent, the message names
     * storage_directory_desc. A child of the wrong class throws ClassCastException at its
     * assignment instead.
     */
    @NonNull
    public static StorageBinding bind(@NonNull View rootView) {
        // A failed lookup leaves the block with the id of the missing view.
        int id;
        missingId: {
            id = R.id.storage_directory_container;
            JBUIAlphaConstraintLayout storageDirectoryContainer = ViewBindings.findChildViewById(rootView, id);
            if (storageDirectoryContainer == null) {
                break missingId;
            }

            id = R.id.storage_directory_desc;
            TextView storageDirectoryDesc = ViewBindings.findChildViewById(rootView, id);
            if (storageDirectoryDesc == null) {
                break missingId;
            }

            id = R.id.storage_directory_title;
            TextView storageDirectoryTitle = ViewBindings.findChildViewById(rootView, id);
            if (storageDirectoryTitle == null) {
                break missingId;
            }

            id = R.id.storage_status_bar;
            View storageStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (storageStatusBar == null) {
                break missingId;
            }

            id = R.id.storage_title_back;
            JBUIAlphaImageView storageTitleBack = ViewBindings.findChildViewById(rootView, id);
            if (storageTitleBack == null) {
                break missingId;
            }

            id = R.id.storage_title_view;
            TextView storageTitleView = ViewBindings.findChildViewById(rootView, id);
            if (storageTitleView == null) {
                break missingId;
            }

            // All six children were found; the cast throws ClassCastException if rootView is not a
            // LinearLayout.
            return new StorageBinding((LinearLayout) rootView, storageDirectoryContainer,
                    storageDirectoryDesc, storageDirectoryTitle, storageStatusBar, storageTitleBack,
                    storageTitleView);
        }
        // The message carries the full resource name, package:id/entry, rather than the integer
        // id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
