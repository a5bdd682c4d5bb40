/*
 * Gives callers typed, non-null references to the views of the record_activity_recording_local
 * layout. The inflate overloads inflate that layout without attaching it during inflation and pass
 * the root to bind. bind looks up each required child by id, in the same order as the constructor
 * parameters, and builds the binding only when every lookup succeeded. Otherwise bind throws,
 * naming the first id it could not find, so no instance ever holds a null field. After
 * construction the fields are final and getRoot returns the LinearLayout root.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.AppResources;
import com.elravia.recording.usual.widget.XsrdCommonWaveView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecordingLocalBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final JBUIRoundTextView cancelView;

    @NonNull
    public final JBUIAlphaImageView denoiseView;

    /**
     * hourInd and minuteInd are separate views from timeHour and timeMinute, each filled from its
     * own id, so the layout must contain all of them.
     */
    @NonNull
    public final TextView hourInd;

    @NonNull
    public final TextView minuteInd;

    @NonNull
    public final JBUIRoundTextView saveView;

    @NonNull
    public final JBUIAlphaImageView startView;

    /**
     * Plain View: bind applies no cast, so any view class with the status bar id fills it.
     */
    @NonNull
    public final View recordingLocalStatusBar;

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

    /**
     * The wave view's cast in bind requires the view with that id to be an XsrdCommonWaveView, or
     * ClassCastException is thrown there.
     */
    @NonNull
    public final XsrdCommonWaveView waveView;

    /**
     * Parameters follow the field order and the argument list in bind. Six of them are TextViews,
     * so swapping two in either place would still compile yet put each value in the wrong field.
     */
    public RecordingLocalBinding(
        @NonNull LinearLayout rootView,
        @NonNull JBUIRoundTextView recordingLocalCancelView,
        @NonNull JBUIAlphaImageView recordingLocalDenoiseView,
        @NonNull TextView recordingLocalHourInd,
        @NonNull TextView recordingLocalMinuteInd,
        @NonNull JBUIRoundTextView recordingLocalSaveView,
        @NonNull JBUIAlphaImageView recordingLocalStartView,
        @NonNull View recordingLocalStatusBar,
        @NonNull TextView recordingLocalTimeHour,
        @NonNull TextView recordingLocalTimeMinute,
        @NonNull TextView recordingLocalTimeSecond,
        @NonNull JBUIAlphaImageView recordingLocalTitleBack,
        @NonNull TextView recordingLocalTitleView,
        @NonNull XsrdCommonWaveView recordingLocalWaveView
    ) {
        this.rootView = rootView;
        this.cancelView = recordingLocalCancelView;
        this.denoiseView = recordingLocalDenoiseView;
        this.hourInd = recordingLocalHourInd;
        this.minuteInd = recordingLocalMinuteInd;
        this.saveView = recordingLocalSaveView;
        this.startView = recordingLocalStartView;
        this.recordingLocalStatusBar = recordingLocalStatusBar;
        this.timeHour = recordingLocalTimeHour;
        this.timeMinute = recordingLocalTimeMinute;
        this.timeSecond = recordingLocalTimeSecond;
        this.titleBack = recordingLocalTitleBack;
        this.titleView = recordingLocalTitleView;
        this.waveView = recordingLocalWaveView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecordingLocalBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root is not attached and gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecordingLocalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach false makes the call return the layout root instead of parent, which is the view
        // bind has to search; a non-null parent still supplies layout params.
        View root = inflater.inflate(AppResources.layout.record_activity_recording_local, parent, false);
        // Passing true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecordingLocalBinding bind(@NonNull View rootView) {
        // id holds the first view id that could not be found
        int id;
        // Each failed lookup breaks out of this labelled block to the throw below; the return at
        // its end runs only when every view was found.
        missingId: {
            // id is overwritten before each lookup, so after a break it holds the id that failed.
            // Lookups go in this order, so a layout missing both the cancel and wave views reports
            // the cancel view.
            id = AppResources.id.recording_local_cancel_view;
            // A view with this id but of another class throws ClassCastException here, not the
            // missing-view error.
            JBUIRoundTextView recordingLocalCancelView = (JBUIRoundTextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (recordingLocalCancelView == null) {
                break missingId;
            }

            id = AppResources.id.recording_local_denoise_view;
            JBUIAlphaImageView recordingLocalDenoiseView = (JBUIAlphaImageView) ViewBindings.findChildViewById(rootView,
                    id);
            if (recordingLocalDenoiseView == null) {
                break missingId;
            }

            id = AppResources.id.recording_local_hour_ind;
            TextView recordingLocalHourInd = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (recordingLocalHourInd == null) {
                break missingId;
            }

            id = AppResources.id.recording_local_minute_ind;
            TextView recordingLocalMinuteInd = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (recordingLocalMinuteInd == null) {
                break missingId;
            }

            id = AppResources.id.recording_local_save_view;
            JBUIRoundTextView recordingLocalSaveView = (JBUIRoundTextView) ViewBindings.findChildViewById(rootView, id);
            if (recordingLocalSaveView == null) {
                break missingId;
            }

            id = AppResources.id.recording_local_start_view;
            JBUIAlphaImageView recordingLocalStartView = (JBUIAlphaImageView) ViewBindings.findChildViewById(rootView,
                    id);
            if (recordingLocalStartView == null) {
                break missingId;
            }

            id = AppResources.id.recording_local_status_bar;
            View recordingLocalStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (recordingLocalStatusBar == null) {
                break missingId;
            }

            id = AppResources.id.recording_local_time_hour;
            TextView recordingLocalTimeHour = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (recordingLocalTimeHour == null) {
                break missingId;
            }

            id = AppResources.id.recording_local_time_minute;
            TextView recordingLocalTimeMinute = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (recordingLocalTimeMinute == null) {
                break missingId;
            }

            id = AppResources.id.recording_local_time_second;
            TextView recordingLocalTimeSecond = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (recordingLocalTimeSecond == null) {
                break missingId;
            }

            id = AppResources.id.recording_local_title_back;
            JBUIAlphaImageView recordingLocalTitleBack = (JBUIAlphaImageView) ViewBindings.findChildViewById(rootView,
                    id);
            if (recordingLocalTitleBack == null) {
                break missingId;
            }

            id = AppResources.id.recording_local_title_view;
            TextView recordingLocalTitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (recordingLocalTitleView == null) {
                break missingId;
            }

            // Last lookup; once it passes, every argument to the constructor is non-null.
            id = AppResources.id.recording_local_wave_view;
            XsrdCommonWaveView recordingLocalWaveView = (XsrdCommonWaveView) ViewBindings.findChildViewById(rootView,
                    id);
            if (recordingLocalWaveView == null) {
                break missingId;
            }

            // The root cast requires a LinearLayout top-level element.
            return new RecordingLocalBinding((LinearLayout) rootView, recordingLocalCancelView,
                    recordingLocalDenoiseView, recordingLocalHourInd, recordingLocalMinuteInd,
                    recordingLocalSaveView, recordingLocalStartView, recordingLocalStatusBar, recordingLocalTimeHour,
                    recordingLocalTimeMinute, recordingLocalTimeSecond, recordingLocalTitleBack, recordingLocalTitleView,
                    recordingLocalWaveView);
        }
        // Reached only after a break; getResourceName maps the numeric id back to its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
