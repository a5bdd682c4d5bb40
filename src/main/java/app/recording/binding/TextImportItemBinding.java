/*
 * Binds the text import item layout to four typed child views under a ConstraintLayout root: a
 * JBUIRoundTextView button, two TextViews and a JBUIAlphaImageView. Callers either inflate a fresh
 * tree or pass an existing root to bind. bind finds each child by id in turn and returns a
 * complete binding or throws naming the first id it lacks. The fields are final, so a binding
 * always points at the tree it was built from.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.R;

public final class TextImportItemBinding implements ViewBinding {

    /**
     * The root passed to bind, cast to ConstraintLayout; getRoot returns it with that narrowed
     * type.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final JBUIRoundTextView textImportButton;

    /**
     * Paired with textImportName: both are plain TextViews.
     */
    @NonNull
    public final TextView textImportDesc;

    @NonNull
    public final TextView textImportName;

    @NonNull
    public final JBUIAlphaImageView textImportPlay;

    /**
     * textImportDescView and textImportNameView are both TextView, so swapping them at a call site
     * compiles but shows each text in the other's view; bind passes them as desc, then name.
     */
    public TextImportItemBinding(@NonNull ConstraintLayout rootView, @NonNull JBUIRoundTextView textImportButtonView, @NonNull TextView textImportDescView, @NonNull TextView textImportNameView, @NonNull JBUIAlphaImageView textImportPlayView) {
        this.root = rootView;
        this.textImportButton = textImportButtonView;
        this.textImportDesc = textImportDescView;
        this.textImportName = textImportNameView;
        this.textImportPlay = textImportPlayView;
    }

    @NonNull
    public static TextImportItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater give the root layout params
        // that fit that parent; attaching waits for the addView below.
        View root = inflater.inflate(R.layout.record_item_text_import_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextImportItemBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes are ignored until it is added to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextImportItemBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks here with id left at the failing resource, so the throw after
        // the block always reports the right view.
        missingId:
        {
            id = R.id.text_import_button_view;
            JBUIRoundTextView textImportButton = ViewBindings.findChildViewById(rootView, id);
            if (textImportButton == null) {
                break missingId;
            }

            id = R.id.text_import_desc_view;
            TextView textImportDesc = ViewBindings.findChildViewById(rootView, id);
            if (textImportDesc == null) {
                break missingId;
            }

            id = R.id.text_import_name_view;
            TextView textImportName = ViewBindings.findChildViewById(rootView, id);
            if (textImportName == null) {
                break missingId;
            }

            id = R.id.text_import_play_view;
            // If a view with text_import_play_view exists but is not a JBUIAlphaImageView, the
            // inferred cast throws ClassCastException instead of reaching the null check.
            JBUIAlphaImageView textImportPlay = ViewBindings.findChildViewById(rootView, id);
            if (textImportPlay == null) {
                break missingId;
            }

            return new TextImportItemBinding((ConstraintLayout) rootView, textImportButton, textImportDesc, textImportName, textImportPlay);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as an unchecked NullPointerException, so it reaches the caller of bind or inflate
        // unless that caller catches it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
