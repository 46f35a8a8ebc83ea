/*
 * Binds the six child views of layout_audiometry, which are one ConstraintLayout, one ImageView
 * and four TextViews, to typed fields under a ConstraintLayout root. Both inflate overloads pass
 * the inflated root to bind, and bind either finds every required id or throws, naming the first
 * id that is absent.
 */
package com.tallatix.happyhearing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatix.happyhearing.R;

public final class LayoutAudiometryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ImageView ivEar;

  @NonNull
  public final TextView tvHearingReport;

  @NonNull
  public final TextView tvHearingTest;

  @NonNull
  public final TextView tvHearingTitle;

  @NonNull
  public final TextView tvNote;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view.
   */
  private LayoutAudiometryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitle, @NonNull ImageView ivEar, @NonNull TextView tvHearingReport,
      @NonNull TextView tvHearingTest, @NonNull TextView tvHearingTitle, @NonNull TextView tvNote) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.ivEar = ivEar;
    this.tvHearingReport = tvHearingReport;
    this.tvHearingTest = tvHearingTest;
    this.tvHearingTitle = tvHearingTitle;
    this.tvNote = tvNote;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAudiometryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-specific layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAudiometryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned view equal to the layout's root for bind; any
    // attaching happens afterwards through addView.
    View root = inflater.inflate(R.layout.layout_audiometry, parent, false);
    // Passing true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAudiometryBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups stop at the first null, so id then holds that view's id; if both cl_title and
      // tv_note are missing, only cl_title is reported.
      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.iv_ear;
      ImageView ivEar = ViewBindings.findChildViewById(rootView, id);
      if (ivEar == null) {
        break missingId;
      }

      id = R.id.tvHearingReport;
      TextView tvHearingReport = ViewBindings.findChildViewById(rootView, id);
      if (tvHearingReport == null) {
        break missingId;
      }

      id = R.id.tvHearingTest;
      TextView tvHearingTest = ViewBindings.findChildViewById(rootView, id);
      if (tvHearingTest == null) {
        break missingId;
      }

      id = R.id.tvHearingTitle;
      TextView tvHearingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHearingTitle == null) {
        break missingId;
      }

      id = R.id.tv_note;
      TextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here,
      // after all six lookups have passed.
      return new LayoutAudiometryBinding((ConstraintLayout) rootView, clTitle, ivEar,
          tvHearingReport, tvHearingTest, tvHearingTitle, tvNote);
    }
    // Gives the id's package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
