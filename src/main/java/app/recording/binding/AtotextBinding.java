/*
 * Gives callers typed, non-null references to the views of the record_activity_audio_to_text
 * layout. Either inflate overload inflates that layout and passes its root to bind. bind looks up
 * each required child by id in a fixed order and calls the constructor only after every lookup has
 * succeeded. The constructor just stores the views in final fields, and getRoot hands back the
 * LinearLayout root. A layout lacking any one of the ids makes bind throw rather than return a
 * partly filled binding, so an instance never exists with a null field.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.zalnevan.jbui.round.JBUIRoundConstraintLayout;
import com.elravia.recording.AppResources;
import com.elravia.recording.usual.widget.XsrdCommonEmptyView;
import com.elravia.recording.usual.widget.XsrdCommonLoadingView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AtotextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final XsrdCommonEmptyView emptyView;

    @NonNull
    public final JBUIAlphaTextView importView;

    @NonNull
    public final XsrdCommonLoadingView loadingView;

    /**
     * The noVip views and novipTipsContainer are required like every other field: bind fails if
     * any of their ids is absent from the layout, whatever visibility the screen later gives them.
     */
    @NonNull
    public final ImageView noVipCrown;

    @NonNull
    public final TextView noVipDesc1;

    @NonNull
    public final TextView noVipDesc2;

    @NonNull
    public final TextView noVipLeftTime;

    @NonNull
    public final JBUIAlphaImageView noVipOpenvip;

    @NonNull
    public final JBUIRoundConstraintLayout novipTipsContainer;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Typed as plain View because bind applies no cast to it, so any view class carrying this id
     * fills the field.
     */
    @NonNull
    public final View atotextStatusBar;

    @NonNull
    public final JBUIAlphaImageView titleBack;

    @NonNull
    public final TextView titleView;

    /**
     * Parameters come in a different order from the field declarations and must line up with the
     * argument list in bind. Several share the TextView or JBUIAlphaImageView type, so swapping
     * two would still compile yet store the wrong view in each field.
     */
    public AtotextBinding(
        @NonNull LinearLayout rootView,
        @NonNull XsrdCommonEmptyView atotextEmptyView,
        @NonNull JBUIAlphaTextView atotextImportView,
        @NonNull XsrdCommonLoadingView atotextLoadingView,
        @NonNull JBUIRoundConstraintLayout atotextNovipTipsContainer,
        @NonNull RecyclerView atotextRecyclerView,
        @NonNull View atotextStatusBar,
        @NonNull JBUIAlphaImageView atotextTitleBack,
        @NonNull TextView atotextTitleView,
        @NonNull ImageView noVipCrownView,
        @NonNull TextView noVipDesc1View,
        @NonNull TextView noVipDesc2View,
        @NonNull TextView noVipLeftTime,
        @NonNull JBUIAlphaImageView noVipOpenvipView
    ) {
        this.rootView = rootView;
        this.emptyView = atotextEmptyView;
        this.importView = atotextImportView;
        this.loadingView = atotextLoadingView;
        this.novipTipsContainer = atotextNovipTipsContainer;
        this.recyclerView = atotextRecyclerView;
        this.atotextStatusBar = atotextStatusBar;
        this.titleBack = atotextTitleBack;
        this.titleView = atotextTitleView;
        this.noVipCrown = noVipCrownView;
        this.noVipDesc1 = noVipDesc1View;
        this.noVipDesc2 = noVipDesc2View;
        this.noVipLeftTime = noVipLeftTime;
        this.noVipOpenvip = noVipOpenvipView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AtotextBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor given layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AtotextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false makes the call return the layout root itself; attach true
        // would return parent, and bind would then search the wrong view. A non-null parent still
        // supplies the root's layout params.
        View root = inflater.inflate(AppResources.layout.record_activity_audio_to_text, parent, false);
        // Attaching is done here instead; passing true with a null parent fails at addView with
        // NullPointerException, so a parent is required in that case.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AtotextBinding bind(@NonNull View rootView) {
        // id holds the first view id that could not be found
        int id;
        // Every failed lookup leaves this labelled block with a single break and falls through to
        // the error path below; the return inside is reached only when all lookups found their
        // view.
        missingId: {
            // id is overwritten before each lookup, so after a break it still names the view that
            // was missing. Since lookups run in this order, a layout lacking both the empty view
            // and the recycler view reports only the empty view.
            id = AppResources.id.atotext_empty_view;
            // A view with this id but of another class throws ClassCastException here instead of
            // the missing-view error.
            XsrdCommonEmptyView atotextEmptyView = (XsrdCommonEmptyView) ViewBindings.findChildViewById(rootView, id);
            if (atotextEmptyView == null) {
                break missingId;
            }

            id = AppResources.id.atotext_import_view;
            JBUIAlphaTextView atotextImportView = (JBUIAlphaTextView) ViewBindings.findChildViewById(rootView, id);
            if (atotextImportView == null) {
                break missingId;
            }

            id = AppResources.id.atotext_loading_view;
            XsrdCommonLoadingView atotextLoadingView = (XsrdCommonLoadingView) ViewBindings.findChildViewById(rootView,
                    id);
            if (atotextLoadingView == null) {
                break missingId;
            }

            id = AppResources.id.atotext_novip_tips_container;
            JBUIRoundConstraintLayout atotextNovipTipsContainer =
                    (JBUIRoundConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (atotextNovipTipsContainer == null) {
                break missingId;
            }

            id = AppResources.id.atotext_recycler_view;
            RecyclerView atotextRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (atotextRecyclerView == null) {
                break missingId;
            }

            id = AppResources.id.atotext_status_bar;
            View atotextStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (atotextStatusBar == null) {
                break missingId;
            }

            id = AppResources.id.atotext_title_back;
            JBUIAlphaImageView atotextTitleBack = (JBUIAlphaImageView) ViewBindings.findChildViewById(rootView, id);
            if (atotextTitleBack == null) {
                break missingId;
            }

            id = AppResources.id.atotext_title_view;
            TextView atotextTitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (atotextTitleView == null) {
                break missingId;
            }

            id = AppResources.id.no_vip_crown_view;
            ImageView noVipCrown = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (noVipCrown == null) {
                break missingId;
            }

            id = AppResources.id.no_vip_desc1_view;
            TextView noVipDesc1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noVipDesc1 == null) {
                break missingId;
            }

            id = AppResources.id.no_vip_desc2_view;
            TextView noVipDesc2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noVipDesc2 == null) {
                break missingId;
            }

            id = AppResources.id.no_vip_left_time;
            TextView noVipLeftTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noVipLeftTime == null) {
                break missingId;
            }

            id = AppResources.id.no_vip_openvip_view;
            JBUIAlphaImageView noVipOpenvip = (JBUIAlphaImageView) ViewBindings.findChildViewById(rootView, id);
            if (noVipOpenvip == null) {
                break missingId;
            }

            // Requires the layout's top-level element to be a LinearLayout, or this cast throws;
            // arguments follow the constructor's parameter order, not the field order.
            return new AtotextBinding((LinearLayout) rootView, atotextEmptyView, atotextImportView,
                    atotextLoadingView, atotextNovipTipsContainer, atotextRecyclerView, atotextStatusBar,
                    atotextTitleBack, atotextTitleView, noVipCrown, noVipDesc1, noVipDesc2, noVipLeftTime,
                    noVipOpenvip);
        }
        // Reached only through a break; getResourceName turns the numeric id into its full
        // package:type/entry name so the message shows which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
