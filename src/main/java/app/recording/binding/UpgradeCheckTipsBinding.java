/*
 * Binds the xsrd_dialog_upgrade_check_tips layout. Its LinearLayout root holds a progress bar, a
 * progress layout and a progress text, content and description text, a control layout, and cancel
 * and confirm views. inflate creates the tree, optionally attaches it to a parent, and delegates
 * to bind. bind looks up eight children by id and returns a binding only when all of them exist;
 * otherwise it throws a NullPointerException that names the first missing id.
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

import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.zalnevan.jbui.widget.JBUIProgressView;
import com.elravia.recording.AppResources;

public final class UpgradeCheckTipsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    /**
     * Found under the id update_dialog_progress_bar, whose prefix differs from the upgrade_dialog_
     * ids of the other seven views. The layout must use that exact id.
     */
    @NonNull
    public final JBUIProgressView progressBar;

    @NonNull
    public final JBUIRoundTextView cancelView;

    @NonNull
    public final JBUIRoundTextView confirmView;

    @NonNull
    public final TextView contentView;

    @NonNull
    public final LinearLayout controlLayout;

    @NonNull
    public final TextView descView;

    @NonNull
    public final LinearLayout progressLayout;

    @NonNull
    public final TextView progressView;

    /**
     * Stores the views as given. Only bind checks that each one was found, so direct construction
     * carries no such guarantee.
     */
    public UpgradeCheckTipsBinding(@NonNull LinearLayout root,
        @NonNull JBUIProgressView progressBar, @NonNull JBUIRoundTextView cancelView,
        @NonNull JBUIRoundTextView confirmView, @NonNull TextView contentView,
        @NonNull LinearLayout controlLayout, @NonNull TextView descView,
        @NonNull LinearLayout progressLayout, @NonNull TextView progressView) {
        this.root = root;
        this.progressBar = progressBar;
        this.cancelView = cancelView;
        this.confirmView = confirmView;
        this.contentView = contentView;
        this.controlLayout = controlLayout;
        this.descView = descView;
        this.progressLayout = progressLayout;
        this.progressView = progressView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static UpgradeCheckTipsBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, leaving the root detached and without layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UpgradeCheckTipsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root that bind casts, not
        // the parent.
        View root = inflater.inflate(AppResources.layout.xsrd_dialog_upgrade_check_tips, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UpgradeCheckTipsBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view, keeping its id for the error message.
        int id;
        // The progress bar is looked up first and the progress text last. If both cancelView and
        // progressView are absent, the message names upgrade_dialog_cancel_view, because the block
        // exits before the later lookup runs.
        missingId: {
            id = AppResources.id.update_dialog_progress_bar;
            JBUIProgressView progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = AppResources.id.upgrade_dialog_cancel_view;
            JBUIRoundTextView cancelView = ViewBindings.findChildViewById(rootView, id);
            if (cancelView == null) {
                break missingId;
            }

            id = AppResources.id.upgrade_dialog_confirm_view;
            JBUIRoundTextView confirmView = ViewBindings.findChildViewById(rootView, id);
            if (confirmView == null) {
                break missingId;
            }

            id = AppResources.id.upgrade_dialog_content_view;
            TextView contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = AppResources.id.upgrade_dialog_control_layout;
            LinearLayout controlLayout = ViewBindings.findChildViewById(rootView, id);
            if (controlLayout == null) {
                break missingId;
            }

            id = AppResources.id.upgrade_dialog_desc_view;
            TextView descView = ViewBindings.findChildViewById(rootView, id);
            if (descView == null) {
                break missingId;
            }

            id = AppResources.id.upgrade_dialog_progress_layout;
            LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressLayout == null) {
                break missingId;
            }

            id = AppResources.id.upgrade_dialog_progress_view;
            TextView progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            // All eight children exist. The cast further requires the inflated root to be a
            // LinearLayout.
            return new UpgradeCheckTipsBinding((LinearLayout) rootView, progressBar, cancelView,
                confirmView, contentView, controlLayout, descView, progressLayout, progressView);
        }
        // The full package:type/entry resource name makes the missing id readable in the error
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
