/*
 * Binds the views of the Bluetooth mixing-mode layout: a title ConstraintLayout, a back ImageView,
 * a title TextView and a GridView of modes, under a ConstraintLayout root. Both inflate overloads
 * create the view tree and delegate to bind. bind finds each required child by ID in a fixed
 * order. It returns one binding holding all four, or throws, naming the first ID absent from the
 * tree.
 */
package com.tallatix.happyhearing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatix.happyhearing.R;

public final class ActivityBluetoothMixingModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btMixingModeClTitle;

  @NonNull
  public final ImageView btMixingModeIvBack;

  @NonNull
  public final TextView btMixingModeTvTitle;

  /**
   * Grid that holds the mixing-mode choices.
   */
  @NonNull
  public final GridView gvBtMixingMode;

  private ActivityBluetoothMixingModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btMixingModeClTitle, @NonNull ImageView btMixingModeIvBack,
      @NonNull TextView btMixingModeTvTitle, @NonNull GridView gvBtMixingMode) {
    this.rootView = rootView;
    this.btMixingModeClTitle = btMixingModeClTitle;
    this.btMixingModeIvBack = btMixingModeIvBack;
    this.btMixingModeTvTitle = btMixingModeTvTitle;
    this.gvBtMixingMode = gvBtMixingMode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBluetoothMixingModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller attaches the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBluetoothMixingModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. When attachToParent is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_bluetooth_mixing_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBluetoothMixingModeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A null result from any lookup jumps past the return, with id set to that lookup's ID. For
    // example, a missing grid reports gv_bt_mixing_mode only after the three title views were
    // found.
    missingId: {
      id = R.id.bt_mixing_mode_cl_title;
      ConstraintLayout btMixingModeClTitle = ViewBindings.findChildViewById(rootView, id);
      if (btMixingModeClTitle == null) {
        break missingId;
      }

      id = R.id.bt_mixing_mode_iv_back;
      ImageView btMixingModeIvBack = ViewBindings.findChildViewById(rootView, id);
      if (btMixingModeIvBack == null) {
        break missingId;
      }

      id = R.id.bt_mixing_mode_tv_title;
      TextView btMixingModeTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (btMixingModeTvTitle == null) {
        break missingId;
      }

      id = R.id.gv_bt_mixing_mode;
      GridView gvBtMixingMode = ViewBindings.findChildViewById(rootView, id);
      if (gvBtMixingMode == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new ActivityBluetoothMixingModeBinding((ConstraintLayout) rootView,
          btMixingModeClTitle, btMixingModeIvBack, btMixingModeTvTitle, gvBtMixingMode);
    }
    // Builds a readable resource name from the failing ID for the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
