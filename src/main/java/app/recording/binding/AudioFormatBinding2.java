/*
 * Binds the views of the xsrd_dialog_audio_format layout: a JBUIRoundLinearLayout root holding a
 * title TextView, a RecyclerView and a confirm TextView. Callers either go through inflate, which
 * builds the view tree and hands its root to bind, or pass an already inflated root to bind
 * directly. bind looks each child up by id and builds the binding only once all three are found,
 * so every field of an instance that bind returns is set.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.jbui.round.JBUIRoundLinearLayout;
import com.elravia.recording.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AudioFormatBinding2 implements ViewBinding {
  @NonNull
  public final JBUIRoundLinearLayout rootView;

  @NonNull
  public final TextView confirmView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleView;

  public AudioFormatBinding2(@NonNull JBUIRoundLinearLayout rootView,
      @NonNull TextView audioFormatConfirmView,
      @NonNull RecyclerView audioFormatRecyclerView,
      @NonNull TextView audioFormatTitleView) {
    this.rootView = rootView;
    this.confirmView = audioFormatConfirmView;
    this.recyclerView = audioFormatRecyclerView;
    this.titleView = audioFormatTitleView;
  }

  @Override
  @NonNull
  public JBUIRoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioFormatBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioFormatBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that the returned view is the layout root. With
    // attach set to true, LayoutInflater would return parent instead, and bind would then search
    // the wrong view. parent is still passed so the root gets layout params from it.
    View root = inflater.inflate(R.layout.xsrd_dialog_audio_format, parent, false);
    // attachToParent true needs a non-null parent; the one-argument inflate avoids this by passing
    // null together with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioFormatBinding2 bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.audio_format_confirm_view;
      TextView confirmView = ViewBindings.findChildViewById(rootView, id);
      if (confirmView == null) {
        break missingId;
      }

      id = R.id.audio_format_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.audio_format_title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new AudioFormatBinding2((JBUIRoundLinearLayout) rootView, confirmView, recyclerView,
          titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
