/*
 * Binds the views of the Bluetooth mixing layout: a title bar with a back icon and a title, a
 * SeekBar, and two TextViews for audio and environment percentages. Both inflate overloads create
 * the layout and hand it to bind. bind checks the six required children in a fixed order. It
 * returns a binding holding all of them, or throws a NullPointerException naming the first missing
 * ID. Callers reach the widgets through the public final fields and the root through getRoot.
 */
package com.tallatix.happyhearing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatix.happyhearing.R;

public final class ActivityBluetoothMixingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btMixingClTitle;

  @NonNull
  public final ImageView btMixingIvBack;

  @NonNull
  public final TextView btMixingTvTitle;

  /**
   * Slider for the mixing percentage; the two percent TextViews sit beside it.
   */
  @NonNull
  public final SeekBar sbMixingPercent;

  @NonNull
  public final TextView tvAudioPercent;

  @NonNull
  public final TextView tvEnvironmentPercent;

  private ActivityBluetoothMixingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btMixingClTitle, @NonNull ImageView btMixingIvBack,
      @NonNull TextView btMixingTvTitle, @NonNull SeekBar sbMixingPercent,
      @NonNull TextView tvAudioPercent, @NonNull TextView tvEnvironmentPercent) {
    this.rootView = rootView;
    this.btMixingClTitle = btMixingClTitle;
    this.btMixingIvBack = btMixingIvBack;
    this.btMixingTvTitle = btMixingTvTitle;
    this.sbMixingPercent = sbMixingPercent;
    this.tvAudioPercent = tvAudioPercent;
    this.tvEnvironmentPercent = tvEnvironmentPercent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBluetoothMixingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBluetoothMixingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the explicit addView below, not by the inflater. A null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_bluetooth_mixing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBluetoothMixingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each lookup, so a break leaves it naming the child that was not found.
    // For example, a layout without the seek bar reports sb_mixing_percent, because the three
    // title views are found first.
    missingId: {
      id = R.id.bt_mixing_cl_title;
      ConstraintLayout btMixingClTitle = ViewBindings.findChildViewById(rootView, id);
      if (btMixingClTitle == null) {
        break missingId;
      }

      id = R.id.bt_mixing_iv_back;
      ImageView btMixingIvBack = ViewBindings.findChildViewById(rootView, id);
      if (btMixingIvBack == null) {
        break missingId;
      }

      id = R.id.bt_mixing_tv_title;
      TextView btMixingTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (btMixingTvTitle == null) {
        break missingId;
      }

      id = R.id.sb_mixing_percent;
      SeekBar sbMixingPercent = ViewBindings.findChildViewById(rootView, id);
      if (sbMixingPercent == null) {
        break missingId;
      }

      id = R.id.tv_audio_percent;
      TextView tvAudioPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioPercent == null) {
        break missingId;
      }

      id = R.id.tv_environment_percent;
      TextView tvEnvironmentPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvEnvironmentPercent == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast requires the root to be a
      // ConstraintLayout.
      return new ActivityBluetoothMixingBinding((ConstraintLayout) rootView, btMixingClTitle,
          btMixingIvBack, btMixingTvTitle, sbMixingPercent, tvAudioPercent, tvEnvironmentPercent);
    }
    // Resolves the integer ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
