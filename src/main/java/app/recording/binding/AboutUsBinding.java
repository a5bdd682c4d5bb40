/*
 * Wraps the record_activity_about_us layout. It either inflates the layout or takes a view that
 * was already inflated, looks up nine child views by id, and keeps them with the root in final
 * fields. inflate builds the view tree, attaches it to a parent on request, and then hands it to
 * bind. bind returns a binding with every field set, or throws an error that names the first id it
 * could not find. Callers then reach the views through the fields and use getRoot as the content
 * view.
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
import com.zalnevan.jbui.alpha.JBUIAlphaLinearLayout;
import com.elravia.recording.AppResources;

public final class AboutUsBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to LinearLayout. getRoot returns this same instance, so it is
     * what a caller attaches or sets as content.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final JBUIAlphaLinearLayout filedirContainer;

    @NonNull
    public final View filedirDivider;

    @NonNull
    public final TextView icpRecord;

    @NonNull
    public final JBUIAlphaLinearLayout permissionContainer;

    @NonNull
    public final JBUIAlphaLinearLayout protocolContainer;

    @NonNull
    public final JBUIAlphaLinearLayout secretContainer;

    @NonNull
    public final View statusBar;

    @NonNull
    public final JBUIAlphaImageView titleBack;

    @NonNull
    public final TextView titleView;

    /**
     * Stores the views as given, with no checks. Only bind guarantees that each view is non-null,
     * so direct callers must supply real views themselves.
     */
    public AboutUsBinding(@NonNull LinearLayout root,
        @NonNull JBUIAlphaLinearLayout filedirContainer, @NonNull View filedirDivider,
        @NonNull TextView icpRecord, @NonNull JBUIAlphaLinearLayout permissionContainer,
        @NonNull JBUIAlphaLinearLayout protocolContainer,
        @NonNull JBUIAlphaLinearLayout secretContainer, @NonNull View statusBar,
        @NonNull JBUIAlphaImageView titleBack, @NonNull TextView titleView) {
        this.root = root;
        this.filedirContainer = filedirContainer;
        this.filedirDivider = filedirDivider;
        this.icpRecord = icpRecord;
        this.permissionContainer = permissionContainer;
        this.protocolContainer = protocolContainer;
        this.secretContainer = secretContainer;
        this.statusBar = statusBar;
        this.titleBack = titleBack;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static AboutUsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout_* attributes have nothing to build layout
        // params against, and the result stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AboutUsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build the root's layout params. Attachment
        // happens by hand below, so bind always receives the layout root and not the parent.
        View root = inflater.inflate(AppResources.layout.record_activity_about_us, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AboutUsBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view, keeping its id for the error message.
        View filedirDivider;
        JBUIAlphaLinearLayout filedirContainer, permissionContainer, protocolContainer,
                secretContainer;
        TextView icpRecord, titleView;
        JBUIAlphaImageView titleBack;
        View statusBar;

        int id;
        // Lookups run in a fixed order and the id is overwritten before each one, so only the
        // first absent view is reported. If both titleBack and titleView were missing, the message
        // would name aboutus_title_back, and the later lookup would never run.
        missingId: {
            id = AppResources.id.aboutus_filedir_container;
            filedirContainer = ViewBindings.findChildViewById(rootView, id);
            if (filedirContainer == null) {
                break missingId;
            }

            id = AppResources.id.aboutus_filedir_divider;
            filedirDivider = ViewBindings.findChildViewById(rootView, id);
            if (filedirDivider == null) {
                break missingId;
            }

            id = AppResources.id.aboutus_icp_record;
            icpRecord = ViewBindings.findChildViewById(rootView, id);
            if (icpRecord == null) {
                break missingId;
            }

            id = AppResources.id.aboutus_permission_container;
            permissionContainer = ViewBindings.findChildViewById(rootView, id);
            if (permissionContainer == null) {
                break missingId;
            }

            id = AppResources.id.aboutus_protocol_container;
            protocolContainer = ViewBindings.findChildViewById(rootView, id);
            if (protocolContainer == null) {
                break missingId;
            }

            id = AppResources.id.aboutus_secret_container;
            secretContainer = ViewBindings.findChildViewById(rootView, id);
            if (secretContainer == null) {
                break missingId;
            }

            id = AppResources.id.aboutus_status_bar;
            statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = AppResources.id.aboutus_title_back;
            titleBack = ViewBindings.findChildViewById(rootView, id);
            if (titleBack == null) {
                break missingId;
            }

            id = AppResources.id.aboutus_title_view;
            titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded. The cast also requires the root to be
            // a LinearLayout; any other class fails here.
            return new AboutUsBinding((LinearLayout) rootView, filedirContainer, filedirDivider,
                icpRecord, permissionContainer, protocolContainer, secretContainer, statusBar,
                titleBack, titleView);
        }
        // getResourceName gives the full package:type/entry form, which makes the message exact.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
