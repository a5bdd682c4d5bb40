/*
 * Gives typed access to the root and eight required children of the xsrd_dialog_tta_interval
 * layout, including an AppCompatSeekBar and two JBUIAlphaImageView controls. inflate creates the
 * tree and calls bind. bind resolves the eight IDs in a fixed order and throws, naming the first
 * one it cannot find. Otherwise it builds the binding with every field set.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elravia.recording.AppResources;

public final class TtaIntervalBinding implements ViewBinding {
    @NonNull
    public final com.zalnevan.jbui.round.JBUIRoundLinearLayout root;

    /**
     * batchView is found under the ID tta_interval_batch and seekbarShowView under
     * tta_interval_seekbar_show. Field names and ID names differ there, so search by ID when
     * tracing these fields to the layout.
     */
    @NonNull
    public final com.zalnevan.jbui.alpha.JBUIAlphaLinearLayout batchView;

    @NonNull
    public final TextView cancelView;

    @NonNull
    public final TextView confirmView;

    @NonNull
    public final com.zalnevan.jbui.alpha.JBUIAlphaImageView minusView;

    @NonNull
    public final com.zalnevan.jbui.alpha.JBUIAlphaImageView plusView;

    /**
     * seekbar is declared as AppCompatSeekBar. If the layout element with this ID has another
     * type, the assignment in bind throws ClassCastException rather than yielding null.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatSeekBar seekbar;

    @NonNull
    public final TextView seekbarShowView;

    @NonNull
    public final TextView titleView;

    /**
     * The parameter names ttaIntervalBatch and ttaIntervalSeekbarShow map to batchView and
     * seekbarShowView. Nothing is validated here, so direct callers must supply non-null views in
     * this order.
     */
    public TtaIntervalBinding(@NonNull com.zalnevan.jbui.round.JBUIRoundLinearLayout rootView,
            @NonNull com.zalnevan.jbui.alpha.JBUIAlphaLinearLayout ttaIntervalBatch,
            @NonNull TextView ttaIntervalCancelView, @NonNull TextView ttaIntervalConfirmView,
            @NonNull com.zalnevan.jbui.alpha.JBUIAlphaImageView ttaIntervalMinusView,
            @NonNull com.zalnevan.jbui.alpha.JBUIAlphaImageView ttaIntervalPlusView,
            @NonNull androidx.appcompat.widget.AppCompatSeekBar ttaIntervalSeekbar,
            @NonNull TextView ttaIntervalSeekbarShow, @NonNull TextView ttaIntervalTitleView) {
        this.root = rootView;
        this.batchView = ttaIntervalBatch;
        this.cancelView = ttaIntervalCancelView;
        this.confirmView = ttaIntervalConfirmView;
        this.minusView = ttaIntervalMinusView;
        this.plusView = ttaIntervalPlusView;
        this.seekbar = ttaIntervalSeekbar;
        this.seekbarShowView = ttaIntervalSeekbarShow;
        this.titleView = ttaIntervalTitleView;
    }

    @Override
    @NonNull
    public com.zalnevan.jbui.round.JBUIRoundLinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TtaIntervalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TtaIntervalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation itself never attaches; attaching happens below only when attachToParent is
        // true. So inflate(inflater, null, true) throws NullPointerException at addView after the
        // layout has already been inflated.
        View root = inflater.inflate(AppResources.layout.xsrd_dialog_tta_interval, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TtaIntervalBinding bind(@NonNull View rootView) {
        // id keeps the ID of the view looked up last, for the error message
        int id;
        // Example: on a layout without tta_interval_plus_view, the batch, cancel, confirm and
        // minus lookups succeed. The fifth sets id to the plus ID and returns null, and the block
        // exits before the seek bar, its text or the title are looked up.
        missingId: {
            id = AppResources.id.tta_interval_batch;
            com.zalnevan.jbui.alpha.JBUIAlphaLinearLayout batchView = ViewBindings.findChildViewById(rootView, id);
            if (batchView == null) {
                break missingId;
            }

            id = AppResources.id.tta_interval_cancel_view;
            TextView cancelView = ViewBindings.findChildViewById(rootView, id);
            if (cancelView == null) {
                break missingId;
            }

            id = AppResources.id.tta_interval_confirm_view;
            TextView confirmView = ViewBindings.findChildViewById(rootView, id);
            if (confirmView == null) {
                break missingId;
            }

            id = AppResources.id.tta_interval_minus_view;
            com.zalnevan.jbui.alpha.JBUIAlphaImageView minusView = ViewBindings.findChildViewById(rootView, id);
            if (minusView == null) {
                break missingId;
            }

            id = AppResources.id.tta_interval_plus_view;
            com.zalnevan.jbui.alpha.JBUIAlphaImageView plusView = ViewBindings.findChildViewById(rootView, id);
            if (plusView == null) {
                break missingId;
            }

            id = AppResources.id.tta_interval_seekbar;
            androidx.appcompat.widget.AppCompatSeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
            if (seekbar == null) {
                break missingId;
            }

            id = AppResources.id.tta_interval_seekbar_show;
            TextView seekbarShowView = ViewBindings.findChildViewById(rootView, id);
            if (seekbarShowView == null) {
                break missingId;
            }

            id = AppResources.id.tta_interval_title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // The root cast requires the layout's top element to be a JBUIRoundLinearLayout. All
            // eight children are non-null here, because each null result broke out earlier.
            return new TtaIntervalBinding((com.zalnevan.jbui.round.JBUIRoundLinearLayout) rootView, batchView,
                    cancelView, confirmView, minusView, plusView, seekbar, seekbarShowView,
                    titleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
