/*
 * Holds the views of the adapter_my_device layout: a ConstraintLayout root, two ConstraintLayout
 * groups, three images and five text views. inflate builds the tree, and bind resolves all ten
 * children by id in a fixed order before calling the private constructor, which only stores them.
 * If any lookup fails, nothing is constructed and a NullPointerException names the id that failed,
 * so callers can read any public field without a null check.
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

public final class AdapterMyDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clStatusSnRssiL;

  @NonNull
  public final ConstraintLayout clStatusSnRssiR;

  @NonNull
  public final ImageView ivDeviceRssiL;

  @NonNull
  public final ImageView ivDeviceRssiR;

  @NonNull
  public final ImageView ivDeviceType;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceSnL;

  @NonNull
  public final TextView tvDeviceSnR;

  @NonNull
  public final TextView tvDeviceStatusL;

  @NonNull
  public final TextView tvDeviceStatusR;

  /**
   * Takes the views in the same order bind finds them. Several arguments share a type, so swapping
   * two of them would still compile but put a view in the wrong field.
   */
  private AdapterMyDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clStatusSnRssiL, @NonNull ConstraintLayout clStatusSnRssiR,
      @NonNull ImageView ivDeviceRssiL, @NonNull ImageView ivDeviceRssiR,
      @NonNull ImageView ivDeviceType, @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceSnL,
      @NonNull TextView tvDeviceSnR, @NonNull TextView tvDeviceStatusL,
      @NonNull TextView tvDeviceStatusR) {
    this.rootView = rootView;
    this.clStatusSnRssiL = clStatusSnRssiL;
    this.clStatusSnRssiR = clStatusSnRssiR;
    this.ivDeviceRssiL = ivDeviceRssiL;
    this.ivDeviceRssiR = ivDeviceRssiR;
    this.ivDeviceType = ivDeviceType;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceSnL = tvDeviceSnL;
    this.tvDeviceSnR = tvDeviceSnR;
    this.tvDeviceStatusL = tvDeviceStatusL;
    this.tvDeviceStatusR = tvDeviceStatusR;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMyDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMyDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView with a NullPointerException, because
    // only that branch dereferences parent.
    View root = inflater.inflate(R.layout.adapter_my_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMyDeviceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      // The lookups run in field order and stop at the first miss. For example, with both
      // clStatusSnRssiR and tvDeviceName absent, the error names only clStatusSnRssiR.
      id = R.id.clStatusSnRssiL;
      // If rootView is not a ViewGroup, findChildViewById returns null, so bind fails at this
      // first id and reports clStatusSnRssiL.
      ConstraintLayout clStatusSnRssiL = ViewBindings.findChildViewById(rootView, id);
      if (clStatusSnRssiL == null) {
        break missingId;
      }

      id = R.id.clStatusSnRssiR;
      ConstraintLayout clStatusSnRssiR = ViewBindings.findChildViewById(rootView, id);
      if (clStatusSnRssiR == null) {
        break missingId;
      }

      id = R.id.ivDeviceRssiL;
      ImageView ivDeviceRssiL = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceRssiL == null) {
        break missingId;
      }

      id = R.id.ivDeviceRssiR;
      ImageView ivDeviceRssiR = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceRssiR == null) {
        break missingId;
      }

      id = R.id.ivDeviceType;
      ImageView ivDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceType == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvDeviceSnL;
      TextView tvDeviceSnL = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSnL == null) {
        break missingId;
      }

      id = R.id.tvDeviceSnR;
      TextView tvDeviceSnR = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSnR == null) {
        break missingId;
      }

      id = R.id.tvDeviceStatusL;
      TextView tvDeviceStatusL = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceStatusL == null) {
        break missingId;
      }

      id = R.id.tvDeviceStatusR;
      TextView tvDeviceStatusR = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceStatusR == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups succeed, so a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new AdapterMyDeviceBinding((ConstraintLayout) rootView, clStatusSnRssiL,
          clStatusSnRssiR, ivDeviceRssiL, ivDeviceRssiR, ivDeviceType, tvDeviceName, tvDeviceSnL,
          tvDeviceSnR, tvDeviceStatusL, tvDeviceStatusR);
    }
    // Worked case: if only tvDeviceStatusR is absent, nine lookups pass, id is
    // R.id.tvDeviceStatusR, and the message reads Missing required view with ID:
    // com.tallatix.happyhearing:id/tvDeviceStatusR.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
