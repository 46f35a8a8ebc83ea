/*
 * Binds the thirteen child views of layout_operate_advanced to typed fields under a ScrollView
 * root. The children are four ConstraintLayouts, three ImageViews, five TextViews and one
 * GradientRoundProgressBar from the app's widget package. Either inflate overload inflates the
 * layout and hands its root to bind, and bind is also the entry point for a root inflated
 * elsewhere. bind resolves the ids one at a time. It either constructs the binding with all
 * thirteen views or throws, naming the first missing id.
 */
package com.tallatix.happyhearing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.widget.GradientRoundProgressBar;

public final class LayoutOperateAdvancedBinding implements ViewBinding {
  /**
   * This is the layout root itself rather than a child, typed as ScrollView and exposed only
   * through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView advancedIvDirectionalMic;

  @NonNull
  public final ImageView advancedIvEqualizer;

  @NonNull
  public final ImageView advancedIvGain;

  @NonNull
  public final ConstraintLayout advancedLlDirectionalMic;

  @NonNull
  public final ConstraintLayout advancedLlEqualizer;

  @NonNull
  public final ConstraintLayout advancedLlGain;

  @NonNull
  public final ConstraintLayout advancedLlNoiseReduction;

  /**
   * bind assigns the view under advanced_pb_noise_reduction to this type, so that view must be a
   * GradientRoundProgressBar or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final GradientRoundProgressBar advancedPbNoiseReduction;

  @NonNull
  public final TextView advancedTvDirectionalMic;

  @NonNull
  public final TextView advancedTvEqualizer;

  @NonNull
  public final TextView advancedTvGain;

  @NonNull
  public final TextView advancedTvNoiseReduction;

  @NonNull
  public final TextView advancedTvSave;

  /**
   * Private; bind is the only caller, and it passes only views it has already checked for null.
   */
  private LayoutOperateAdvancedBinding(@NonNull ScrollView rootView,
      @NonNull ImageView advancedIvDirectionalMic, @NonNull ImageView advancedIvEqualizer,
      @NonNull ImageView advancedIvGain,
      @NonNull ConstraintLayout advancedLlDirectionalMic,
      @NonNull ConstraintLayout advancedLlEqualizer,
      @NonNull ConstraintLayout advancedLlGain,
      @NonNull ConstraintLayout advancedLlNoiseReduction,
      @NonNull GradientRoundProgressBar advancedPbNoiseReduction,
      @NonNull TextView advancedTvDirectionalMic, @NonNull TextView advancedTvEqualizer,
      @NonNull TextView advancedTvGain, @NonNull TextView advancedTvNoiseReduction,
      @NonNull TextView advancedTvSave) {
    this.rootView = rootView;
    this.advancedIvDirectionalMic = advancedIvDirectionalMic;
    this.advancedIvEqualizer = advancedIvEqualizer;
    this.advancedIvGain = advancedIvGain;
    this.advancedLlDirectionalMic = advancedLlDirectionalMic;
    this.advancedLlEqualizer = advancedLlEqualizer;
    this.advancedLlGain = advancedLlGain;
    this.advancedLlNoiseReduction = advancedLlNoiseReduction;
    this.advancedPbNoiseReduction = advancedPbNoiseReduction;
    this.advancedTvDirectionalMic = advancedTvDirectionalMic;
    this.advancedTvEqualizer = advancedTvEqualizer;
    this.advancedTvGain = advancedTvGain;
    this.advancedTvNoiseReduction = advancedTvNoiseReduction;
    this.advancedTvSave = advancedTvSave;
  }

