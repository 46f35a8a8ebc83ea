/*
 * Wraps the activity_product_information layout so callers reach its title bar, back image,
 * firmware rows and text views through typed final fields instead of repeated id lookups. Both
 * inflate overloads build the view tree and hand its root to bind. bind looks up every required id
 * in a fixed order and throws a NullPointerException naming the first one that is absent. An
 * instance exists only once every lookup has succeeded, so no field is ever null, and getRoot
 * returns the same view that bind received.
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

public final class ActivityProductInformationBinding implements ViewBinding {
  /**
   * Top of the inflated tree; it stays private and is exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is assigned once in the constructor from a view that bind has already
   * checked, so callers can use them without null checks.
   */
  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final LinearLayout llFirmwareL;

  @NonNull
  public final LinearLayout llFirmwareR;

  @NonNull
  public final ImageView productInfoIvBack;

  @NonNull
  public final TextView productInfoTvTitle;

  @NonNull
  public final TextView tvFirmwareVersionL;

  @NonNull
  public final TextView tvFirmwareVersionR;

  @NonNull
  public final TextView txtAndroidVersion;

  @NonNull
  public final TextView txtAppVersion;

  @NonNull
  public final TextView txtDeviceName;

  @NonNull
  public final TextView txtFirmwareL;

  @NonNull
  public final TextView txtFirmwareR;

  @NonNull
  public final TextView txtFullVersion;

  @NonNull
  public final TextView txtFullVersionText;

  @NonNull
  public final TextView txtInternalStorage;

  @NonNull
  public final TextView txtProcessor;

  @NonNull
  public final TextView txtProcessorText;

  @NonNull
  public final TextView txtRam;

  /**
   * The constructor is private, so bind is the only way to create an instance. Its parameter order
   * matches the order in which bind looks the views up.
   */
  private ActivityProductInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitle, @NonNull LinearLayout llFirmwareL,
      @NonNull LinearLayout llFirmwareR, @NonNull ImageView productInfoIvBack,
      @NonNull TextView productInfoTvTitle, @NonNull TextView tvFirmwareVersionL,
      @NonNull TextView tvFirmwareVersionR, @NonNull TextView txtAndroidVersion,
      @NonNull TextView txtAppVersion, @NonNull TextView txtDeviceName,
      @NonNull TextView txtFirmwareL, @NonNull TextView txtFirmwareR,
      @NonNull TextView txtFullVersion, @NonNull TextView txtFullVersionText,
      @NonNull TextView txtInternalStorage, @NonNull TextView txtProcessor,
      @NonNull TextView txtProcessorText, @NonNull TextView txtRam) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.llFirmwareL = llFirmwareL;
    this.llFirmwareR = llFirmwareR;
    this.productInfoIvBack = productInfoIvBack;
    this.productInfoTvTitle = productInfoTvTitle;
    this.tvFirmwareVersionL = tvFirmwareVersionL;
    this.tvFirmwareVersionR = tvFirmwareVersionR;
    this.txtAndroidVersion = txtAndroidVersion;
    this.txtAppVersion = txtAppVersion;
    this.txtDeviceName = txtDeviceName;
    this.txtFirmwareL = txtFirmwareL;
    this.txtFirmwareR = txtFirmwareR;
    this.txtFullVersion = txtFullVersion;
    this.txtFullVersionText = txtFullVersionText;
    this.txtInternalStorage = txtInternalStorage;
    this.txtProcessor = txtProcessor;
    this.txtProcessorText = txtProcessorText;
    this.txtRam = txtRam;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that bind was given, already cast to ConstraintLayout, so it is the
    // ancestor of every view held in the fields.
    return rootView;
  }

  @NonNull
  public static ActivityProductInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to produce layout parameters
    // from, and the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given parent but is never allowed to attach, so parent only supplies layout
    // parameters. Attaching separately below keeps bind receiving the layout root, because an
    // attaching inflate would return parent instead.
    View root = inflater.inflate(R.layout.activity_product_information, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is resolved with ViewBindings.findChildViewById among the descendants of rootView. A
   * null result breaks out of the labelled block with id still holding that view's id. For
   * example, if cl_title and llFirmwareL are found but llFirmwareR is not, the break happens with
   * id equal to R.id.llFirmwareR, the message names that id, and none of the later ids are looked
   * up.
   */
  @NonNull
  public static ActivityProductInformationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of the lookups only decides which missing id gets reported; every one of them
      // must be present to reach the constructor.
      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.llFirmwareL;
      LinearLayout llFirmwareL = ViewBindings.findChildViewById(rootView, id);
      if (llFirmwareL == null) {
        break missingId;
      }

      id = R.id.llFirmwareR;
      LinearLayout llFirmwareR = ViewBindings.findChildViewById(rootView, id);
      if (llFirmwareR == null) {
        break missingId;
      }

      id = R.id.product_info_iv_back;
      ImageView productInfoIvBack = ViewBindings.findChildViewById(rootView, id);
      if (productInfoIvBack == null) {
        break missingId;
      }

      id = R.id.product_info_tv_title;
      TextView productInfoTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (productInfoTvTitle == null) {
        break missingId;
      }

      id = R.id.tvFirmwareVersionL;
      TextView tvFirmwareVersionL = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmwareVersionL == null) {
        break missingId;
      }

      id = R.id.tvFirmwareVersionR;
      TextView tvFirmwareVersionR = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmwareVersionR == null) {
        break missingId;
      }

      id = R.id.txtAndroidVersion;
      TextView txtAndroidVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtAndroidVersion == null) {
        break missingId;
      }

      id = R.id.txtAppVersion;
      TextView txtAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtAppVersion == null) {
        break missingId;
      }

      id = R.id.txtDeviceName;
      TextView txtDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceName == null) {
        break missingId;
      }

      id = R.id.txtFirmwareL;
      TextView txtFirmwareL = ViewBindings.findChildViewById(rootView, id);
      if (txtFirmwareL == null) {
        break missingId;
      }

      id = R.id.txtFirmwareR;
      TextView txtFirmwareR = ViewBindings.findChildViewById(rootView, id);
      if (txtFirmwareR == null) {
        break missingId;
      }

      id = R.id.txtFullVersion;
      TextView txtFullVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtFullVersion == null) {
        break missingId;
      }

      id = R.id.txtFullVersionText;
      TextView txtFullVersionText = ViewBindings.findChildViewById(rootView, id);
      if (txtFullVersionText == null) {
        break missingId;
      }

      id = R.id.txtInternalStorage;
      TextView txtInternalStorage = ViewBindings.findChildViewById(rootView, id);
      if (txtInternalStorage == null) {
        break missingId;
      }

      id = R.id.txtProcessor;
      TextView txtProcessor = ViewBindings.findChildViewById(rootView, id);
      if (txtProcessor == null) {
        break missingId;
      }

      id = R.id.txtProcessorText;
      TextView txtProcessorText = ViewBindings.findChildViewById(rootView, id);
      if (txtProcessorText == null) {
        break missingId;
      }

      id = R.id.txtRam;
      TextView txtRam = ViewBindings.findChildViewById(rootView, id);
      if (txtRam == null) {
        break missingId;
      }

      // Reached only when no lookup returned null. The cast assumes the layout root is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ActivityProductInformationBinding((ConstraintLayout) rootView, clTitle,
          llFirmwareL, llFirmwareR, productInfoIvBack, productInfoTvTitle, tvFirmwareVersionL,
          tvFirmwareVersionR, txtAndroidVersion, txtAppVersion, txtDeviceName, txtFirmwareL,
          txtFirmwareR, txtFullVersion, txtFullVersionText, txtInternalStorage, txtProcessor,
          txtProcessorText, txtRam);
    }
    // Runs only after a break, so id is the missing view's id; getResourceName turns it into the
    // package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception is used, so callers of inflate and bind need not catch it. A layout
    // that lacks a required id fails while binding instead of at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
