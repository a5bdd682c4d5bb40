/*
 * Creates or wraps one dialog layout and exposes its round constraint-layout root and two text
 * views as final fields. Both inflate overloads end in bind. bind looks up each required child by
 * id in a fixed order. It either builds the binding or throws, naming the first id it could not
 * find.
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

import com.zalnevan.jbui.round.JBUIRoundConstraintLayout;
import com.elravia.recording.AppResources;

public final class DialogCommonTipsBinding implements ViewBinding {
    @NonNull
    public final JBUIRoundConstraintLayout rootView;

    @NonNull
    public final TextView contentView;

    @NonNull
    public final TextView titleView;

    public DialogCommonTipsBinding(@NonNull JBUIRoundConstraintLayout rootView,
            @NonNull TextView dialogCommonContentView, @NonNull TextView dialogCommonTitleView) {
        this.rootView = rootView;
        this.contentView = dialogCommonContentView;
        this.titleView = dialogCommonTitleView;
    }

    @Override
    @NonNull
    public JBUIRoundConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCommonTipsBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params for root
        // from the parent without attaching it. Attaching is then done by hand, so parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(AppResources.layout.xsrd_dialog_common_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCommonTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCommonTipsBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // A failed lookup breaks out of this labeled block. That skips the return below and falls
        // through to the exception code after the block.
        missingId: {
            id = AppResources.id.dialog_common_content_view;
            TextView contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = AppResources.id.dialog_common_title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            return new DialogCommonTipsBinding((JBUIRoundConstraintLayout) rootView, contentView,
                    titleView);
        }
        // If the content view is found but the title view is not, id still holds the title id
        // here. The message therefore names that view's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
