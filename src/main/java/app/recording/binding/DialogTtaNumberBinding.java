/*
 * View binding for the number-reading dialog layout. It inflates a layout or takes an existing
 * root LinearLayout, looks up the three TextViews by id, and fails with the resource name of any
 * view that is absent.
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

import com.elravia.recording.AppResources;

/**
 * Holds the three choices of xsrd_dialog_tta_number_select: read a number digit by digit, as a
 * value, or as a telephone number.
 */
public final class DialogTtaNumberBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView digitsView;

  @NonNull
  public final TextView cardinalView;

  @NonNull
  public final TextView telephoneView;

  /**
   * The parameters keep the layout's id names, while the fields they fill are named for the
   * reading mode.
   */
  public DialogTtaNumberBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ttaNumberSelectNumber,
      @NonNull TextView ttaNumberSelectValue,
      @NonNull TextView ttaNumberSelectPhone) {
    this.rootView = rootView;
    this.digitsView = ttaNumberSelectNumber;
    this.cardinalView = ttaNumberSelectValue;
    this.telephoneView = ttaNumberSelectPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTtaNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTtaNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the root take the parent's layout
    // params; attaching happens separately, so passing attachToParent as true needs a non-null
    // parent.
    View root = inflater.inflate(AppResources.layout.xsrd_dialog_tta_number_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTtaNumberBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, so a break names the first missing view.
    int id;
    // Reaching the end of this block means all three views were found and the method returns; any
    // break skips to the throw below.
    missingId: {
      id = AppResources.id.tta_number_select_number;
      TextView ttaNumberSelectNumber = ViewBindings.findChildViewById(rootView, id);
      if (ttaNumberSelectNumber == null) {
        break missingId;
      }

      id = AppResources.id.tta_number_select_value;
      TextView ttaNumberSelectValue = ViewBindings.findChildViewById(rootView, id);
      if (ttaNumberSelectValue == null) {
        break missingId;
      }

      id = AppResources.id.tta_number_select_phone;
      TextView ttaNumberSelectPhone = ViewBindings.findChildViewById(rootView, id);
      if (ttaNumberSelectPhone == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind expects the layout's root view and not one of
      // its children.
      return new DialogTtaNumberBinding((LinearLayout) rootView, ttaNumberSelectNumber, ttaNumberSelectValue, ttaNumberSelectPhone);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
