/*
 * View binding for the novice_guide_fragment layout: inflate builds the view tree and hands it to
 * bind, which looks up four required children by id and wraps them with the ConstraintLayout root
 * in one object whose fields never change. A missing child stops construction with a
 * NullPointerException naming the first absent id, so callers never receive a partly bound
 * instance.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.zalnevan.jbui.widget.JBUIPagerIndicator;
import com.elravia.recording.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NoviceGuideFragmentBinding implements ViewBinding {
  @androidx.annotation.NonNull
  public final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final JBUIRoundTextView noviceGuideButtonView;

  @androidx.annotation.NonNull
  public final JBUIPagerIndicator noviceGuidePageIndicator;

  @androidx.annotation.NonNull
  public final JBUIRoundTextView noviceGuideSkipView;

  @androidx.annotation.NonNull
  public final ViewPager2 noviceGuideViewPager;

  /**
   * Stores the views as given with no checks; bind is the route that ensures none of them is null.
   */
  public NoviceGuideFragmentBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull JBUIRoundTextView noviceGuideButtonView,
      @androidx.annotation.NonNull JBUIPagerIndicator noviceGuidePageIndicator,
      @androidx.annotation.NonNull JBUIRoundTextView noviceGuideSkipView, @androidx.annotation.NonNull ViewPager2 noviceGuideViewPager) {
    this.rootView = rootView;
    this.noviceGuideButtonView = noviceGuideButtonView;
    this.noviceGuidePageIndicator = noviceGuidePageIndicator;
    this.noviceGuideSkipView = noviceGuideSkipView;
    this.noviceGuideViewPager = noviceGuideViewPager;
  }

  @androidx.annotation.NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static NoviceGuideFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and the root is added by hand afterwards, so the
   * returned binding wraps the inflated layout root rather than the parent; parent still supplies
   * layout params, and it must be non-null whenever attachToParent is true, or addView throws.
   */
  @androidx.annotation.NonNull
  public static NoviceGuideFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.novice_guide_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static NoviceGuideFragmentBinding bind(@androidx.annotation.NonNull View rootView) {
    // id is assigned before each lookup, so when the labeled block is left early it still holds
    // the id that failed, which the code after the block turns into a resource name.
    int id;
    missingId: {
      id = R.id.novice_guide_button_view;
      JBUIRoundTextView noviceGuideButtonView = (JBUIRoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (noviceGuideButtonView == null) {
        break missingId;
      }

      id = R.id.novice_guide_page_indicator;
      JBUIPagerIndicator noviceGuidePageIndicator = (JBUIPagerIndicator) ViewBindings.findChildViewById(rootView, id);
      if (noviceGuidePageIndicator == null) {
        break missingId;
      }

      id = R.id.novice_guide_skip_view;
      JBUIRoundTextView noviceGuideSkipView = (JBUIRoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (noviceGuideSkipView == null) {
        break missingId;
      }

      id = R.id.novice_guide_view_pager;
      ViewPager2 noviceGuideViewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (noviceGuideViewPager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a layout whose root has another type fails here with
      // ClassCastException instead of the missing-view error.
      return new NoviceGuideFragmentBinding((ConstraintLayout) rootView, noviceGuideButtonView,
          noviceGuidePageIndicator, noviceGuideSkipView, noviceGuideViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
