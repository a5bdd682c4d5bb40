/*
 * Holds direct references to the views of one screen layout with a LinearLayout root and
 * twenty-four required children, among them TextViews, an ImageView, a RecyclerView, a
 * LottieAnimationView and several JBUI round and alpha containers. Both inflate overloads build
 * the layout and then call bind, which looks up each child by id in a fixed order and builds the
 * holder only after all are found. The first child that is missing stops the lookups and is
 * reported by resource name in a NullPointerException. No instance is built until every reference
 * is in hand, so bind never yields a partly filled binding.
 */
package app.recording.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zalnevan.jbui.alpha.JBUIAlphaFrameLayout;
import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.round.JBUIRoundConstraintLayout;
import com.zalnevan.jbui.round.JBUIRoundLinearLayout;
import com.elravia.recording.AppResources;

public final class AudioTranslateBinding implements ViewBinding {
  /**
   * Set from the view handed to bind, so it is the same object the lookups searched under and the
   * one getRoot returns.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView crownView;

  @NonNull
  public final LinearLayout emptyView;

  /**
   * The from and to fields form matching sets of the same view types: complete texts, round record
   * buttons, record texts, language texts and alpha frame containers. Each side is looked up and
   * stored separately, so neither is derived from the other.
   */
  @NonNull
  public final TextView fromComplete;

  @NonNull
  public final JBUIRoundConstraintLayout fromRecordButton;

  @NonNull
  public final TextView fromRecordText;

  @NonNull
  public final JBUIAlphaImageView languageExchange;

  @NonNull
  public final TextView languageFrom;

  @NonNull
  public final JBUIAlphaFrameLayout languageFromContainer;

  @NonNull
  public final TextView languageTo;

  @NonNull
  public final JBUIAlphaFrameLayout languageToContainer;

  /**
   * The two desc views are separate ids with separate lookups; both must exist for bind to
   * succeed.
   */
  @NonNull
  public final TextView noVipDesc1View;

  @NonNull
  public final TextView noVipDesc2View;

  @NonNull
  public final TextView noVipLeftTime;

  @NonNull
  public final JBUIRoundConstraintLayout novipTipsContainer;

  @NonNull
  public final JBUIAlphaImageView openvipView;

  @NonNull
  public final JBUIRoundLinearLayout recordingContainer;

  @NonNull
  public final LottieAnimationView recordingLottieView;

  @NonNull
  public final TextView recordingTextView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Unlike the other children, this field keeps the audioTrans prefix found on its id and
   * constructor parameter.
   */
  @NonNull
  public final View audioTransStatusBar;

  @NonNull
  public final JBUIAlphaImageView titleBack;

  @NonNull
  public final TextView toComplete;

  @NonNull
  public final JBUIRoundConstraintLayout toRecordButton;

  @NonNull
  public final TextView toRecordText;

