/*
 * Wraps the adapter_bluetooth_mixing_mode layout, a LinearLayout root with one required text view.
 * inflate creates the tree and passes it to bind, which throws a NullPointerException naming
 * tv_bluetooth_mixing_mode if that view is absent.
 */
package com.tallatix.happyhearing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatix.happyhearing.R;

public final class AdapterBluetoothMixingModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBluetoothMixingMode;

  /**
   * Private, so bind is the only caller, and tvBluetoothMixingMode is already known to be
   * non-null.
   */
  private AdapterBluetoothMixingModeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBluetoothMixingMode) {
    this.rootView = rootView;
    this.tvBluetoothMixingMode = tvBluetoothMixingMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterBluetoothMixingModeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterBluetoothMixingModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters here; attaching is done below so that bind receives
    // the layout root and not parent.
    View root = inflater.inflate(R.layout.adapter_bluetooth_mixing_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterBluetoothMixingModeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tv_bluetooth_mixing_mode;
      TextView tvBluetoothMixingMode = ViewBindings.findChildViewById(rootView, id);
      if (tvBluetoothMixingMode == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new AdapterBluetoothMixingModeBinding((LinearLayout) rootView, tvBluetoothMixingMode);
    }
    // Only reached after the break, with id set to the missing text view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
