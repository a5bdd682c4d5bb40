/*
 * Gives callers typed, non-null references to the views of the record_activity_audio_fuc_cut
 * layout. The inflate overloads produce the layout root and pass it to bind. bind looks up each
 * required child by id and constructs the binding only when all were found; otherwise it throws,
 * naming the first id that was missing. Fields are final and set once in the constructor, and
 * getRoot returns the LinearLayout root.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.elravia.recording.AppResources;
import com.elravia.recording.usual.widget.XsrdCommonEmptyView;
import com.elravia.recording.usual.widget.XsrdCommonLoadingView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AudioCutBinding2 implements ViewBinding {
    /**
     * Named rootView2; it is the value getRoot returns and the same view bind searched.
     */
    @NonNull
    public final LinearLayout rootView2;

    @NonNull
    public final XsrdCommonEmptyView emptyView;

    @NonNull
    public final JBUIAlphaTextView importView;

    @NonNull
    public final XsrdCommonLoadingView loadingView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final View audioCutStatusBar;

    @NonNull
    public final JBUIAlphaImageView titleBack;

    @NonNull
    public final TextView titleView;

    /**
     * Parameter order must match the argument list in bind; the constructor only stores references
     * and checks nothing.
     */
    public AudioCutBinding2(
        @NonNull LinearLayout rootView2,
        @NonNull XsrdCommonEmptyView audioCutEmptyView,
        @NonNull JBUIAlphaTextView audioCutImportView,
        @NonNull XsrdCommonLoadingView audioCutLoadingView,
        @NonNull RecyclerView audioCutRecyclerView,
        @NonNull View audioCutStatusBar,
        @NonNull JBUIAlphaImageView audioCutTitleBack,
        @NonNull TextView audioCutTitleView
    ) {
        this.rootView2 = rootView2;
        this.emptyView = audioCutEmptyView;
        this.importView = audioCutImportView;
        this.loadingView = audioCutLoadingView;
        this.recyclerView = audioCutRecyclerView;
        this.audioCutStatusBar = audioCutStatusBar;
        this.titleBack = audioCutTitleBack;
        this.titleView = audioCutTitleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView2;
    }

    @NonNull
    public static AudioCutBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AudioCutBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach false makes inflate return the layout root itself rather than parent, which is
        // the view bind has to search.
        View root = inflater.inflate(AppResources.layout.record_activity_audio_fuc_cut, parent, false);
        // A true flag with a null parent throws NullPointerException at addView, so callers
        // passing true must pass a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AudioCutBinding2 bind(@NonNull View rootView) {
        // id holds the first view id that could not be found
        int id;
        // Any failed lookup breaks out of this block to the throw below, skipping the return.
        missingId: {
            // Lookups run in this order and id is updated before each, so the error names the
            // first missing view. For example, a layout without the import view fails there before
            // the loading view is even checked.
            id = AppResources.id.audio_cut_empty_view;
            XsrdCommonEmptyView audioCutEmptyView = (XsrdCommonEmptyView) ViewBindings.findChildViewById(rootView, id);
            if (audioCutEmptyView == null) {
                break missingId;
            }

            id = AppResources.id.audio_cut_import_view;
            JBUIAlphaTextView audioCutImportView = (JBUIAlphaTextView) ViewBindings.findChildViewById(rootView, id);
            if (audioCutImportView == null) {
                break missingId;
            }

            id = AppResources.id.audio_cut_loading_view;
            XsrdCommonLoadingView audioCutLoadingView = (XsrdCommonLoadingView) ViewBindings.findChildViewById(rootView,
                    id);
            if (audioCutLoadingView == null) {
                break missingId;
            }

            id = AppResources.id.audio_cut_recycler_view;
            RecyclerView audioCutRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (audioCutRecyclerView == null) {
                break missingId;
            }

            id = AppResources.id.audio_cut_status_bar;
            // No cast, so any view class with this id is accepted.
            View audioCutStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (audioCutStatusBar == null) {
                break missingId;
            }

            id = AppResources.id.audio_cut_title_back;
            JBUIAlphaImageView audioCutTitleBack = (JBUIAlphaImageView) ViewBindings.findChildViewById(rootView, id);
            if (audioCutTitleBack == null) {
                break missingId;
            }

            id = AppResources.id.audio_cut_title_view;
            TextView audioCutTitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (audioCutTitleView == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new AudioCutBinding2((LinearLayout) rootView, audioCutEmptyView, audioCutImportView,
                    audioCutLoadingView, audioCutRecyclerView, audioCutStatusBar, audioCutTitleBack,
                    audioCutTitleView);
        }
        // getResourceName maps the numeric id back to its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
