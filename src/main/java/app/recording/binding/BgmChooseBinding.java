/*
 * Binds the record_activity_bgm_choose layout. Its LinearLayout root holds a status bar, a title
 * back view and a title view, a TabLayout, a ViewPager2, a loading view and a disable view, all
 * kept in final fields after one lookup pass. Both inflate overloads end in bind, so every entry
 * point runs the same checks. bind fails fast with a NullPointerException that names the first
 * absent id; otherwise every field is non-null.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.elravia.recording.AppResources;
import com.elravia.recording.usual.widget.XsrdCommonLoadingView;

public final class BgmChooseBinding implements ViewBinding {
    /**
     * The layout root. getRoot returns this same instance, so it is what a caller sets as content
     * or adds to a container.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final LinearLayout contentView;

    @NonNull
    public final JBUIAlphaTextView disableView;

    @NonNull
    public final XsrdCommonLoadingView loadingView;

    @NonNull
    public final View statusBar;

    @NonNull
    public final TabLayout tabView;

    @NonNull
    public final JBUIAlphaImageView titleBack;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Assigns the views without checks. Only bind proves that each one was found.
     */
    public BgmChooseBinding(@NonNull LinearLayout root, @NonNull LinearLayout contentView,
        @NonNull JBUIAlphaTextView disableView, @NonNull XsrdCommonLoadingView loadingView,
        @NonNull View statusBar, @NonNull TabLayout tabView, @NonNull JBUIAlphaImageView titleBack,
        @NonNull TextView titleView, @NonNull ViewPager2 viewPager) {
        this.root = root;
        this.contentView = contentView;
        this.disableView = disableView;
        this.loadingView = loadingView;
        this.statusBar = statusBar;
        this.tabView = tabView;
        this.titleBack = titleBack;
        this.titleView = titleView;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static BgmChooseBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false: the root is created detached, and its layout_*
        // attributes have no parent to resolve against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BgmChooseBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResources.layout.record_activity_bgm_choose, parent, false);
        // parent must be non-null here. It is added to after inflation so that the binding wraps
        // the layout root, not the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BgmChooseBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view, keeping its id for the error message.
        int id;
        // Eight lookups run in a fixed order, and the first null ends the block. A layout that
        // lacks both tabView and viewPager therefore reports only bgm_choose_tab_view.
        missingId: {
            id = AppResources.id.bgm_choose_content_view;
            LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = AppResources.id.bgm_choose_disable_view;
            JBUIAlphaTextView disableView = ViewBindings.findChildViewById(rootView, id);
            if (disableView == null) {
                break missingId;
            }

            id = AppResources.id.bgm_choose_loading_view;
            XsrdCommonLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = AppResources.id.bgm_choose_status_bar;
            View statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = AppResources.id.bgm_choose_tab_view;
            TabLayout tabView = ViewBindings.findChildViewById(rootView, id);
            if (tabView == null) {
                break missingId;
            }

            id = AppResources.id.bgm_choose_title_back;
            JBUIAlphaImageView titleBack = ViewBindings.findChildViewById(rootView, id);
            if (titleBack == null) {
                break missingId;
            }

            id = AppResources.id.bgm_choose_title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = AppResources.id.bgm_choose_view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // All eight children were found. The root must also be a LinearLayout, or the cast
            // throws ClassCastException.
            return new BgmChooseBinding((LinearLayout) rootView, contentView, disableView,
                loadingView, statusBar, tabView, titleBack, titleView, viewPager);
        }
        // Turns the numeric id into its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
