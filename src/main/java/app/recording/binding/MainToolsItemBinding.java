/*
 * Wraps the main tools item layout, a rounded root that holds one image view and one text view.
 * inflate creates the tree, and bind resolves the two children by id. If either is absent, bind
 * throws with the missing id's resource name, so any binding it returns has both views set.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.round.JBUIRoundConstraintLayout;
import com.elravia.recording.R;

public final class MainToolsItemBinding implements ViewBinding {

    /**
     * Keeps the concrete round layout type, and getRoot returns it in place of ViewBinding's plain
     * View type so callers need no cast.
     */
    @NonNull
    public final JBUIRoundConstraintLayout root;

    @NonNull
    public final ImageView mainToolsImage;

    @NonNull
    public final TextView mainToolsText;

    /**
     * Stores the views exactly as given, with no null checks. Only bind guarantees that every
     * argument was actually found in the layout.
     */
    public MainToolsItemBinding(@NonNull JBUIRoundConstraintLayout rootView, @NonNull ImageView mainToolsImageView, @NonNull TextView mainToolsTextView) {
        this.root = rootView;
        this.mainToolsImage = mainToolsImageView;
        this.mainToolsText = mainToolsTextView;
    }

    @NonNull
    public static MainToolsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and attaches afterwards only when asked, so the method always returns
        // a binding over the item root.
        View root = inflater.inflate(R.layout.record_item_main_tools_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainToolsItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainToolsItemBinding bind(@NonNull View rootView) {
        // Tracks which id is being looked up; the image is tried first, so if both children are
        // absent the message names main_tools_image_view.
        int id;
        missingId:
        {
            id = R.id.main_tools_image_view;
            ImageView mainToolsImage = ViewBindings.findChildViewById(rootView, id);
            if (mainToolsImage == null) {
                break missingId;
            }

            id = R.id.main_tools_text_view;
            TextView mainToolsText = ViewBindings.findChildViewById(rootView, id);
            if (mainToolsText == null) {
                break missingId;
            }

            // Casting fails with ClassCastException if rootView is not a
            // JBUIRoundConstraintLayout, for example if some other view of the item is passed in
            // place of its root.
            return new MainToolsItemBinding((JBUIRoundConstraintLayout) rootView, mainToolsImage, mainToolsText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public JBUIRoundConstraintLayout getRoot() {
        return root;
    }
}
