/*
 * Wraps an inflated xsrd_dialog_audio_more layout and exposes its root and two required children
 * as typed fields. Both inflate methods end in bind, and bind can also be called on a view tree
 * the caller already has. bind looks each child up by resource ID and either returns a fully
 * populated binding or throws, so no field is null once bind succeeds.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elravia.recording.AppResources;

public final class AudioMoreBinding implements ViewBinding {
    @NonNull
    public final com.zalnevan.jbui.round.JBUIRoundLinearLayout root;

    @NonNull
    public final com.zalnevan.jbui.round.JBUIRoundTextView cancelView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    public AudioMoreBinding(@NonNull com.zalnevan.jbui.round.JBUIRoundLinearLayout rootView,
            @NonNull com.zalnevan.jbui.round.JBUIRoundTextView audioMoreCancelView,
            @NonNull androidx.recyclerview.widget.RecyclerView audioMoreRecyclerView) {
        this.root = rootView;
        this.cancelView = audioMoreCancelView;
        this.recyclerView = audioMoreRecyclerView;
    }

    @Override
    @NonNull
    public com.zalnevan.jbui.round.JBUIRoundLinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static AudioMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AudioMoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout parameters are resolved against it.
        // Attaching is always false here and is done by hand below. With attachToParent true but a
        // null parent, the addView call throws NullPointerException.
        View root = inflater.inflate(AppResources.layout.xsrd_dialog_audio_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AudioMoreBinding bind(@NonNull View rootView) {
        // id keeps the ID of the view looked up last, for the error message
        int id;
        missingId: {
            id = AppResources.id.audio_more_cancel_view;
            com.zalnevan.jbui.round.JBUIRoundTextView cancelView = ViewBindings.findChildViewById(rootView, id);
            if (cancelView == null) {
                break missingId;
            }

            id = AppResources.id.audio_more_recycler_view;
            androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the given root is not a JBUIRoundLinearLayout,
            // even when both children were found.
            return new AudioMoreBinding((com.zalnevan.jbui.round.JBUIRoundLinearLayout) rootView, cancelView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
