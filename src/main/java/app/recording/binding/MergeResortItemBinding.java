/*
 * Gives typed access to the three children of the merge resort item layout: a delete image, a name
 * text and a JBUIRoundTextView number. inflate produces the view tree and delegates to bind. bind
 * resolves the delete, name and number views in that order and constructs the binding only after
 * all three are found; otherwise it throws with the first missing id. getRoot returns the same
 * ConstraintLayout that bind received.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.R;

/**
 * A view binding object for the {@link R.layout#record_item_merge_resort_view} layout.
 */
public final class MergeResortItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    /**
     * Found by merge_resort_delete_view; the field name drops the _view suffix, as every field
     * here does.
     */
    @NonNull
    public final ImageView mergeResortDelete;

    @NonNull
    public final TextView mergeResortName;

    @NonNull
    public final JBUIRoundTextView mergeResortNumber;

    public MergeResortItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView mergeResortDeleteView, @NonNull TextView mergeResortNameView, @NonNull JBUIRoundTextView mergeResortNumberView) {
        this.root = rootView;
        this.mergeResortDelete = mergeResortDeleteView;
        this.mergeResortName = mergeResortNameView;
        this.mergeResortNumber = mergeResortNumberView;
    }

    @NonNull
    public static MergeResortItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, so bind sees the layout root; when attachToParent is true, parent
        // must be non-null for addView.
        View root = inflater.inflate(R.layout.record_item_merge_resort_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MergeResortItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to calling inflate with a null parent and false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MergeResortItemBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block: the first lookup that returns null breaks out with id holding that
        // resource.
        missingId:
        {
            id = R.id.merge_resort_delete_view;
            ImageView mergeResortDelete = ViewBindings.findChildViewById(rootView, id);
            if (mergeResortDelete == null) {
                break missingId;
            }

            id = R.id.merge_resort_name_view;
            TextView mergeResortName = ViewBindings.findChildViewById(rootView, id);
            if (mergeResortName == null) {
                break missingId;
            }

            id = R.id.merge_resort_number_view;
            JBUIRoundTextView mergeResortNumber = ViewBindings.findChildViewById(rootView, id);
            if (mergeResortNumber == null) {
                // Checked last, so its absence is reported only once delete and name were both
                // found. If name and number are both missing, the message names
                // merge_resort_name_view.
                break missingId;
            }

            // The constructor receives the views in field order: delete, name, number.
            return new MergeResortItemBinding((ConstraintLayout) rootView, mergeResortDelete, mergeResortName, mergeResortNumber);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message joins the fixed prefix and the resource name with concat, giving for example
        // a message that ends in id/merge_resort_number_view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
