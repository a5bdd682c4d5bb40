/*
 * Gives callers typed, non-null references to the views of the record_activity_text_detail layout.
 * The inflate overloads inflate it and pass the root to bind. bind finds each required child by id
 * and constructs the binding only when all were found, throwing with the first missing id
 * otherwise. The constructor stores the views in final fields and getRoot returns the LinearLayout
 * root.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.elravia.recording.AppResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextDetailBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * An EditText, so bind's cast requires the view with this id to be editable text.
     */
    @NonNull
    public final EditText contentView;

    @NonNull
    public final View textDetailStatusBar;

    @NonNull
    public final JBUIAlphaImageView titleBack;

    @NonNull
    public final JBUIAlphaTextView titleSave;

    /**
     * titleView is a JBUIAlphaTextView here, not a plain TextView, and the layout must use that
     * class or the cast in bind throws.
     */
    @NonNull
    public final JBUIAlphaTextView titleView;

    @NonNull
    public final RecyclerView toolsView;

    /**
     * Parameter order must match the argument list in bind. titleSave and titleView share a type,
     * so swapping them would compile and store each in the other's field.
     */
    public TextDetailBinding(
        @NonNull LinearLayout rootView,
        @NonNull EditText textDetailContentView,
        @NonNull View textDetailStatusBar,
        @NonNull JBUIAlphaImageView textDetailTitleBack,
        @NonNull JBUIAlphaTextView textDetailTitleSave,
        @NonNull JBUIAlphaTextView textDetailTitleView,
        @NonNull RecyclerView textDetailToolsView
    ) {
        this.rootView = rootView;
        this.contentView = textDetailContentView;
        this.textDetailStatusBar = textDetailStatusBar;
        this.titleBack = textDetailTitleBack;
        this.titleSave = textDetailTitleSave;
        this.titleView = textDetailTitleView;
        this.toolsView = textDetailToolsView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach false returns the layout root itself, the view bind must search. Attaching
        // happens below and requires a non-null parent when the flag is true.
        View root = inflater.inflate(AppResources.layout.record_activity_text_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextDetailBinding bind(@NonNull View rootView) {
        // id holds the first view id that could not be found
        int id;
        // A failed lookup breaks out to the throw below, and id, set before each lookup, then
        // names the first missing view. For example, it names the status bar when the content view
        // was found but the status bar was not.
        missingId: {
            id = AppResources.id.text_detail_content_view;
            EditText textDetailContentView = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (textDetailContentView == null) {
                break missingId;
            }

            id = AppResources.id.text_detail_status_bar;
            // No cast, so any view class with this id is accepted.
            View textDetailStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (textDetailStatusBar == null) {
                break missingId;
            }

            id = AppResources.id.text_detail_title_back;
            JBUIAlphaImageView textDetailTitleBack = (JBUIAlphaImageView) ViewBindings.findChildViewById(rootView, id);
            if (textDetailTitleBack == null) {
                break missingId;
            }

            id = AppResources.id.text_detail_title_save;
            JBUIAlphaTextView textDetailTitleSave = (JBUIAlphaTextView) ViewBindings.findChildViewById(rootView, id);
            if (textDetailTitleSave == null) {
                break missingId;
            }

            id = AppResources.id.text_detail_title_view;
            JBUIAlphaTextView textDetailTitleView = (JBUIAlphaTextView) ViewBindings.findChildViewById(rootView, id);
            if (textDetailTitleView == null) {
                break missingId;
            }

            id = AppResources.id.text_detail_tools_view;
            RecyclerView textDetailToolsView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (textDetailToolsView == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new TextDetailBinding((LinearLayout) rootView, textDetailContentView, textDetailStatusBar,
                    textDetailTitleBack, textDetailTitleSave, textDetailTitleView, textDetailToolsView);
        }
        // getResourceName maps the numeric id back to its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
