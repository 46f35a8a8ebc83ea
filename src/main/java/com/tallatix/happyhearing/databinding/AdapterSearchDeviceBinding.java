/*
 * Binds the adapter_search_device layout, a ConstraintLayout root with six required children: one
 * LinearLayout, one image and four text views. inflate creates the tree and hands the root to
 * bind. bind resolves the children by id in declaration order and only then calls the private
 * constructor that stores them. The first id not found stops the lookups and is named in a
 * NullPointerException, so a returned binding has every field set.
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

public final class AdapterSearchDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llSn;

  @NonNull
  public final TextView searchDeviceName;

  @NonNull
  public final TextView searchDeviceSnL;

  @NonNull
  public final TextView searchDeviceSnR;

  @NonNull
  public final ImageView searchDeviceType;

  @NonNull
  public final TextView tvConnect;

  /**
   * The parameter order must match the call in bind; four of the six children are TextViews, so a
   * mix-up among them would still compile.
   */
  private AdapterSearchDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llSn, @NonNull TextView searchDeviceName,
      @NonNull TextView searchDeviceSnL, @NonNull TextView searchDeviceSnR,
      @NonNull ImageView searchDeviceType, @NonNull TextView tvConnect) {
    this.rootView = rootView;
    this.llSn = llSn;
    this.searchDeviceName = searchDeviceName;
    this.searchDeviceSnL = searchDeviceSnL;
    this.searchDeviceSnR = searchDeviceSnR;
    this.searchDeviceType = searchDeviceType;
    this.tvConnect = tvConnect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSearchDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSearchDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params, because attach is false here. The manual
    // addView below is where a null parent with attachToParent true fails.
    View root = inflater.inflate(R.layout.adapter_search_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSearchDeviceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      // id is updated before each lookup, so after a break it names the view that was absent. For
      // example, if ll_Sn and searchDeviceName were found but searchDeviceSnL was not, the error
      // names R.id.searchDeviceSnL.
      id = R.id.ll_Sn;
      LinearLayout llSn = ViewBindings.findChildViewById(rootView, id);
      if (llSn == null) {
        break missingId;
      }

      id = R.id.searchDeviceName;
      TextView searchDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (searchDeviceName == null) {
        break missingId;
      }

      id = R.id.searchDeviceSnL;
      TextView searchDeviceSnL = ViewBindings.findChildViewById(rootView, id);
      if (searchDeviceSnL == null) {
        break missingId;
      }

      id = R.id.searchDeviceSnR;
      TextView searchDeviceSnR = ViewBindings.findChildViewById(rootView, id);
      if (searchDeviceSnR == null) {
        break missingId;
      }

      id = R.id.searchDeviceType;
      ImageView searchDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (searchDeviceType == null) {
        break missingId;
      }

      id = R.id.tvConnect;
      TextView tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      // Every lookup above treats rootView as a plain View; this cast is the first step that
      // requires the root to be a ConstraintLayout.
      return new AdapterSearchDeviceBinding((ConstraintLayout) rootView, llSn, searchDeviceName,
          searchDeviceSnL, searchDeviceSnR, searchDeviceType, tvConnect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
