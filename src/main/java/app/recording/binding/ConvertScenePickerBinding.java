/*
 * Binds the convert scene picker layout: a rounded root that holds a title, cancel and confirm
 * views, a tips text, two LinearLayout containers and two XsKiiSectionPicker children. inflate
 * builds the tree and hands it to bind. bind checks all eight children in declaration order before
 * it constructs anything, so a binding is either created with every field set or not created at
 * all. The fields are public and final and are read directly, with no accessors.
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

import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.zalnevan.jbui.round.JBUIRoundConstraintLayout;
import com.elravia.recording.R;
import com.elravia.recording.usual.picker.XsKiiSectionPicker;

/**
 * A view binding object for the {@link R.layout#xsrd_dialog_convert_scene_picker} layout.
 */
public final class ConvertScenePickerBinding implements ViewBinding {

    /**
     * Typed as JBUIRoundConstraintLayout because bind casts the passed view to this class; only
     * the root of this layout fits.
     */
    @NonNull
    public final JBUIRoundConstraintLayout root;

    @NonNull
    public final JBUIAlphaTextView ctSceneCancel;

    @NonNull
    public final JBUIAlphaTextView ctSceneConfirm;

    @NonNull
    public final TextView ctSceneNoMoreTips;

    @NonNull
    public final LinearLayout ctSceneSelectContainer;

    /**
     * The two XsKiiSectionPicker fields differ only in the id each was found by,
     * ct_scene_select_second or ct_scene_select_third. If those ids are swapped in the layout, the
     * fields swap silently and nothing fails.
     */
    @NonNull
    public final XsKiiSectionPicker ctSceneSelectSecond;

    @NonNull
    public final XsKiiSectionPicker ctSceneSelectThird;

    @NonNull
    public final LinearLayout ctSceneTabContainer;

    @NonNull
    public final TextView ctSceneTitle;

    /**
     * Argument order must follow the parameter list. The cancel and confirm views, the two
     * containers and the two pickers share types in pairs, so a misordered call still compiles but
     * binds the wrong views. No argument is null-checked.
     */
    public ConvertScenePickerBinding(@NonNull JBUIRoundConstraintLayout rootView, @NonNull JBUIAlphaTextView ctSceneCancelView, @NonNull JBUIAlphaTextView ctSceneConfirmView, @NonNull TextView ctSceneNoMoreTipsView, @NonNull LinearLayout ctSceneSelectContainerView, @NonNull XsKiiSectionPicker ctSceneSelectSecondView, @NonNull XsKiiSectionPicker ctSceneSelectThirdView, @NonNull LinearLayout ctSceneTabContainerView, @NonNull TextView ctSceneTitleView) {
        this.root = rootView;
        this.ctSceneCancel = ctSceneCancelView;
        this.ctSceneConfirm = ctSceneConfirmView;
        this.ctSceneNoMoreTips = ctSceneNoMoreTipsView;
        this.ctSceneSelectContainer = ctSceneSelectContainerView;
        this.ctSceneSelectSecond = ctSceneSelectSecondView;
        this.ctSceneSelectThird = ctSceneSelectThirdView;
        this.ctSceneTabContainer = ctSceneTabContainerView;
        this.ctSceneTitle = ctSceneTitleView;
    }

    @NonNull
    public static ConvertScenePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot is false gives the root layout params built from its
        // parent. Attaching is left to the explicit addView below.
        View root = inflater.inflate(R.layout.xsrd_dialog_convert_scene_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConvertScenePickerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to build layout params from, so the root's
        // layout_ attributes are dropped until the caller adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConvertScenePickerBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks out of this labelled block with id still set to the failing
        // resource. That skips the constructor and falls through to the throw below.
        missingId:
        {
            id = R.id.ct_scene_cancel_view;
            JBUIAlphaTextView ctSceneCancel = ViewBindings.findChildViewById(rootView, id);
            if (ctSceneCancel == null) {
                break missingId;
            }

            id = R.id.ct_scene_confirm_view;
            JBUIAlphaTextView ctSceneConfirm = ViewBindings.findChildViewById(rootView, id);
            if (ctSceneConfirm == null) {
                break missingId;
            }

            id = R.id.ct_scene_no_more_tips_view;
            TextView ctSceneNoMoreTips = ViewBindings.findChildViewById(rootView, id);
            if (ctSceneNoMoreTips == null) {
                break missingId;
            }

            id = R.id.ct_scene_select_container;
            LinearLayout ctSceneSelectContainer = ViewBindings.findChildViewById(rootView, id);
            if (ctSceneSelectContainer == null) {
                break missingId;
            }

            id = R.id.ct_scene_select_second;
            XsKiiSectionPicker ctSceneSelectSecond = ViewBindings.findChildViewById(rootView, id);
            if (ctSceneSelectSecond == null) {
                break missingId;
            }

            id = R.id.ct_scene_select_third;
            XsKiiSectionPicker ctSceneSelectThird = ViewBindings.findChildViewById(rootView, id);
            if (ctSceneSelectThird == null) {
                break missingId;
            }

            id = R.id.ct_scene_tab_container;
            LinearLayout ctSceneTabContainer = ViewBindings.findChildViewById(rootView, id);
            if (ctSceneTabContainer == null) {
                break missingId;
            }

            id = R.id.ct_scene_title_view;
            TextView ctSceneTitle = ViewBindings.findChildViewById(rootView, id);
            if (ctSceneTitle == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned a view of the expected type.
            return new ConvertScenePickerBinding((JBUIRoundConstraintLayout) rootView, ctSceneCancel, ctSceneConfirm, ctSceneNoMoreTips, ctSceneSelectContainer, ctSceneSelectSecond, ctSceneSelectThird, ctSceneTabContainer, ctSceneTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked NullPointerException, so unless the caller catches it, it propagates out of
        // both bind and inflate whenever the layout and this class disagree about the child ids.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public JBUIRoundConstraintLayout getRoot() {
        return root;
    }
}
