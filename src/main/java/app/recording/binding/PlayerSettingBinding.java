/*
 * Creates or wraps a dialog layout rooted in a round linear layout. It exposes two alpha text
 * views, a SwitchButton, an XsrdAudioSpeedSeekBar and a TextView as final fields. Both inflate
 * overloads pass the inflated root to bind. bind finds the five children by id in a fixed order
 * and returns a binding only if every one exists. The first one missing ends the search with a
 * NullPointerException that carries its resource name.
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

import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.zalnevan.jbui.round.JBUIRoundLinearLayout;
import com.kyleduo.switchbutton.SwitchButton;
import com.elravia.recording.AppResources;
import com.elravia.recording.module.cynovia.detail.widget.XsrdAudioSpeedSeekBar;

public final class PlayerSettingBinding implements ViewBinding {
    @NonNull
    public final JBUIRoundLinearLayout rootView;

    @NonNull
    public final JBUIAlphaTextView cancelView;

    @NonNull
    public final JBUIAlphaTextView confirmView;

    @NonNull
    public final SwitchButton loopSwitch;

    @NonNull
    public final XsrdAudioSpeedSeekBar speedPicker;

    @NonNull
    public final TextView titleView;

    public PlayerSettingBinding(@NonNull JBUIRoundLinearLayout rootView,
            @NonNull JBUIAlphaTextView playerSettingCancelView,
            @NonNull JBUIAlphaTextView playerSettingConfirmView, @NonNull SwitchButton playerSettingLoopSwitchView,
            @NonNull XsrdAudioSpeedSeekBar playerSettingSpeedPickerView,
            @NonNull TextView playerSettingTitleView) {
        this.rootView = rootView;
        this.cancelView = playerSettingCancelView;
        this.confirmView = playerSettingConfirmView;
        this.loopSwitch = playerSettingLoopSwitchView;
        this.speedPicker = playerSettingSpeedPickerView;
        this.titleView = playerSettingTitleView;
    }

    @Override
    @NonNull
    public JBUIRoundLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerSettingBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach off lets root take layout params derived from
        // parent. Attaching then happens only on request.
        View root = inflater.inflate(AppResources.layout.xsrd_dialog_player_setting, parent, false);
        // When this is true, parent must be non-null, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerSettingBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // A failed lookup breaks out of this labeled block, skipping the return and reaching the
        // code that reports the missing id.
        missingId: {
            id = AppResources.id.player_setting_cancel_view;
            JBUIAlphaTextView cancelView = ViewBindings.findChildViewById(rootView, id);
            if (cancelView == null) {
                break missingId;
            }

            id = AppResources.id.player_setting_confirm_view;
            JBUIAlphaTextView confirmView = ViewBindings.findChildViewById(rootView, id);
            if (confirmView == null) {
                break missingId;
            }

            id = AppResources.id.player_setting_loop_switch_view;
            // findChildViewById searches below rootView and casts its result on assignment. A view
            // with this id that is not a SwitchButton throws ClassCastException here rather than
            // reaching the missing-id exception.
            SwitchButton loopSwitch = ViewBindings.findChildViewById(rootView, id);
            if (loopSwitch == null) {
                break missingId;
            }

            id = AppResources.id.player_setting_speed_picker_view;
            XsrdAudioSpeedSeekBar speedPicker = ViewBindings.findChildViewById(rootView, id);
            if (speedPicker == null) {
                break missingId;
            }

            id = AppResources.id.player_setting_title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // The cast needs the root to be a JBUIRoundLinearLayout, so a layout whose root is any
            // other type throws ClassCastException even after all five lookups succeed.
            return new PlayerSettingBinding((JBUIRoundLinearLayout) rootView, cancelView, confirmView,
                    loopSwitch, speedPicker, titleView);
        }
        // id names the lookup that failed. For example, if cancel, confirm and the switch are
        // found but the speed picker is not, the message names the speed picker's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