  /**
   * Takes the root plus twenty-four children in the same order bind resolves them, which is
   * alphabetical by id name. It stores them as given and checks nothing itself, so a caller that
   * skips bind must supply every view.
   */
  public AudioTranslateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView audioTransCrownView, @NonNull LinearLayout audioTransEmptyView,
      @NonNull TextView audioTransFromComplete,
      @NonNull JBUIRoundConstraintLayout audioTransFromRecordButton,
      @NonNull TextView audioTransFromRecordText,
      @NonNull JBUIAlphaImageView audioTransLanguageExchange,
      @NonNull TextView audioTransLanguageFrom,
      @NonNull JBUIAlphaFrameLayout audioTransLanguageFromContainer,
      @NonNull TextView audioTransLanguageTo,
      @NonNull JBUIAlphaFrameLayout audioTransLanguageToContainer,
      @NonNull TextView audioTransNoVipDesc1View, @NonNull TextView audioTransNoVipDesc2View,
      @NonNull TextView audioTransNoVipLeftTime,
      @NonNull JBUIRoundConstraintLayout audioTransNovipTipsContainer,
      @NonNull JBUIAlphaImageView audioTransOpenvipView,
      @NonNull JBUIRoundLinearLayout audioTransRecordingContainer,
      @NonNull LottieAnimationView audioTransRecordingLottieView,
      @NonNull TextView audioTransRecordingTextView, @NonNull RecyclerView audioTransRecyclerView,
      @NonNull View audioTransStatusBar, @NonNull JBUIAlphaImageView audioTransTitleBack,
      @NonNull TextView audioTransToComplete,
      @NonNull JBUIRoundConstraintLayout audioTransToRecordButton,
      @NonNull TextView audioTransToRecordText) {
    // Every field is final, so a binding always points at the views found when it was built; a
    // fresh inflation needs a fresh binding.
    this.rootView = rootView;
    this.crownView = audioTransCrownView;
    this.emptyView = audioTransEmptyView;
    this.fromComplete = audioTransFromComplete;
    this.fromRecordButton = audioTransFromRecordButton;
    this.fromRecordText = audioTransFromRecordText;
    this.languageExchange = audioTransLanguageExchange;
    this.languageFrom = audioTransLanguageFrom;
    this.languageFromContainer = audioTransLanguageFromContainer;
    this.languageTo = audioTransLanguageTo;
    this.languageToContainer = audioTransLanguageToContainer;
    this.noVipDesc1View = audioTransNoVipDesc1View;
    this.noVipDesc2View = audioTransNoVipDesc2View;
    this.noVipLeftTime = audioTransNoVipLeftTime;
    this.novipTipsContainer = audioTransNovipTipsContainer;
    this.openvipView = audioTransOpenvipView;
    this.recordingContainer = audioTransRecordingContainer;
    this.recordingLottieView = audioTransRecordingLottieView;
    this.recordingTextView = audioTransRecordingTextView;
    this.recyclerView = audioTransRecyclerView;
    this.audioTransStatusBar = audioTransStatusBar;
    this.titleBack = audioTransTitleBack;
    this.toComplete = audioTransToComplete;
    this.toRecordButton = audioTransToRecordButton;
    this.toRecordText = audioTransToRecordText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout given to bind rather than performing a new lookup.
    return rootView;
  }

  @NonNull
  public static AudioTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the inflater has no container from which to build the
    // root's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root;
    // attaching happens by hand just below.
    View root = inflater.inflate(AppResources.layout.record_activity_audio_translate, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException here, before any lookup runs.
      // bind searches from the root, so attaching first does not change which children it finds.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioTranslateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block, leaving id set to the view that was missing.
    // For example, if both audio_trans_openvip_view and audio_trans_title_back are absent, the
    // message names audio_trans_openvip_view, because it comes earlier in the alphabetical order.
    missingId: {
      id = AppResources.id.audio_trans_crown_view;
      // If a view with this id exists but is of another class, the assignment throws
      // ClassCastException instead of taking the missing-view path.
      ImageView audioTransCrownView = ViewBindings.findChildViewById(rootView, id);
      if (audioTransCrownView == null) {
        break missingId;
      }

      id = AppResources.id.audio_trans_empty_view;
      LinearLayout audioTransEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (audioTransEmptyView == null) {
        break missingId;
      }

      id = AppResources.id.audio_trans_from_complete;
      TextView audioTransFromComplete = ViewBindings.findChildViewById(rootView, id);
      if (audioTransFromComplete == null) {
        break missingId;
      }

      id = AppResources.id.audio_trans_from_record_button;
      JBUIRoundConstraintLayout audioTransFromRecordButton = ViewBindings.findChildViewById(rootView, id);
      if (audioTransFromRecordButton == null) {
        break missingId;
      }

      id = AppResources.id.audio_trans_from_record_text;
      TextView audioTransFromRecordText = ViewBindings.findChildViewById(rootView, id);
      if (audioTransFromRecordText == null) {
        break missingId;
      }

      id = AppResources.id.audio_trans_language_exchange;
      JBUIAlphaImageView audioTransLanguageExchange = ViewBindings.findChildViewById(rootView, id);
      if (audioTransLanguageExchange == null) {
        break missingId;
      }

      id = AppResources.id.audio_trans_language_from;
      TextView audioTransLanguageFrom = ViewBindings.findChildViewById(rootView, id);
      if (audioTransLanguageFrom == null) {
        break missingId;
      }

      id = AppResources.id.audio_trans_language_from_container;
      JBUIAlphaFrameLayout audioTransLanguageFromContainer = ViewBindings.findChildViewById(rootView, id);
      if (audioTransLanguageFromContainer == null) {
        break missingId;
      }

      id = AppResources.id.audio_trans_language_to;
      TextView audioTransLanguageTo = ViewBindings.findChildViewById(rootView, id);
      if (audioTransLanguageTo == null) {
        break missingId;
      }

      id = AppResources.id.audio_trans_language_to_container;
      JBUIAlphaFrameLayout audioTransLanguageToContainer = ViewBindings.findChildViewById(rootView, id);
      if (audioTransLanguageToContainer == null) {
        break missingId;
      }

      id = AppResources.id.audio_trans_no_vip_desc1_view;
      TextView audioTransNoVipDesc1View = ViewBindings.findChildViewById(rootView, id);
      if (audioTransNoVipDesc1View == null) {
        break missingId;
      }

      id = AppResources.id.audio_trans_no_vip_desc2_view;
      TextView audioTransNoVipDesc2View = ViewBindings.findChildViewById(rootView, id);
      if (audioTransNoVipDesc2View == null) {
        break missingId;
      }

      id = AppResources.id.audio_trans_no_vip_left_time;
      TextView audioTransNoVipLeftTime = ViewBindings.findChildViewById(rootView, id);
      if (audioTransNoVipLeftTime == null) {
        break missingId;
      }

      // The id novip_tips_container has no underscore inside novip, unlike the no_vip ids, so it
      // sorts and is checked after no_vip_left_time.
      id = AppResources.id.audio_trans_novip_tips_container;
      JBUIRoundConstraintLayout audioTransNovipTipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (audioTransNovipTipsContainer == null) {
        break missingId;
      }

      id = AppResources.id.audio_trans_openvip_view;
      JBUIAlphaImageView audioTransOpenvipView = ViewBindings.findChildViewById(rootView, id);
      if (audioTransOpenvipView == null) {
        break missingId;
      }

      id = AppResources.id.audio_trans_recording_container;
      JBUIRoundLinearLayout audioTransRecordingContainer = ViewBindings.findChildViewById(rootView, id);
      if (audioTransRecordingContainer == null) {
        break missingId;
      }

      id = AppResources.id.audio_trans_recording_lottie_view;
      // Only located here; nothing in this class starts or configures its animation.
      LottieAnimationView audioTransRecordingLottieView = ViewBindings.findChildViewById(rootView, id);
      if (audioTransRecordingLottieView == null) {
        break missingId;
      }

      id = AppResources.id.audio_trans_recording_text_view;
      TextView audioTransRecordingTextView = ViewBindings.findChildViewById(rootView, id);
      if (audioTransRecordingTextView == null) {
        break missingId;
      }

      id = AppResources.id.audio_trans_recycler_view;
      // Only located here; nothing in this class gives it an adapter or a layout manager.
      RecyclerView audioTransRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (audioTransRecyclerView == null) {
        break missingId;
      }

      id = AppResources.id.audio_trans_status_bar;
      // Typed as a plain View, so any view class with this id satisfies the lookup.
      View audioTransStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (audioTransStatusBar == null) {
        break missingId;
      }

      id = AppResources.id.audio_trans_title_back;
      JBUIAlphaImageView audioTransTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (audioTransTitleBack == null) {
        break missingId;
      }

      id = AppResources.id.audio_trans_to_complete;
      TextView audioTransToComplete = ViewBindings.findChildViewById(rootView, id);
      if (audioTransToComplete == null) {
        break missingId;
      }

      id = AppResources.id.audio_trans_to_record_button;
      JBUIRoundConstraintLayout audioTransToRecordButton = ViewBindings.findChildViewById(rootView, id);
      if (audioTransToRecordButton == null) {
        break missingId;
      }

      id = AppResources.id.audio_trans_to_record_text;
      TextView audioTransToRecordText = ViewBindings.findChildViewById(rootView, id);
      if (audioTransToRecordText == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeeded. The cast throws ClassCastException if
      // the root given is not a LinearLayout.
      return new AudioTranslateBinding((LinearLayout) rootView, audioTransCrownView,
          audioTransEmptyView, audioTransFromComplete, audioTransFromRecordButton,
          audioTransFromRecordText, audioTransLanguageExchange, audioTransLanguageFrom,
          audioTransLanguageFromContainer, audioTransLanguageTo, audioTransLanguageToContainer,
          audioTransNoVipDesc1View, audioTransNoVipDesc2View, audioTransNoVipLeftTime,
          audioTransNovipTipsContainer, audioTransOpenvipView, audioTransRecordingContainer,
          audioTransRecordingLottieView, audioTransRecordingTextView, audioTransRecyclerView,
          audioTransStatusBar, audioTransTitleBack, audioTransToComplete, audioTransToRecordButton,
          audioTransToRecordText);
    }
    // Reached only through a break; getResourceName resolves the id to its package:type/entry form
    // and throws Resources.NotFoundException if the id is not in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though nothing was dereferenced; its message
    // carries the resolved resource name of the first missing child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
