/*
 * Binds the record_item_section_picker layout, whose views are inflated straight into a
 * caller-supplied parent. As a result, the binding's root is that parent rather than a view of its
 * own. bind needs only one child, the input TextView.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elravia.recording.AppResources;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SectionPickerItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView input;

  public SectionPickerItemBinding(@NonNull View rootView, @NonNull TextView input) {
    this.rootView = rootView;
    this.input = input;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is mandatory: the layout is inflated into it, and it becomes the root that bind
   * receives.
   */
  @NonNull
  public static SectionPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly so that a null parent fails with the message parent before any inflation
    // happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. That is why bind is then
    // called on parent and not on the return value.
    inflater.inflate(AppResources.layout.record_item_section_picker, parent);
    return bind(parent);
  }

  @NonNull
  public static SectionPickerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.id.kii_section_picker_input;
      TextView input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      // No cast here; the root is kept as a plain View.
      return new SectionPickerItemBinding(rootView, input);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
