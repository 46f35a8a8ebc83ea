/*
 * Wraps the adapter_binaural_pairing layout: two images, an info container and three texts under a
 * ConstraintLayout root, reached through typed fields. inflate creates the tree and passes its
 * root to bind. bind looks up the six ids in order and throws a NullPointerException that names
 * the first one missing. The result can exist only with all six views present.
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

public final class AdapterBinauralPairingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDeviceType;

  @NonNull
  public final ImageView ivEnable;

  @NonNull
  public final LinearLayout llDeviceInfo;

  @NonNull
  public final TextView tvConnected;

  @NonNull
  public final TextView tvDeviceInfoL;

  @NonNull
  public final TextView tvDeviceName;

  /**
   * Private and called only from bind, after each view has passed its null check; the arguments
   * follow the lookup order.
   */
  private AdapterBinauralPairingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDeviceType, @NonNull ImageView ivEnable,
      @NonNull LinearLayout llDeviceInfo, @NonNull TextView tvConnected,
      @NonNull TextView tvDeviceInfoL, @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.ivDeviceType = ivDeviceType;
    this.ivEnable = ivEnable;
    this.llDeviceInfo = llDeviceInfo;
    this.tvConnected = tvConnected;
    this.tvDeviceInfoL = tvDeviceInfoL;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterBinauralPairingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterBinauralPairingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so bind gets the layout root instead of parent.
    // Parent, when given, only supplies layout parameters, and a true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.adapter_binaural_pairing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ids are looked up in the order ivDeviceType, ivEnable, llDeviceInfo, tvConnected,
   * tvDeviceInfoL, tvDeviceName. If, for example, tvConnected is missing, the lookup stops there
   * with id set to R.id.tvConnected, and the two later ids are never searched.
   */
  @NonNull
  public static AdapterBinauralPairingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivDeviceType;
      ImageView ivDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceType == null) {
        break missingId;
      }

      id = R.id.ivEnable;
      ImageView ivEnable = ViewBindings.findChildViewById(rootView, id);
      if (ivEnable == null) {
        break missingId;
      }

      id = R.id.llDeviceInfo;
      LinearLayout llDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceInfo == null) {
        break missingId;
      }

      id = R.id.tvConnected;
      TextView tvConnected = ViewBindings.findChildViewById(rootView, id);
      if (tvConnected == null) {
        break missingId;
      }

      id = R.id.tvDeviceInfoL;
      TextView tvDeviceInfoL = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceInfoL == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new AdapterBinauralPairingBinding((ConstraintLayout) rootView, ivDeviceType, ivEnable,
          llDeviceInfo, tvConnected, tvDeviceInfoL, tvDeviceName);
    }
    // id holds the view that broke the block, so the resource name in the message identifies which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
