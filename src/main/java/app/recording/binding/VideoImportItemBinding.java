/*
 * Binds the video import item layout: a ConstraintLayout root that holds a JBUIRoundTextView
 * button, two TextViews, a JBUIRoundFrameLayout and an ImageView. inflate builds the tree and
 * hands it to bind. bind resolves the five children in a fixed order and creates the binding only
 * if all are present; otherwise it throws naming the first missing id. Because every field is
 * final, a binding stays tied to the tree it was built from.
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

import com.zalnevan.jbui.round.JBUIRoundFrameLayout;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.R;

public final class VideoImportItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final JBUIRoundTextView videoImportButton;

    @NonNull
    public final TextView videoImportDesc;

    @NonNull
    public final TextView videoImportName;

    /**
     * Typed as JBUIRoundFrameLayout, not an ImageView, so code using this field gets a container
     * view.
     */
    @NonNull
    public final JBUIRoundFrameLayout videoImportPlay;

    /**
     * Found by id video_import_video_image, so unlike the other fields its name is not the id
     * minus the _view suffix. It is also the last constructor argument.
     */
    @NonNull
    public final ImageView videoImportImage;

    /**
     * The desc and name parameters are both TextView, so an argument order mistake between them
     * still compiles. The image comes last, after the play container.
     */
    public VideoImportItemBinding(@NonNull ConstraintLayout rootView, @NonNull JBUIRoundTextView videoImportButtonView, @NonNull TextView videoImportDescView, @NonNull TextView videoImportNameView, @NonNull JBUIRoundFrameLayout videoImportPlayView, @NonNull ImageView videoImportVideoImage) {
        this.root = rootView;
        this.videoImportButton = videoImportButtonView;
        this.videoImportDesc = videoImportDescView;
        this.videoImportName = videoImportNameView;
        this.videoImportPlay = videoImportPlayView;
        this.videoImportImage = videoImportVideoImage;
    }

    @NonNull
    public static VideoImportItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params for the root; attachToRoot stays
        // false so the item root, not the parent, is returned and bound.
        View root = inflater.inflate(R.layout.record_item_video_import_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoImportItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate with a null parent and no attaching, so the root's layout_ attributes
        // are dropped until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoImportItemBinding bind(@NonNull View rootView) {
        // Holds the id being looked up; the image is tried last, so its absence is reported only
        // when the other four were all found.
        int id;
        missingId:
        {
            id = R.id.video_import_button_view;
            JBUIRoundTextView videoImportButton = ViewBindings.findChildViewById(rootView, id);
            if (videoImportButton == null) {
                break missingId;
            }

            id = R.id.video_import_desc_view;
            TextView videoImportDesc = ViewBindings.findChildViewById(rootView, id);
            if (videoImportDesc == null) {
                break missingId;
            }

            id = R.id.video_import_name_view;
            TextView videoImportName = ViewBindings.findChildViewById(rootView, id);
            if (videoImportName == null) {
                break missingId;
            }

            id = R.id.video_import_play_view;
            JBUIRoundFrameLayout videoImportPlay = ViewBindings.findChildViewById(rootView, id);
            if (videoImportPlay == null) {
                break missingId;
            }

            // A view with this id of a class other than ImageView throws ClassCastException at
            // this assignment and never reaches the null check.
            id = R.id.video_import_video_image;
            ImageView videoImportVideoImage = ViewBindings.findChildViewById(rootView, id);
            if (videoImportVideoImage == null) {
                break missingId;
            }

            // The constructor receives videoImportVideoImage and stores it as videoImportImage.
            return new VideoImportItemBinding((ConstraintLayout) rootView, videoImportButton, videoImportDesc, videoImportName, videoImportPlay, videoImportVideoImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only through a break, with id naming the first child that was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
