/*
 * Wraps the activity_pairing tree in an object that exposes its back icon, device ListView and
 * three text views, so screen code reaches them without findViewById calls. inflate creates the
 * tree under the given parent's layout rules and delegates to bind, which runs the lookups and
 * builds the object. A binding can only be created through these static factories.
 */
package com.tallatix.happyhearing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatix.happyhearing.R;

/**
 * Binding for activity_pairing, the binaural pairing screen. All five views are required.
 */
public final class ActivityPairingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView pairingIvBack;

  @NonNull
  public final ListView pairingLvDevice;

  @NonNull
  public final TextView pairingTvBinaural;

  @NonNull
  public final TextView pairingTvNoDevice;

  @NonNull
  public final TextView pairingTvResearch;

  /**
   * Receives views that bind has already checked; the constructor itself does no checking.
   */
  private ActivityPairingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView pairingIvBack, @NonNull ListView pairingLvDevice,
      @NonNull TextView pairingTvBinaural, @NonNull TextView pairingTvNoDevice,
      @NonNull TextView pairingTvResearch) {
    this.rootView = rootView;
    this.pairingIvBack = pairingIvBack;
    this.pairingLvDevice = pairingLvDevice;
    this.pairingTvBinaural = pairingTvBinaural;
    this.pairingTvNoDevice = pairingTvNoDevice;
    this.pairingTvResearch = pairingTvResearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the root is inflated without parent layout params and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityPairingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPairingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is hard-coded to false so that inflate returns the layout root itself instead
    // of the parent; any attaching is then done by addView below.
    View root = inflater.inflate(R.layout.activity_pairing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPairingBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that its last value can still be read after a
    // break.
    int id;
    missingId: {
      id = R.id.pairing_iv_back;
      ImageView pairingIvBack = ViewBindings.findChildViewById(rootView, id);
      if (pairingIvBack == null) {
        break missingId;
      }

      id = R.id.pairing_lv_device;
      // findChildViewById has a generic return type, so a view with this id of another type fails
      // with ClassCastException on this assignment instead of yielding null.
      ListView pairingLvDevice = ViewBindings.findChildViewById(rootView, id);
      if (pairingLvDevice == null) {
        break missingId;
      }

      id = R.id.pairing_tv_binaural;
      TextView pairingTvBinaural = ViewBindings.findChildViewById(rootView, id);
      if (pairingTvBinaural == null) {
        break missingId;
      }

      id = R.id.pairing_tv_no_device;
      TextView pairingTvNoDevice = ViewBindings.findChildViewById(rootView, id);
      if (pairingTvNoDevice == null) {
        break missingId;
      }

      id = R.id.pairing_tv_research;
      TextView pairingTvResearch = ViewBindings.findChildViewById(rootView, id);
      if (pairingTvResearch == null) {
        break missingId;
      }

      return new ActivityPairingBinding((ConstraintLayout) rootView, pairingIvBack, pairingLvDevice,
          pairingTvBinaural, pairingTvNoDevice, pairingTvResearch);
    }
    // getResourceName turns the int id into a package:type/entry name ending in the id's entry
    // name, for example id/pairing_lv_device, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
