/*
 * Holds typed references to the views of one order-list item built from the record_item_my_order
 * layout, whose root is a JBUIRoundLinearLayout. Callers either use one of the inflate overloads,
 * both of which end in bind, or call bind on a view they already have. bind looks up all twelve
 * child views by ID and builds the binding only when every one is present. Otherwise it throws
 * with the resource name of the first ID it could not find. All fields are final, so a binding
 * mirrors the view tree it was built from and is never re-pointed.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnevan.jbui.round.JBUIRoundLinearLayout;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.elravia.recording.AppResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MyOrderItemBinding implements ViewBinding {
  /**
   * The layout's root, also returned by getRoot; bind obtains it by casting the view it is given.
   */
  @NonNull
  public final JBUIRoundLinearLayout rootView;

  @NonNull
  public final TextView copy;

  /**
   * makeInvoice is the only child typed as JBUIRoundTextView, while the rest are plain TextViews.
   * The lookup's result is cast to the declared type on assignment, so a view of another class
   * under that ID throws ClassCastException.
   */
  @NonNull
  public final JBUIRoundTextView makeInvoice;

  @NonNull
  public final TextView methodTitle;

  @NonNull
  public final TextView methodValue;

  @NonNull
  public final TextView orderNumber;

  @NonNull
  public final TextView orderTitle;

  @NonNull
  public final TextView paytimeTitle;

  @NonNull
  public final TextView paytimeValue;

  @NonNull
  public final TextView priceUnit;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final TextView state;

  @NonNull
  public final TextView vipTitle;

  /**
   * Stores the views as given without checking them. bind is the path that ensures each one is
   * non-null, so direct callers must keep that rule themselves.
   */
  public MyOrderItemBinding(@NonNull JBUIRoundLinearLayout rootView, @NonNull TextView copy,
      @NonNull JBUIRoundTextView makeInvoice, @NonNull TextView methodTitle,
      @NonNull TextView methodValue, @NonNull TextView orderNumber, @NonNull TextView orderTitle,
      @NonNull TextView paytimeTitle, @NonNull TextView paytimeValue, @NonNull TextView priceUnit,
      @NonNull TextView priceView, @NonNull TextView state, @NonNull TextView vipTitle) {
    this.rootView = rootView;
    this.copy = copy;
    this.makeInvoice = makeInvoice;
    this.methodTitle = methodTitle;
    this.methodValue = methodValue;
    this.orderNumber = orderNumber;
    this.orderTitle = orderTitle;
    this.paytimeTitle = paytimeTitle;
    this.paytimeValue = paytimeValue;
    this.priceUnit = priceUnit;
    this.priceView = priceView;
    this.state = state;
    this.vipTitle = vipTitle;
  }

  @Override
  @NonNull
  public JBUIRoundLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static MyOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated unattached. Passing parent only lets the inflater build layout
   * params for the root. The view is added to parent afterwards, and only when attachToParent is
   * true, before bind runs.
   */
  @NonNull
  public static MyOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.record_item_my_order, parent, false);
    // Adding the view here, instead of letting inflate attach it, keeps the value handed to bind
    // as the inflated root rather than parent, which is what inflate would return if it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyOrderItemBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // Each lookup below sets id first and breaks out of this block on null. Lookups run in order,
    // so only the first missing view is reported.
    missingId: {
      id = AppResources.id.my_order_item_copy;
      TextView copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = AppResources.id.my_order_item_make_invoice;
      JBUIRoundTextView makeInvoice = ViewBindings.findChildViewById(rootView, id);
      if (makeInvoice == null) {
        break missingId;
      }

      id = AppResources.id.my_order_item_method_title;
      TextView methodTitle = ViewBindings.findChildViewById(rootView, id);
      if (methodTitle == null) {
        break missingId;
      }

      id = AppResources.id.my_order_item_method_value;
      TextView methodValue = ViewBindings.findChildViewById(rootView, id);
      if (methodValue == null) {
        break missingId;
      }

      id = AppResources.id.my_order_item_order_number;
      TextView orderNumber = ViewBindings.findChildViewById(rootView, id);
      if (orderNumber == null) {
        break missingId;
      }

      id = AppResources.id.my_order_item_order_title;
      TextView orderTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderTitle == null) {
        break missingId;
      }

      id = AppResources.id.my_order_item_paytime_title;
      TextView paytimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (paytimeTitle == null) {
        break missingId;
      }

      id = AppResources.id.my_order_item_paytime_value;
      TextView paytimeValue = ViewBindings.findChildViewById(rootView, id);
      if (paytimeValue == null) {
        break missingId;
      }

      id = AppResources.id.my_order_item_price_unit;
      TextView priceUnit = ViewBindings.findChildViewById(rootView, id);
      if (priceUnit == null) {
        break missingId;
      }

      id = AppResources.id.my_order_item_price_view;
      TextView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = AppResources.id.my_order_item_state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = AppResources.id.my_order_item_vip_title;
      TextView vipTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the root to be a
      // JBUIRoundLinearLayout and throws ClassCastException otherwise.
      return new MyOrderItemBinding((JBUIRoundLinearLayout) rootView, copy, makeInvoice,
          methodTitle, methodValue, orderNumber, orderTitle, paytimeTitle, paytimeValue, priceUnit,
          priceView, state, vipTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name so the message names
    // the view. It throws Resources.NotFoundException if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
