/*
 * Maps the xsrd_dialog_protocol_kindly layout onto a root plus cancel, confirm, content and title
 * fields. Creation always goes through bind, either directly or via inflate. bind returns a
 * binding only when all four children are present; otherwise it throws before any object is built.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elravia.recording.AppResources;

public final class ProtocolDialogBinding implements ViewBinding {
    @NonNull
    public final com.zalnevan.jbui.round.JBUIRoundLinearLayout root;

    @NonNull
    public final com.zalnevan.jbui.round.JBUIRoundTextView cancelView;

    @NonNull
    public final com.zalnevan.jbui.round.JBUIRoundTextView confirmView;

    /**
     * contentView and titleView are plain TextView fields, while the two button fields are typed
     * JBUIRoundTextView, so callers reach those through that type.
     */
    @NonNull
    public final TextView contentView;

    @NonNull
    public final TextView titleView;

    public ProtocolDialogBinding(@NonNull com.zalnevan.jbui.round.JBUIRoundLinearLayout rootView,
            @NonNull com.zalnevan.jbui.round.JBUIRoundTextView protocolDialogCancelView,
            @NonNull com.zalnevan.jbui.round.JBUIRoundTextView protocolDialogConfirmView,
            @NonNull TextView protocolDialogContentView, @NonNull TextView protocolDialogTitleView) {
        this.root = rootView;
        this.cancelView = protocolDialogCancelView;
        this.confirmView = protocolDialogConfirmView;
        this.contentView = protocolDialogContentView;
        this.titleView = protocolDialogTitleView;
    }

    /**
     * Returning the narrower root type still satisfies ViewBinding.getRoot, and it gives callers
     * the JBUIRoundLinearLayout without a cast.
     */
    @Override
    @NonNull
    public com.zalnevan.jbui.round.JBUIRoundLinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProtocolDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProtocolDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout parameters only. The third argument is false, so the inflater
        // returns the inflated root instead of the parent.
        View root = inflater.inflate(AppResources.layout.xsrd_dialog_protocol_kindly, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProtocolDialogBinding bind(@NonNull View rootView) {
        // id keeps the ID of the view looked up last, for the error message
        int id;
        // Lookups run in the fixed order cancel, confirm, content, title. Example: if only the
        // title view is missing, three lookups succeed and id ends as protocol_dialog_title_view.
        // The exception then reads Missing required view with ID: followed by that resource name.
        missingId: {
            id = AppResources.id.protocol_dialog_cancel_view;
            com.zalnevan.jbui.round.JBUIRoundTextView cancelView = ViewBindings.findChildViewById(rootView, id);
            if (cancelView == null) {
                break missingId;
            }

            id = AppResources.id.protocol_dialog_confirm_view;
            com.zalnevan.jbui.round.JBUIRoundTextView confirmView = ViewBindings.findChildViewById(rootView, id);
            if (confirmView == null) {
                break missingId;
            }

            id = AppResources.id.protocol_dialog_content_view;
            TextView contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = AppResources.id.protocol_dialog_title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            return new ProtocolDialogBinding((com.zalnevan.jbui.round.JBUIRoundLinearLayout) rootView,
                    cancelView, confirmView, contentView, titleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown rather than returning null, which keeps the @NonNull
        // contract of bind and both inflate methods.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
