package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.zalnevan.jbui.widget.JBUIPagerIndicator;
import com.elravia.recording.R;

import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

/**
 * Holds the views of the novice_guide_fragment layout; bind guarantees each one is non-null.
 */
public final class NoviceGuideFragmentBinding implements ViewBinding {
  @annotation.NonNull
  public final ConstraintLayout rootView;

  @annotation.NonNull
  public final JBUIRoundTextView noviceGuideButtonView;

  @annotation.NonNull
  public final JBUIPagerIndicator noviceGuidePageIndicator;

  @annotation.NonNull
  public final JBUIRoundTextView noviceGuideSkipView;

  @annotation.NonNull
  public final ViewPager2 noviceGuideViewPager;

  /**
   * Stores the views as given without checks; bind is what enforces that none is null.
   */
  public NoviceGuideFragmentBinding(@annotation.NonNull ConstraintLayout rootView,
      @annotation.NonNull JBUIRoundTextView noviceGuideButtonView,
      @annotation.NonNull JBUIPagerIndicator noviceGuidePageIndicator,
      @annotation.NonNull JBUIRoundTextView noviceGuideSkipView, @annotation.NonNull ViewPager2 noviceGuideViewPager) {
    this.rootView = rootView;
    this.noviceGuideButtonView = noviceGuideButtonView;
    this.noviceGuidePageIndicator = noviceGuidePageIndicator;
    this.noviceGuideSkipView = noviceGuideSkipView;
    this.noviceGuideViewPager = noviceGuideViewPager;
  }

  @annotation.NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a binding whose root is not attached to any parent.
   */
  @annotation.NonNull
  public static NoviceGuideFragmentBinding inflate(@annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation; addView attaches the root, and only
   * when attachToParent is true, which then needs a non-null parent.
   */
  @annotation.NonNull
  public static NoviceGuideFragmentBinding inflate(@annotation.NonNull LayoutInflater inflater,
      @annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.novice_guide_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in turn. id always holds the one being checked, so the first
   * missing view ends the block and is named in the exception.
   */
  @annotation.NonNull
  public static NoviceGuideFragmentBinding bind(@annotation.NonNull View rootView) {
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

      // The root itself must be a ConstraintLayout, or this cast throws.
      return new NoviceGuideFragmentBinding((ConstraintLayout) rootView, noviceGuideButtonView,
          noviceGuidePageIndicator, noviceGuideSkipView, noviceGuideViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
