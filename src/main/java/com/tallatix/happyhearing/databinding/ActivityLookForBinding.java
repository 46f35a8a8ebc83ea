/*
 * Binds the activity_look_for layout and keeps typed references to its eight required views. The
 * path is the same as for the other screens: inflate produces the root and passes it to bind. bind
 * checks each id in order and builds an instance only when none is missing. The first absent view
 * ends the lookups and is reported by resource name in the exception, so a returned instance never
 * holds a null field.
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

public final class ActivityLookForBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout lookForClRing;

  @NonNull
  public final ConstraintLayout lookForClTitle;

  @NonNull
  public final ImageView lookForIvBack;

  @NonNull
  public final ImageView lookForIvRing;

  @NonNull
  public final ImageView lookForIvType;

  @NonNull
  public final TextView lookForTvName;

  @NonNull
  public final TextView lookForTvRing;

  @NonNull
  public final TextView lookForTvTitle;

  /**
   * Only bind calls this; the argument order must match that call, because the ImageView and
   * TextView parameters could be swapped without a compile error.
   */
  private ActivityLookForBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout lookForClRing, @NonNull ConstraintLayout lookForClTitle,
      @NonNull ImageView lookForIvBack, @NonNull ImageView lookForIvRing,
      @NonNull ImageView lookForIvType, @NonNull TextView lookForTvName,
      @NonNull TextView lookForTvRing, @NonNull TextView lookForTvTitle) {
    this.rootView = rootView;
    this.lookForClRing = lookForClRing;
    this.lookForClTitle = lookForClTitle;
    this.lookForIvBack = lookForIvBack;
    this.lookForIvRing = lookForIvRing;
    this.lookForIvType = lookForIvType;
    this.lookForTvName = lookForTvName;
    this.lookForTvRing = lookForTvRing;
    this.lookForTvTitle = lookForTvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLookForBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent; with false, parent only provides layout
   * parameters for the inflated root.
   */
  @NonNull
  public static ActivityLookForBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the layout root as the return value, which bind needs; the
    // attach is done by hand afterward.
    View root = inflater.inflate(R.layout.activity_look_for, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLookForBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view is reported by its resource name.
    int id;
    // For example, if look_for_cl_ring is found but look_for_cl_title is not, the break fires with
    // id holding look_for_cl_title's id, and the six later views are never searched.
    missingId: {
      id = R.id.look_for_cl_ring;
      ConstraintLayout lookForClRing = ViewBindings.findChildViewById(rootView, id);
      if (lookForClRing == null) {
        break missingId;
      }

      id = R.id.look_for_cl_title;
      ConstraintLayout lookForClTitle = ViewBindings.findChildViewById(rootView, id);
      if (lookForClTitle == null) {
        break missingId;
      }

      id = R.id.look_for_iv_back;
      ImageView lookForIvBack = ViewBindings.findChildViewById(rootView, id);
      if (lookForIvBack == null) {
        break missingId;
      }

      id = R.id.look_for_iv_ring;
      ImageView lookForIvRing = ViewBindings.findChildViewById(rootView, id);
      if (lookForIvRing == null) {
        break missingId;
      }

      id = R.id.look_for_iv_type;
      // The variable's declared type fixes the lookup's result type; a view of another class here
      // throws ClassCastException instead of breaking out.
      ImageView lookForIvType = ViewBindings.findChildViewById(rootView, id);
      if (lookForIvType == null) {
        break missingId;
      }

      id = R.id.look_for_tv_name;
      TextView lookForTvName = ViewBindings.findChildViewById(rootView, id);
      if (lookForTvName == null) {
        break missingId;
      }

      id = R.id.look_for_tv_ring;
      TextView lookForTvRing = ViewBindings.findChildViewById(rootView, id);
      if (lookForTvRing == null) {
        break missingId;
      }

      id = R.id.look_for_tv_title;
      TextView lookForTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (lookForTvTitle == null) {
        break missingId;
      }

      // Reached only when all eight views are present; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ActivityLookForBinding((ConstraintLayout) rootView, lookForClRing, lookForClTitle,
          lookForIvBack, lookForIvRing, lookForIvType, lookForTvName, lookForTvRing, lookForTvTitle);
    }
    // Converts the id left from the failed lookup into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
