/*
 * Holds the twenty-five child views of the realtime recording layout, plus its LinearLayout root,
 * as final fields for screen code to read and update. inflate builds the tree from
 * R.layout.record_activity_recording_realtime and passes it to bind. bind finds each child by id
 * and stops at the first absent one. If every child is present, it hands all of them to the
 * constructor in one positional call. The instance never reassigns its references, so it stays
 * tied to the single tree it was bound against.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.zalnevan.jbui.round.JBUIRoundConstraintLayout;
import com.zalnevan.jbui.round.JBUIRoundEditText;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.R;
import com.elravia.recording.usual.widget.XsrdCommonWaveView;

public final class RecordingRealtimeBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    /**
     * Field names drop the recording_realt prefix of their ids, e.g. recording_realt_content_view
     * becomes contentView; only recordingRealtStatusBar keeps it.
     */
    @NonNull
    public final NestedScrollView contentScrollView;

    @NonNull
    public final JBUIRoundEditText contentView;

    @NonNull
    public final JBUIRoundTextView copyView;

    @NonNull
    public final ImageView crownView;

    @NonNull
    public final JBUIAlphaImageView denoiseView;

    @NonNull
    public final LinearLayout emptyContainer;

    @NonNull
    public final TextView hourInd;

    @NonNull
    public final TextView minuteInd;

    @NonNull
    public final TextView noVipDesc1View;

    @NonNull
    public final TextView noVipDesc2View;

    @NonNull
    public final TextView noVipLeftTime;

    /**
     * Spelled novip, unlike the noVip fields above, because each name follows its own id:
     * recording_realt_novip_tips_container versus recording_realt_no_vip_desc1_view and its
     * siblings.
     */
    @NonNull
    public final JBUIRoundConstraintLayout novipTipsContainer;

    @NonNull
    public final JBUIAlphaImageView openvipView;

    @NonNull
    public final JBUIRoundTextView saveView;

    @NonNull
    public final JBUIAlphaTextView sceneView;

    @NonNull
    public final ImageView startView;

    @NonNull
    public final View recordingRealtStatusBar;

    @NonNull
    public final LinearLayout timeContainer;

    @NonNull
    public final TextView timeHour;

    @NonNull
    public final TextView timeMinute;

    @NonNull
    public final TextView timeSecond;

    @NonNull
    public final JBUIAlphaImageView titleBack;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView vipTipsContainer;

    /**
     * Its lookup is the last one in bind, so it is only checked after all twenty-four other views
     * were found.
     */
    @NonNull
    public final XsrdCommonWaveView waveView;

    /**
     * Twenty-six positional arguments, ten of them TextView, three JBUIAlphaImageView and two each
     * of ImageView, JBUIRoundTextView and child LinearLayout. A swap between same-typed ones still
     * compiles yet binds, say, timeMinute to the view with id recording_realt_time_second. Keep
     * this order matching the return in bind.
     */
    public RecordingRealtimeBinding(@NonNull LinearLayout rootView,
            @NonNull NestedScrollView recordingRealtContentScrollView,
            @NonNull JBUIRoundEditText recordingRealtContentView,
            @NonNull JBUIRoundTextView recordingRealtCopyView,
            @NonNull ImageView recordingRealtCrownView,
            @NonNull JBUIAlphaImageView recordingRealtDenoiseView,
            @NonNull LinearLayout recordingRealtEmptyContainer,
            @NonNull TextView recordingRealtHourInd, @NonNull TextView recordingRealtMinuteInd,
            @NonNull TextView recordingRealtNoVipDesc1View,
            @NonNull TextView recordingRealtNoVipDesc2View,
            @NonNull TextView recordingRealtNoVipLeftTime,
            @NonNull JBUIRoundConstraintLayout recordingRealtNovipTipsContainer,
            @NonNull JBUIAlphaImageView recordingRealtOpenvipView,
            @NonNull JBUIRoundTextView recordingRealtSaveView,
            @NonNull JBUIAlphaTextView recordingRealtSceneView,
            @NonNull ImageView recordingRealtStartView, @NonNull View recordingRealtStatusBar,
            @NonNull LinearLayout recordingRealtTimeContainer,
            @NonNull TextView recordingRealtTimeHour, @NonNull TextView recordingRealtTimeMinute,
            @NonNull TextView recordingRealtTimeSecond,
            @NonNull JBUIAlphaImageView recordingRealtTitleBack,
            @NonNull TextView recordingRealtTitleView,
            @NonNull TextView recordingRealtVipTipsContainer,
            @NonNull XsrdCommonWaveView recordingRealtWaveView) {
        this.root = rootView;
        this.contentScrollView = recordingRealtContentScrollView;
        this.contentView = recordingRealtContentView;
        this.copyView = recordingRealtCopyView;
        this.crownView = recordingRealtCrownView;
        this.denoiseView = recordingRealtDenoiseView;
        this.emptyContainer = recordingRealtEmptyContainer;
        this.hourInd = recordingRealtHourInd;
        this.minuteInd = recordingRealtMinuteInd;
        this.noVipDesc1View = recordingRealtNoVipDesc1View;
        this.noVipDesc2View = recordingRealtNoVipDesc2View;
        this.noVipLeftTime = recordingRealtNoVipLeftTime;
        this.novipTipsContainer = recordingRealtNovipTipsContainer;
        this.openvipView = recordingRealtOpenvipView;
        this.saveView = recordingRealtSaveView;
        this.sceneView = recordingRealtSceneView;
        this.startView = recordingRealtStartView;
        this.recordingRealtStatusBar = recordingRealtStatusBar;
        this.timeContainer = recordingRealtTimeContainer;
        this.timeHour = recordingRealtTimeHour;
        this.timeMinute = recordingRealtTimeMinute;
        this.timeSecond = recordingRealtTimeSecond;
        this.titleBack = recordingRealtTitleBack;
        this.titleView = recordingRealtTitleView;
        this.vipTipsContainer = recordingRealtVipTipsContainer;
        this.waveView = recordingRealtWaveView;
    }

    /**
     * Returns the same object bind was given, narrowed to LinearLayout; the ViewBinding interface
     * only promises a View, so callers using this class directly get the narrower type.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Delegates with a null parent and attachToParent false, so nothing is attached and the root's
     * layout params are not built against any parent.
     */
    @NonNull
    public static RecordingRealtimeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecordingRealtimeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false: with true, inflate would return parent, and
        // bind would then search and cast the parent instead of this layout's root. A given parent
        // still lets the inflater create fitting layout params.
        View root = inflater.inflate(R.layout.record_activity_recording_realtime, parent, false);
        // Attaching is done by hand after inflation and needs a non-null parent, since
        // parent.addView is called without a check in this branch.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Twenty-five lookups run in alphabetical order of id name, each checked before the next, and
     * the first absent view ends the search. For example, if both recording_realt_save_view and
     * recording_realt_wave_view are absent, only the save view is reported. A view of the wrong
     * class throws ClassCastException at its assignment, because findChildViewById is generic and
     * the cast is made here.
     */
    @NonNull
    public static RecordingRealtimeBinding bind(@NonNull View rootView) {
        // A failed lookup leaves the block with the id of the missing view.
        int id;
        // The label and the String missingId declared after the block share a name without
        // conflict, since Java keeps labels in a separate namespace; each break jumps past the
        // return straight to the throw.
        missingId: {
            id = R.id.recording_realt_content_scroll_view;
            // findChildViewById looks through the children of rootView and their subtrees, not
            // rootView itself, so an id on the root would count as missing.
            NestedScrollView recordingRealtContentScrollView = ViewBindings.findChildViewById(rootView, id);
            if (recordingRealtContentScrollView == null) {
                break missingId;
            }

            id = R.id.recording_realt_content_view;
            JBUIRoundEditText recordingRealtContentView = ViewBindings.findChildViewById(rootView, id);
            if (recordingRealtContentView == null) {
                break missingId;
            }

            id = R.id.recording_realt_copy_view;
            JBUIRoundTextView recordingRealtCopyView = ViewBindings.findChildViewById(rootView, id);
            if (recordingRealtCopyView == null) {
                break missingId;
            }

            id = R.id.recording_realt_crown_view;
            ImageView recordingRealtCrownView = ViewBindings.findChildViewById(rootView, id);
            if (recordingRealtCrownView == null) {
                break missingId;
            }

            id = R.id.recording_realt_denoise_view;
            JBUIAlphaImageView recordingRealtDenoiseView = ViewBindings.findChildViewById(rootView, id);
            if (recordingRealtDenoiseView == null) {
                break missingId;
            }

            id = R.id.recording_realt_empty_container;
            LinearLayout recordingRealtEmptyContainer = ViewBindings.findChildViewById(rootView, id);
            if (recordingRealtEmptyContainer == null) {
                break missingId;
            }

            // hour_ind and minute_ind are looked up apart from time_hour and time_minute further
            // down; both pairs must exist in the layout for bind to succeed.
            id = R.id.recording_realt_hour_ind;
            TextView recordingRealtHourInd = ViewBindings.findChildViewById(rootView, id);
            if (recordingRealtHourInd == null) {
                break missingId;
            }

            id = R.id.recording_realt_minute_ind;
            TextView recordingRealtMinuteInd = ViewBindings.findChildViewById(rootView, id);
            if (recordingRealtMinuteInd == null) {
                break missingId;
            }

            id = R.id.recording_realt_no_vip_desc1_view;
            TextView recordingRealtNoVipDesc1View = ViewBindings.findChildViewById(rootView, id);
            if (recordingRealtNoVipDesc1View == null) {
                break missingId;
            }

            id = R.id.recording_realt_no_vip_desc2_view;
            TextView recordingRealtNoVipDesc2View = ViewBindings.findChildViewById(rootView, id);
            if (recordingRealtNoVipDesc2View == null) {
                break missingId;
            }

            id = R.id.recording_realt_no_vip_left_time;
            TextView recordingRealtNoVipLeftTime = ViewBindings.findChildViewById(rootView, id);
            if (recordingRealtNoVipLeftTime == null) {
                break missingId;
            }

            // Checked after the three no_vip lookups, so when one of those and this view are both
            // absent the message names the no_vip one.
            id = R.id.recording_realt_novip_tips_container;
            JBUIRoundConstraintLayout recordingRealtNovipTipsContainer = ViewBindings.findChildViewById(rootView, id);
            if (recordingRealtNovipTipsContainer == null) {
                break missingId;
            }

            id = R.id.recording_realt_openvip_view;
            JBUIAlphaImageView recordingRealtOpenvipView = ViewBindings.findChildViewById(rootView, id);
            if (recordingRealtOpenvipView == null) {
                break missingId;
            }

            id = R.id.recording_realt_save_view;
            JBUIRoundTextView recordingRealtSaveView = ViewBindings.findChildViewById(rootView, id);
            if (recordingRealtSaveView == null) {
                break missingId;
            }

            id = R.id.recording_realt_scene_view;
            JBUIAlphaTextView recordingRealtSceneView = ViewBindings.findChildViewById(rootView, id);
            if (recordingRealtSceneView == null) {
                break missingId;
            }

            id = R.id.recording_realt_start_view;
            ImageView recordingRealtStartView = ViewBindings.findChildViewById(rootView, id);
            if (recordingRealtStartView == null) {
                break missingId;
            }

            // Typed as plain View, so any view class in the layout satisfies this lookup and only
            // its absence can fail here.
            id = R.id.recording_realt_status_bar;
            View recordingRealtStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (recordingRealtStatusBar == null) {
                break missingId;
            }

            id = R.id.recording_realt_time_container;
            LinearLayout recordingRealtTimeContainer = ViewBindings.findChildViewById(rootView, id);
            if (recordingRealtTimeContainer == null) {
                break missingId;
            }

            id = R.id.recording_realt_time_hour;
            TextView recordingRealtTimeHour = ViewBindings.findChildViewById(rootView, id);
            if (recordingRealtTimeHour == null) {
                break missingId;
            }

            id = R.id.recording_realt_time_minute;
            TextView recordingRealtTimeMinute = ViewBindings.findChildViewById(rootView, id);
            if (recordingRealtTimeMinute == null) {
                break missingId;
            }

            id = R.id.recording_realt_time_second;
            TextView recordingRealtTimeSecond = ViewBindings.findChildViewById(rootView, id);
            if (recordingRealtTimeSecond == null) {
                break missingId;
            }

            id = R.id.recording_realt_title_back;
            JBUIAlphaImageView recordingRealtTitleBack = ViewBindings.findChildViewById(rootView, id);
            if (recordingRealtTitleBack == null) {
                break missingId;
            }

            id = R.id.recording_realt_title_view;
            TextView recordingRealtTitleView = ViewBindings.findChildViewById(rootView, id);
            if (recordingRealtTitleView == null) {
                break missingId;
            }

            // Bound as TextView despite the container name; a ViewGroup with this id would throw
            // ClassCastException here rather than be reported missing.
            id = R.id.recording_realt_vip_tips_container;
            TextView recordingRealtVipTipsContainer = ViewBindings.findChildViewById(rootView, id);
            if (recordingRealtVipTipsContainer == null) {
                break missingId;
            }

            id = R.id.recording_realt_wave_view;
            XsrdCommonWaveView recordingRealtWaveView = ViewBindings.findChildViewById(rootView, id);
            if (recordingRealtWaveView == null) {
                break missingId;
            }

            // Reached only when all twenty-five lookups found a view; the LinearLayout cast fails
            // with ClassCastException if the layout root is another class, after every child check
            // has already passed.
            return new RecordingRealtimeBinding((LinearLayout) rootView, recordingRealtContentScrollView, recordingRealtContentView, recordingRealtCopyView, recordingRealtCrownView, recordingRealtDenoiseView, recordingRealtEmptyContainer, recordingRealtHourInd, recordingRealtMinuteInd, recordingRealtNoVipDesc1View, recordingRealtNoVipDesc2View, recordingRealtNoVipLeftTime, recordingRealtNovipTipsContainer, recordingRealtOpenvipView, recordingRealtSaveView, recordingRealtSceneView, recordingRealtStartView, recordingRealtStatusBar, recordingRealtTimeContainer, recordingRealtTimeHour, recordingRealtTimeMinute, recordingRealtTimeSecond, recordingRealtTitleBack, recordingRealtTitleView, recordingRealtVipTipsContainer, recordingRealtWaveView);
        }
        // getResourceName yields package:id/entry, so an absent wave view gives a message ending
        // in id/recording_realt_wave_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