  /**
   * The return type is narrowed to ScrollView, so callers can use scrolling methods on the root
   * without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOperateAdvancedBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the caller places the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOperateAdvancedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so that inflate returns the layout root; with attachToRoot
    // true it would return the parent, and bind would then cast the parent to ScrollView.
    View root = inflater.inflate(R.layout.layout_operate_advanced, parent, false);
    // Needs a non-null parent when true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ScrollView with all thirteen ids somewhere beneath it; the cast at the end
   * enforces the ScrollView part.
   */
  @NonNull
  public static LayoutOperateAdvancedBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // R.id names are case-sensitive, so advanced_iv_Directional_Mic must match the id in the
      // layout exactly, mixed case included.
      id = R.id.advanced_iv_Directional_Mic;
      ImageView advancedIvDirectionalMic = ViewBindings.findChildViewById(rootView, id);
      if (advancedIvDirectionalMic == null) {
        break missingId;
      }

      id = R.id.advanced_iv_equalizer;
      ImageView advancedIvEqualizer = ViewBindings.findChildViewById(rootView, id);
      if (advancedIvEqualizer == null) {
        break missingId;
      }

      id = R.id.advanced_iv_gain;
      ImageView advancedIvGain = ViewBindings.findChildViewById(rootView, id);
      if (advancedIvGain == null) {
        break missingId;
      }

      id = R.id.advanced_ll_Directional_Mic;
      ConstraintLayout advancedLlDirectionalMic = ViewBindings.findChildViewById(rootView, id);
      if (advancedLlDirectionalMic == null) {
        break missingId;
      }

      id = R.id.advanced_ll_equalizer;
      ConstraintLayout advancedLlEqualizer = ViewBindings.findChildViewById(rootView, id);
      if (advancedLlEqualizer == null) {
        break missingId;
      }

      id = R.id.advanced_ll_gain;
      ConstraintLayout advancedLlGain = ViewBindings.findChildViewById(rootView, id);
      if (advancedLlGain == null) {
        break missingId;
      }

      id = R.id.advanced_ll_noise_reduction;
      ConstraintLayout advancedLlNoiseReduction = ViewBindings.findChildViewById(rootView, id);
      if (advancedLlNoiseReduction == null) {
        break missingId;
      }

      id = R.id.advanced_pb_noise_reduction;
      // Lookups follow field order: if both this bar and advanced_tv_save are missing, the
      // exception names advanced_pb_noise_reduction only.
      GradientRoundProgressBar advancedPbNoiseReduction = ViewBindings.findChildViewById(rootView, id);
      if (advancedPbNoiseReduction == null) {
        break missingId;
      }

      id = R.id.advanced_tv_Directional_Mic;
      TextView advancedTvDirectionalMic = ViewBindings.findChildViewById(rootView, id);
      if (advancedTvDirectionalMic == null) {
        break missingId;
      }

      id = R.id.advanced_tv_equalizer;
      TextView advancedTvEqualizer = ViewBindings.findChildViewById(rootView, id);
      if (advancedTvEqualizer == null) {
        break missingId;
      }

      id = R.id.advanced_tv_gain;
      TextView advancedTvGain = ViewBindings.findChildViewById(rootView, id);
      if (advancedTvGain == null) {
        break missingId;
      }

      id = R.id.advanced_tv_noise_reduction;
      TextView advancedTvNoiseReduction = ViewBindings.findChildViewById(rootView, id);
      if (advancedTvNoiseReduction == null) {
        break missingId;
      }

      id = R.id.advanced_tv_save;
      TextView advancedTvSave = ViewBindings.findChildViewById(rootView, id);
      if (advancedTvSave == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the ScrollView cast is the last check and
      // fails with ClassCastException rather than the missing-view exception.
      return new LayoutOperateAdvancedBinding((ScrollView) rootView, advancedIvDirectionalMic,
          advancedIvEqualizer, advancedIvGain, advancedLlDirectionalMic, advancedLlEqualizer,
          advancedLlGain, advancedLlNoiseReduction, advancedPbNoiseReduction,
          advancedTvDirectionalMic, advancedTvEqualizer, advancedTvGain, advancedTvNoiseReduction,
          advancedTvSave);
    }
    // Converts the last assigned id back to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
