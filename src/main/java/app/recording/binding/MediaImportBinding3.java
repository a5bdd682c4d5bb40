/*
 * Binds the local media import layout, a LinearLayout holding a category tab widget and a
 * ViewPager2. The inflate overloads create the view and then hand it to bind. bind checks that
 * both children exist before it constructs the binding.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.elravia.recording.AppResources;
import com.elravia.recording.module.imported.widget.XsCategoryTabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 本地媒体导入（record_fragment_bgm_local.xml）
 */
public final class MediaImportBinding3 implements ViewBinding {

    @NonNull
    public static MediaImportBinding3 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation always passes false for attaching and adds the view manually afterwards. With
     * attachToParent true, parent must not be null.
     */
    @NonNull
    public static MediaImportBinding3 inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(AppResources.layout.record_fragment_bgm_local, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MediaImportBinding3 bind(@NonNull View rootView) {
        int viewId = AppResources.id.media_import_category_tab;
        XsCategoryTabWidget categoryTab = (XsCategoryTabWidget) ViewBindings.findChildViewById(rootView, viewId);
        if (categoryTab != null) {
            viewId = AppResources.id.media_import_view_pager;
            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, viewId);
            if (viewPager != null) {
                // The root must really be a LinearLayout. Otherwise the cast throws before the
                // binding is created.
                return new MediaImportBinding3((LinearLayout) rootView, categoryTab, viewPager);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final XsCategoryTabWidget categoryTab;

    @NonNull
    public final ViewPager2 viewPager;

    public MediaImportBinding3(
            @NonNull LinearLayout root,
            @NonNull XsCategoryTabWidget categoryTab,
            @NonNull ViewPager2 viewPager
    ) {
        this.root = root;
        this.categoryTab = categoryTab;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
