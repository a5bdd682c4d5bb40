/*
 * Holds ready references to the five child views of the category tab layout and its
 * ConstraintLayout root, so callers can reach them without repeated lookups. Either inflate
 * overload builds the view tree and passes it to bind. bind looks up each child by id in a fixed
 * order and either builds the binding or throws, naming the first id it could not find. All fields
 * are final and set once in the constructor, so a binding never changes after bind returns it.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.round.JBUIRoundView;
import com.elravia.recording.R;

/**
 * A view binding object for the {@link R.layout#record_view_category_tab_view} layout.
 */
public final class CategoryTabBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView categoryTabCount;

    @NonNull
    public final LinearLayout categoryTabDescContainer;

    @NonNull
    public final ImageView categoryTabImage;

    @NonNull
    public final JBUIRoundView categoryTabIndicator;

    @NonNull
    public final TextView categoryTabText;

    public CategoryTabBinding(@NonNull ConstraintLayout rootView, @NonNull TextView viewCategoryTabCount, @NonNull LinearLayout viewCategoryTabDescContainer, @NonNull ImageView viewCategoryTabImage, @NonNull JBUIRoundView viewCategoryTabIndicator, @NonNull TextView viewCategoryTabText) {
        this.root = rootView;
        this.categoryTabCount = viewCategoryTabCount;
        this.categoryTabDescContainer = viewCategoryTabDescContainer;
        this.categoryTabImage = viewCategoryTabImage;
        this.categoryTabIndicator = viewCategoryTabIndicator;
        this.categoryTabText = viewCategoryTabText;
    }

    @NonNull
    public static CategoryTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attachToRoot false even when attaching, so the returned view
        // is the layout's own root and not the parent. Passing parent still lets the inflater turn
        // the root's layout_ attributes into matching layout params. When attachToParent is true,
        // parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.record_view_category_tab_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CategoryTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CategoryTabBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so that when the labelled block is left early,
        // the message below names exactly the view that was not found.
        int id;
        missingId:
        {
            id = R.id.view_category_tab_count;
            // findChildViewById infers its return type from this assignment, so a view that has
            // this id but is of another class fails with a ClassCastException rather than coming
            // back as null.
            TextView viewCategoryTabCount = ViewBindings.findChildViewById(rootView, id);
            if (viewCategoryTabCount == null) {
                break missingId;
            }

            id = R.id.view_category_tab_desc_container;
            LinearLayout viewCategoryTabDescContainer = ViewBindings.findChildViewById(rootView, id);
            if (viewCategoryTabDescContainer == null) {
                break missingId;
            }

            id = R.id.view_category_tab_image;
            ImageView viewCategoryTabImage = ViewBindings.findChildViewById(rootView, id);
            if (viewCategoryTabImage == null) {
                break missingId;
            }

            id = R.id.view_category_tab_indicator;
            JBUIRoundView viewCategoryTabIndicator = ViewBindings.findChildViewById(rootView, id);
            if (viewCategoryTabIndicator == null) {
                break missingId;
            }

            id = R.id.view_category_tab_text;
            TextView viewCategoryTabText = ViewBindings.findChildViewById(rootView, id);
            if (viewCategoryTabText == null) {
                break missingId;
            }

            // The cast assumes rootView is this layout's root; a root of any other view class
            // throws ClassCastException here.
            return new CategoryTabBinding((ConstraintLayout) rootView, viewCategoryTabCount, viewCategoryTabDescContainer, viewCategoryTabImage, viewCategoryTabIndicator, viewCategoryTabText);
        }
        // Reached only through a break. getResourceName returns the full package:type/entry form,
        // so a missing count view gives a message ending in id/view_category_tab_count.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
