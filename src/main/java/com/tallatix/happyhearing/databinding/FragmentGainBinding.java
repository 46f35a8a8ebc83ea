/*
 * Binds the fragment_gain layout: its root ConstraintLayout, a nested ConstraintLayout, two image
 * views, a linear layout and five text views. Both inflate overloads inflate the layout detached,
 * optionally add it to a parent, and call bind on the result. bind resolves the nine children one
 * by one by id and hands them to the private constructor, or throws on the first absent one.
 * Callers reach the views through the public final fields and the root through getRoot.
 */
package com.tallatix.happyhearing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatix.happyhearing.R;

public final class FragmentGainBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clFrequency;

  @NonNull
  public final ImageView ivFrequencyClose;

  @NonNull
  public final ImageView ivFrequencyWave;

  @NonNull
  public final LinearLayout llFrequencySide;

  @NonNull
  public final TextView tvFrequencyLeft;

  @NonNull
  public final TextView tvFrequencyRight;

  @NonNull
  public final TextView tvFrequencySharp;

  @NonNull
  public final TextView tvFrequencySoft;

  @NonNull
  public final TextView tvFrequencyTitle;

  @NonNull
  public static FragmentGainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the inflated root are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps root as the layout's top view, which bind casts to
    // ConstraintLayout; letting the inflater attach would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_gain, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Arguments arrive in bind's lookup order and are stored as they are; no view is checked here.
   */
  private FragmentGainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFrequency, @NonNull ImageView ivFrequencyClose,
      @NonNull ImageView ivFrequencyWave, @NonNull LinearLayout llFrequencySide,
      @NonNull TextView tvFrequencyLeft, @NonNull TextView tvFrequencyRight,
      @NonNull TextView tvFrequencySharp, @NonNull TextView tvFrequencySoft,
      @NonNull TextView tvFrequencyTitle) {
    this.rootView = rootView;
    this.clFrequency = clFrequency;
    this.ivFrequencyClose = ivFrequencyClose;
    this.ivFrequencyWave = ivFrequencyWave;
    this.llFrequencySide = llFrequencySide;
    this.tvFrequencyLeft = tvFrequencyLeft;
    this.tvFrequencyRight = tvFrequencyRight;
    this.tvFrequencySharp = tvFrequencySharp;
    this.tvFrequencySoft = tvFrequencySoft;
    this.tvFrequencyTitle = tvFrequencyTitle;
  }

  @NonNull
  public static FragmentGainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Lookups run in field order, so when several ids are absent the message names the earliest.
    // For example, if ivFrequencyWave and tvFrequencySoft are both missing, binding stops at
    // ivFrequencyWave after two successful lookups, and tvFrequencySoft is never searched.
    missingId: {
      id = R.id.clFrequency;
      ConstraintLayout clFrequency = ViewBindings.findChildViewById(rootView, id);
      if (clFrequency == null) {
        break missingId;
      }

      id = R.id.ivFrequencyClose;
      ImageView ivFrequencyClose = ViewBindings.findChildViewById(rootView, id);
      if (ivFrequencyClose == null) {
        break missingId;
      }

      id = R.id.ivFrequencyWave;
      ImageView ivFrequencyWave = ViewBindings.findChildViewById(rootView, id);
      if (ivFrequencyWave == null) {
        break missingId;
      }

      id = R.id.llFrequencySide;
      LinearLayout llFrequencySide = ViewBindings.findChildViewById(rootView, id);
      if (llFrequencySide == null) {
        break missingId;
      }

      id = R.id.tvFrequencyLeft;
      TextView tvFrequencyLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvFrequencyLeft == null) {
        break missingId;
      }

      id = R.id.tvFrequencyRight;
      TextView tvFrequencyRight = ViewBindings.findChildViewById(rootView, id);
      if (tvFrequencyRight == null) {
        break missingId;
      }

      id = R.id.tvFrequencySharp;
      TextView tvFrequencySharp = ViewBindings.findChildViewById(rootView, id);
      if (tvFrequencySharp == null) {
        break missingId;
      }

      id = R.id.tvFrequencySoft;
      TextView tvFrequencySoft = ViewBindings.findChildViewById(rootView, id);
      if (tvFrequencySoft == null) {
        break missingId;
      }

      id = R.id.tvFrequencyTitle;
      TextView tvFrequencyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFrequencyTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout.
      return new FragmentGainBinding((ConstraintLayout) rootView, clFrequency, ivFrequencyClose,
          ivFrequencyWave, llFrequencySide, tvFrequencyLeft, tvFrequencyRight, tvFrequencySharp,
          tvFrequencySoft, tvFrequencyTitle);
    }
    // Resolves the int id back to its resource name so the exception states which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
