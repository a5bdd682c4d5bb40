/*
 * Binds the image-to-text screen's layout to a holder of typed view references: the crop view, the
 * scanning overlay with its cancel button, the title bar and four tool buttons. Both inflate
 * overloads inflate record_activity_image_to_text and pass its root to bind. bind looks up ten
 * required children and hands them, with the root as a FrameLayout, to the constructor. The holder
 * keeps these references and no other state. A layout missing any of those ids fails inside bind
 * with a NullPointerException naming the first missing one.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.AppResources;

import me.pqpo.smartcropperlib.view.CropImageView;

/**
 * bind is the only method here that creates an instance, and it fills all eleven fields from one
 * root; the public constructor takes its views as given, with no lookup.
 */
public final class ImageToTextBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final JBUIRoundTextView scanningCancel;

  @NonNull
  public final ConstraintLayout scanningView;

  /**
   * Named imageToTextStatusBar, while its constructor parameter is statusBar and bind fills it
   * from image_to_text_status_bar.
   */
  @NonNull
  public final View imageToTextStatusBar;

  @NonNull
  public final JBUIAlphaImageView titleBack;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final JBUIAlphaTextView toolsAuto;

  @NonNull
  public final JBUIAlphaTextView toolsScan;

  @NonNull
  public final JBUIAlphaTextView toolsTurnLeft;

  @NonNull
  public final JBUIAlphaTextView toolsTurnRight;

  public ImageToTextBinding(@NonNull FrameLayout rootView, @NonNull CropImageView cropImageView,
      @NonNull JBUIRoundTextView scanningCancel, @NonNull ConstraintLayout scanningView,
      @NonNull View statusBar, @NonNull JBUIAlphaImageView titleBack, @NonNull TextView titleView,
      @NonNull JBUIAlphaTextView toolsAuto, @NonNull JBUIAlphaTextView toolsScan,
      @NonNull JBUIAlphaTextView toolsTurnLeft, @NonNull JBUIAlphaTextView toolsTurnRight) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.scanningCancel = scanningCancel;
    this.scanningView = scanningView;
    this.imageToTextStatusBar = statusBar;
    this.titleBack = titleBack;
    this.titleView = titleView;
    this.toolsAuto = toolsAuto;
    this.toolsScan = toolsScan;
    this.toolsTurnLeft = toolsTurnLeft;
    this.toolsTurnRight = toolsTurnRight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageToTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageToTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here (third argument false); a non-null parent only supplies the
    // root's layout params, and attaching is done in the next step.
    View root = inflater.inflate(AppResources.layout.record_activity_image_to_text, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, or this call throws
      // NullPointerException; bind runs after attaching, so a missing id throws with the root
      // already added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Same as inflate(LayoutInflater), under the name its caller uses.
   */
  @NonNull
  public static ImageToTextBinding inflateDefault(@NonNull LayoutInflater inflater) {
    return inflate(inflater);
  }

  @NonNull
  public static ImageToTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each step sets id before searching, so at a break id holds the failing id; e.g. with the
    // crop view present and the cancel button absent, the message names
    // image_to_text_scanning_cancel and the later ids are never searched.
    missingId: {
      id = AppResources.id.image_to_text_crop_image_view;
      // The generic lookup casts its result to the declared local type, so a view with this id but
      // of another class throws ClassCastException instead of reaching the break.
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = AppResources.id.image_to_text_scanning_cancel;
      JBUIRoundTextView scanningCancel = ViewBindings.findChildViewById(rootView, id);
      if (scanningCancel == null) {
        break missingId;
      }

      id = AppResources.id.image_to_text_scanning_view;
      ConstraintLayout scanningView = ViewBindings.findChildViewById(rootView, id);
      if (scanningView == null) {
        break missingId;
      }

      id = AppResources.id.image_to_text_status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = AppResources.id.image_to_text_title_back;
      JBUIAlphaImageView titleBack = ViewBindings.findChildViewById(rootView, id);
      if (titleBack == null) {
        break missingId;
      }

      id = AppResources.id.image_to_text_title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = AppResources.id.image_to_text_tools_auto;
      JBUIAlphaTextView toolsAuto = ViewBindings.findChildViewById(rootView, id);
      if (toolsAuto == null) {
        break missingId;
      }

      id = AppResources.id.image_to_text_tools_scan;
      JBUIAlphaTextView toolsScan = ViewBindings.findChildViewById(rootView, id);
      if (toolsScan == null) {
        break missingId;
      }

      id = AppResources.id.image_to_text_tools_turn_left;
      JBUIAlphaTextView toolsTurnLeft = ViewBindings.findChildViewById(rootView, id);
      if (toolsTurnLeft == null) {
        break missingId;
      }

      id = AppResources.id.image_to_text_tools_turn_right;
      JBUIAlphaTextView toolsTurnRight = ViewBindings.findChildViewById(rootView, id);
      if (toolsTurnRight == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException even after all ten lookups succeeded.
      return new ImageToTextBinding((FrameLayout) rootView, cropImageView, scanningCancel,
          scanningView, statusBar, titleBack, titleView, toolsAuto, toolsScan, toolsTurnLeft,
          toolsTurnRight);
    }
    // Reached only by a break, since the block's normal end is the return above; getResourceName
    // turns the numeric id into the readable resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
