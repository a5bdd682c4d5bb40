/*
 * Binds the record_activity_direct_push layout, a LinearLayout root holding a status bar, a
 * SwitchButton, a title back view and a title view. inflate builds the tree and hands it to bind.
 * bind looks up the four children by id and returns a binding only when all of them are present.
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

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.kyleduo.switchbutton.SwitchButton;
import com.elravia.recording.AppResources;

public final class DirectPushBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    /**
     * Filled from the constructor's statusBar parameter, which bind looks up under
     * direct_push_status_bar. The field name differs from that parameter.
     */
    @NonNull
    public final View directPushStatusBar;

    @NonNull
    public final SwitchButton switchView;

    @NonNull
    public final JBUIAlphaImageView titleBack;

    @NonNull
    public final TextView titleView;

    /**
     * Assigns the views without checks, so a binding built here directly carries whatever was
     * passed. bind is the path that proves each view is non-null.
     */
    public DirectPushBinding(@NonNull LinearLayout root, @NonNull View statusBar,
        @NonNull SwitchButton switchView, @NonNull JBUIAlphaImageView titleBack,
        @NonNull TextView titleView) {
        this.root = root;
        this.directPushStatusBar = statusBar;
        this.switchView = switchView;
        this.titleBack = titleBack;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DirectPushBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DirectPushBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout root itself. With true it would
        // return parent, and bind would search and cast the wrong view.
        View root = inflater.inflate(AppResources.layout.record_activity_direct_push, parent, false);
        if (attachToParent) {
            // A non-null parent is required whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DirectPushBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view, keeping its id for the error message.
        View statusBar;
        SwitchButton switchView;
        JBUIAlphaImageView titleBack;
        TextView titleView;

        int id;
        // The lookup order is status bar, switch, back view, title. The first null decides the
        // reported id: a missing switch gives direct_push_switch_view even if the title is absent
        // too.
        missingId: {
            id = AppResources.id.direct_push_status_bar;
            statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = AppResources.id.direct_push_switch_view;
            switchView = ViewBindings.findChildViewById(rootView, id);
            if (switchView == null) {
                break missingId;
            }

            id = AppResources.id.direct_push_title_back;
            titleBack = ViewBindings.findChildViewById(rootView, id);
            if (titleBack == null) {
                break missingId;
            }

            id = AppResources.id.direct_push_title_view;
            titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout, even when all four children
            // were found.
            return new DirectPushBinding((LinearLayout) rootView, statusBar, switchView, titleBack,
                titleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
