/*
 * Binds the xsrd_dialog_member_serv layout to five typed fields: the root, a button, a close
 * image, a title text and a WebView. The inflate overloads create the view tree and then defer to
 * bind, which is the only place lookups happen. bind checks the children in the order button,
 * close, title, web and stops at the first one that is absent.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elravia.recording.AppResources;

public final class MemberServBinding implements ViewBinding {
    @NonNull
    public final com.zalnevan.jbui.round.JBUIRoundLinearLayout root;

    @NonNull
    public final com.zalnevan.jbui.round.JBUIRoundTextView buttonView;

    @NonNull
    public final ImageView closeView;

    @NonNull
    public final TextView titleView;

    /**
     * Settings or content applied through this field affect the WebView in the inflated tree,
     * since the binding keeps the instance found there.
     */
    @NonNull
    public final WebView webView;

    public MemberServBinding(@NonNull com.zalnevan.jbui.round.JBUIRoundLinearLayout rootView,
            @NonNull com.zalnevan.jbui.round.JBUIRoundTextView memberServButtonView,
            @NonNull ImageView memberServCloseView, @NonNull TextView memberServTitleView,
            @NonNull WebView memberServWebView) {
        this.root = rootView;
        this.buttonView = memberServButtonView;
        this.closeView = memberServCloseView;
        this.titleView = memberServTitleView;
        this.webView = memberServWebView;
    }

    @Override
    @NonNull
    public com.zalnevan.jbui.round.JBUIRoundLinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static MemberServBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MemberServBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResources.layout.xsrd_dialog_member_serv, parent, false);
        // Attaching after inflation, rather than letting the inflater attach, keeps the inflated
        // root as the returned view. bind needs that root to search and cast.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MemberServBinding bind(@NonNull View rootView) {
        // id keeps the ID of the view looked up last, for the error message
        int id;
        // A lookup that returns null breaks out here. The id variable then still holds that view's
        // ID, so the thrown message names the first missing child, not the last one in the list.
        missingId: {
            id = AppResources.id.member_serv_button_view;
            com.zalnevan.jbui.round.JBUIRoundTextView buttonView = ViewBindings.findChildViewById(rootView, id);
            if (buttonView == null) {
                break missingId;
            }

            id = AppResources.id.member_serv_close_view;
            ImageView closeView = ViewBindings.findChildViewById(rootView, id);
            if (closeView == null) {
                break missingId;
            }

            id = AppResources.id.member_serv_title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = AppResources.id.member_serv_web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // Reaching this line means all four lookups returned non-null. The root cast throws
            // ClassCastException if the layout's top element is not a JBUIRoundLinearLayout.
            return new MemberServBinding((com.zalnevan.jbui.round.JBUIRoundLinearLayout) rootView, buttonView,
                    closeView, titleView, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
