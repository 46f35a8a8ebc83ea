/*
 * Binds fragment_hearing_detection, exposing a back icon, an animation image and two text views to
 * fragment code. inflate creates the tree and delegates to bind. bind checks the four ids in order
 * and either returns a filled binding or throws; it never returns a partial one.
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

/**
 * Holds the views of fragment_hearing_detection. Every field is non-null because bind fails before
 * construction if any view is absent.
 */
public final class FragmentHearingDetectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDetectionAnimate;

  @NonNull
  public final TextView tvDetectionNext;

  @NonNull
  public final TextView tvNoiseLevel;

  /**
   * Called only from bind, with views that have passed the null checks.
   */
  private FragmentHearingDetectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivDetectionAnimate,
      @NonNull TextView tvDetectionNext, @NonNull TextView tvNoiseLevel) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivDetectionAnimate = ivDetectionAnimate;
    this.tvDetectionNext = tvDetectionNext;
    this.tvNoiseLevel = tvNoiseLevel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHearingDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHearingDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // No attaching happens inside inflate; the optional addView below is the only place the root
    // joins parent.
    View root = inflater.inflate(R.layout.fragment_hearing_detection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHearingDetectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Other bindings here also use R.id.ivBack. findChildViewById searches only beneath this
      // rootView, so the ids do not clash.
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivDetectionAnimate;
      ImageView ivDetectionAnimate = ViewBindings.findChildViewById(rootView, id);
      if (ivDetectionAnimate == null) {
        break missingId;
      }

      id = R.id.tvDetectionNext;
      TextView tvDetectionNext = ViewBindings.findChildViewById(rootView, id);
      if (tvDetectionNext == null) {
        break missingId;
      }

      id = R.id.tvNoiseLevel;
      TextView tvNoiseLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvNoiseLevel == null) {
        break missingId;
      }

      // All four views are non-null at this point, but the root cast can still throw
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentHearingDetectionBinding((ConstraintLayout) rootView, ivBack,
          ivDetectionAnimate, tvDetectionNext, tvNoiseLevel);
    }
    // Reached only through a break, so id always holds the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
