/*
 * Creates or wraps a dialog layout rooted in a round linear layout. It exposes two round text
 * views and two plain text views as final fields. Both inflate overloads funnel into bind, which
 * resolves the four children by id in a fixed order. bind builds the binding only when all four
 * are present. Otherwise it throws with the resource name of the first id it could not find.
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

import com.zalnevan.jbui.round.JBUIRoundLinearLayout;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.AppResources;

public final class ProtocolDialogStayBinding implements ViewBinding {
    @NonNull
    public final JBUIRoundLinearLayout rootView;

    @NonNull
    public final JBUIRoundTextView cancelView;

    @NonNull
    public final JBUIRoundTextView confirmView;

    @NonNull
    public final TextView contentView;

    @NonNull
    public final TextView titleView;

    /**
     * Stores the four views as given, without checks. bind is the path that ensures they all come
     * from one inflated tree.
     */
    public ProtocolDialogStayBinding(@NonNull JBUIRoundLinearLayout rootView,
            @NonNull JBUIRoundTextView protocolDialogCancelView,
            @NonNull JBUIRoundTextView protocolDialogConfirmView, @NonNull TextView protocolDialogContentView,
            @NonNull TextView protocolDialogTitleView) {
        this.rootView = rootView;
        this.cancelView = protocolDialogCancelView;
        this.confirmView = protocolDialogConfirmView;
        this.contentView = protocolDialogContentView;
        this.titleView = protocolDialogTitleView;
    }

    @Override
    @NonNull
    public JBUIRoundLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProtocolDialogStayBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Supplying parent with attach off gives root parent-derived layout params while leaving
        // it detached. When attachToParent is true, parent must be non-null for the addView call
        // below.
        View root = inflater.inflate(AppResources.layout.xsrd_dialog_protocol_stay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProtocolDialogStayBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the returned root is not in any view
        // group.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProtocolDialogStayBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Each null result breaks out of this labeled block past the return. Control then lands on
        // the code that turns the id into the exception message.
        missingId: {
            id = AppResources.id.protocol_dialog_cancel_view;
            // The lookup searches below rootView and casts on assignment. A view of another type
            // under this id throws ClassCastException instead of the missing-id exception.
            JBUIRoundTextView cancelView = ViewBindings.findChildViewById(rootView, id);
            if (cancelView == null) {
                break missingId;
            }

            id = AppResources.id.protocol_dialog_confirm_view;
            JBUIRoundTextView confirmView = ViewBindings.findChildViewById(rootView, id);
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

            // The cast requires a JBUIRoundLinearLayout root, and any other root type throws
            // ClassCastException.
            return new ProtocolDialogStayBinding((JBUIRoundLinearLayout) rootView, cancelView,
                    confirmView, contentView, titleView);
        }
        // If cancel and confirm are found but the content view is not, id holds the content view's
        // id here, and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
