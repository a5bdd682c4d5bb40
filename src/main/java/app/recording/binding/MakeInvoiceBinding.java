/*
 * Wraps one inflated invoice-form layout and exposes its fifteen child views plus its LinearLayout
 * root as final fields. Either inflate overload builds the view tree from
 * R.layout.record_activity_make_invoice and hands it to bind. bind looks up each child by id in a
 * fixed order and then calls the constructor once. Callers that already hold the tree can call
 * bind directly. No field is reassigned after construction, so one instance stays tied to the one
 * tree it was bound against.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.round.JBUIRoundLinearLayout;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.R;

public final class MakeInvoiceBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final JBUIRoundTextView buttonView;

    /**
     * Unlike its neighbours, this field keeps the make_invoice prefix of its id; the others drop
     * make_invoice or mi, e.g. id mi_email_edit_view is bound to emailEditView.
     */
    @NonNull
    public final View makeInvoiceStatusBar;

    @NonNull
    public final JBUIAlphaImageView titleBack;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final AppCompatEditText emailEditView;

    @NonNull
    public final TextView emailTitleView;

    @NonNull
    public final LinearLayout makeInvoiceContainer;

    @NonNull
    public final JBUIRoundLinearLayout selectTypeCompany;

    @NonNull
    public final LinearLayout selectTypeContainer;

    @NonNull
    public final JBUIRoundLinearLayout selectTypePersonal;

    @NonNull
    public final AppCompatEditText suihaoEditView;

    @NonNull
    public final ConstraintLayout suihaoInputView;

    @NonNull
    public final TextView suihaoTitleView;

    @NonNull
    public final AppCompatEditText taitouEditView;

    @NonNull
    public final TextView taitouTitleView;

    /**
     * Arguments are positional and several share a type (five TextView, three AppCompatEditText),
     * so swapping two of them still compiles but binds the wrong widget; keep this order in step
     * with the call at the end of bind. The NonNull annotations are not checked at run time, so a
     * direct call with null stores null.
     */
    public MakeInvoiceBinding(@NonNull LinearLayout rootView,
            @NonNull JBUIRoundTextView makeInvoiceButtonView,
            @NonNull View makeInvoiceStatusBar, @NonNull JBUIAlphaImageView makeInvoiceTitleBack,
            @NonNull TextView makeInvoiceTitleView, @NonNull AppCompatEditText miEmailEditView,
            @NonNull TextView miEmailTitleView, @NonNull LinearLayout miMakeInvoiceContainer,
            @NonNull JBUIRoundLinearLayout miSelectTypeCompany,
            @NonNull LinearLayout miSelectTypeContainer,
            @NonNull JBUIRoundLinearLayout miSelectTypePersonal,
            @NonNull AppCompatEditText miSuihaoEditView,
            @NonNull ConstraintLayout miSuihaoInputView, @NonNull TextView miSuihaoTitleView,
            @NonNull AppCompatEditText miTaitouEditView, @NonNull TextView miTaitouTitleView) {
        this.root = rootView;
        this.buttonView = makeInvoiceButtonView;
        this.makeInvoiceStatusBar = makeInvoiceStatusBar;
        this.titleBack = makeInvoiceTitleBack;
        this.titleView = makeInvoiceTitleView;
        this.emailEditView = miEmailEditView;
        this.emailTitleView = miEmailTitleView;
        this.makeInvoiceContainer = miMakeInvoiceContainer;
        this.selectTypeCompany = miSelectTypeCompany;
        this.selectTypeContainer = miSelectTypeContainer;
        this.selectTypePersonal = miSelectTypePersonal;
        this.suihaoEditView = miSuihaoEditView;
        this.suihaoInputView = miSuihaoInputView;
        this.suihaoTitleView = miSuihaoTitleView;
        this.taitouEditView = miTaitouEditView;
        this.taitouTitleView = miTaitouTitleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Same as the three-argument form with a null parent and no attaching, so the root gets no
     * layout params built against a parent.
     */
    @NonNull
    public static MakeInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MakeInvoiceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed even when attaching, because inflate with true would return the parent
        // instead of the layout root, and bind needs the root itself; a given parent still lets
        // the inflater build layout params that fit it.
        View root = inflater.inflate(R.layout.record_activity_make_invoice, parent, false);
        // attachToParent true needs a non-null parent, since addView is then called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup is checked right after it is made, and the first absent view ends the search, so
     * only one missing id is reported even when several are absent. Lookups run in alphabetical
     * order of id name: if both mi_email_title_view and mi_taitou_edit_view are absent, the
     * message names mi_email_title_view. A view whose class differs from the local's type throws
     * ClassCastException at that assignment instead, because findChildViewById is generic and the
     * cast happens at the call site.
     */
    @NonNull
    public static MakeInvoiceBinding bind(@NonNull View rootView) {
        // A failed lookup leaves the block with the id of the missing view.
        int id;
        // The label and the String missingId after the block share a name without clash, since
        // Java keeps labels in their own namespace; every break skips the return and lands on the
        // throw.
        missingId: {
            id = R.id.make_invoice_button_view;
            // findChildViewById searches the children of rootView and their subtrees, not rootView
            // itself, so an id set on the root would count as missing.
            JBUIRoundTextView makeInvoiceButtonView = ViewBindings.findChildViewById(rootView, id);
            if (makeInvoiceButtonView == null) {
                break missingId;
            }

            id = R.id.make_invoice_status_bar;
            View makeInvoiceStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (makeInvoiceStatusBar == null) {
                break missingId;
            }

            id = R.id.make_invoice_title_back;
            JBUIAlphaImageView makeInvoiceTitleBack = ViewBindings.findChildViewById(rootView, id);
            if (makeInvoiceTitleBack == null) {
                break missingId;
            }

            id = R.id.make_invoice_title_view;
            TextView makeInvoiceTitleView = ViewBindings.findChildViewById(rootView, id);
            if (makeInvoiceTitleView == null) {
                break missingId;
            }

            id = R.id.mi_email_edit_view;
            AppCompatEditText miEmailEditView = ViewBindings.findChildViewById(rootView, id);
            if (miEmailEditView == null) {
                break missingId;
            }

            id = R.id.mi_email_title_view;
            TextView miEmailTitleView = ViewBindings.findChildViewById(rootView, id);
            if (miEmailTitleView == null) {
                break missingId;
            }

            id = R.id.mi_make_invoice_container;
            LinearLayout miMakeInvoiceContainer = ViewBindings.findChildViewById(rootView, id);
            if (miMakeInvoiceContainer == null) {
                break missingId;
            }

            id = R.id.mi_select_type_company;
            JBUIRoundLinearLayout miSelectTypeCompany = ViewBindings.findChildViewById(rootView, id);
            if (miSelectTypeCompany == null) {
                break missingId;
            }

            id = R.id.mi_select_type_container;
            LinearLayout miSelectTypeContainer = ViewBindings.findChildViewById(rootView, id);
            if (miSelectTypeContainer == null) {
                break missingId;
            }

            id = R.id.mi_select_type_personal;
            JBUIRoundLinearLayout miSelectTypePersonal = ViewBindings.findChildViewById(rootView, id);
            if (miSelectTypePersonal == null) {
                break missingId;
            }

            id = R.id.mi_suihao_edit_view;
            AppCompatEditText miSuihaoEditView = ViewBindings.findChildViewById(rootView, id);
            if (miSuihaoEditView == null) {
                break missingId;
            }

            id = R.id.mi_suihao_input_view;
            ConstraintLayout miSuihaoInputView = ViewBindings.findChildViewById(rootView, id);
            if (miSuihaoInputView == null) {
                break missingId;
            }

            id = R.id.mi_suihao_title_view;
            TextView miSuihaoTitleView = ViewBindings.findChildViewById(rootView, id);
            if (miSuihaoTitleView == null) {
                break missingId;
            }

            id = R.id.mi_taitou_edit_view;
            AppCompatEditText miTaitouEditView = ViewBindings.findChildViewById(rootView, id);
            if (miTaitouEditView == null) {
                break missingId;
            }

            id = R.id.mi_taitou_title_view;
            TextView miTaitouTitleView = ViewBindings.findChildViewById(rootView, id);
            if (miTaitouTitleView == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException
            // if the root is not a LinearLayout, after every child check has already passed.
            return new MakeInvoiceBinding((LinearLayout) rootView, makeInvoiceButtonView,
                    makeInvoiceStatusBar, makeInvoiceTitleBack, makeInvoiceTitleView,
                    miEmailEditView, miEmailTitleView, miMakeInvoiceContainer, miSelectTypeCompany,
                    miSelectTypeContainer, miSelectTypePersonal, miSuihaoEditView,
                    miSuihaoInputView, miSuihaoTitleView, miTaitouEditView, miTaitouTitleView);
        }
        // getResourceName gives the full name in the form package:id/entry, e.g. ending in
        // id/mi_suihao_input_view when that view is absent, so the message names the layout id
        // rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
