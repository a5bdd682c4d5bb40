/*
 * Binds the splash layout. inflate inflates record_activity_splash without attaching it and
 * optionally adds it to parent. bind wraps the root, which is the only view this binding keeps.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elravia.recording.AppResources;

/**
 * Holds the root of record_activity_splash. The splash fragments are added to its
 * aspire_splash_fragment_container by id, so no child view is kept here.
 */
public final class SplashBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public SplashBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params here. Attaching happens below, and
    // only on request.
    View root = inflater.inflate(AppResources.layout.record_activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null root fails here with the message rootView.
    // Any other root is cast to FrameLayout, and a root of a different type throws
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SplashBinding((FrameLayout) rootView);
  }
}
