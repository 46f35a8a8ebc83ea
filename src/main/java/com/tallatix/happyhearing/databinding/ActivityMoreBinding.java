/*
 * Turns the inflated activity_more view tree into typed references to its back and reset icons and
 * six row containers. Callers either pass a LayoutInflater to inflate, which creates the tree and
 * then calls bind, or hand an existing root straight to bind. bind looks up every view, and the
 * private constructor stores them in final fields only when all are found. getRoot then returns
 * the ConstraintLayout root for the caller to show.
 */
package com.tallatix.happyhearing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatix.happyhearing.R;

/**
 * Binds R.layout.activity_more, shared by MoreActivity and MoreActivity4. Each activity shows only
 * its own rows, but every row must exist in the layout.
 */
public final class ActivityMoreBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; bind throws ClassCastException when the
   * layout's root is some other type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView moreIvBack;

  @NonNull
  public final ImageView moreIvReset;

  @NonNull
  public final LinearLayout moreLlBluetoothMixingMode;

  @NonNull
  public final LinearLayout moreLlBtMixing;

  @NonNull
  public final LinearLayout moreLlLookFor;

  @NonNull
  public final LinearLayout moreLlModifyEar;

  @NonNull
  public final LinearLayout moreLlProduct;

  @NonNull
  public final LinearLayout moreLlReset;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so the fields never
   * hold null.
   */
  private ActivityMoreBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView moreIvBack,
      @NonNull ImageView moreIvReset, @NonNull LinearLayout moreLlBluetoothMixingMode,
      @NonNull LinearLayout moreLlBtMixing, @NonNull LinearLayout moreLlLookFor,
      @NonNull LinearLayout moreLlModifyEar, @NonNull LinearLayout moreLlProduct,
      @NonNull LinearLayout moreLlReset) {
    this.rootView = rootView;
    this.moreIvBack = moreIvBack;
    this.moreIvReset = moreIvReset;
    this.moreLlBluetoothMixingMode = moreLlBluetoothMixingMode;
    this.moreLlBtMixing = moreLlBtMixing;
    this.moreLlLookFor = moreLlLookFor;
    this.moreLlModifyEar = moreLlModifyEar;
    this.moreLlProduct = moreLlProduct;
    this.moreLlReset = moreLlReset;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attachToRoot false, so the returned view is the layout's own root and
   * bind can cast it. The parent is still passed so that the root gets layout params of the
   * parent's type. When attachToParent is true, parent must be non-null, or addView throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error code below, with id
    // still holding the resource id that was not found.
    missingId: {
      id = R.id.more_iv_back;
      ImageView moreIvBack = ViewBindings.findChildViewById(rootView, id);
      if (moreIvBack == null) {
        break missingId;
      }

      id = R.id.more_iv_reset;
      ImageView moreIvReset = ViewBindings.findChildViewById(rootView, id);
      if (moreIvReset == null) {
        break missingId;
      }

      id = R.id.more_ll_bluetooth_mixing_mode;
      LinearLayout moreLlBluetoothMixingMode = ViewBindings.findChildViewById(rootView, id);
      if (moreLlBluetoothMixingMode == null) {
        break missingId;
      }

      id = R.id.more_ll_bt_mixing;
      LinearLayout moreLlBtMixing = ViewBindings.findChildViewById(rootView, id);
      if (moreLlBtMixing == null) {
        break missingId;
      }

      id = R.id.more_ll_look_for;
      LinearLayout moreLlLookFor = ViewBindings.findChildViewById(rootView, id);
      if (moreLlLookFor == null) {
        break missingId;
      }

      id = R.id.more_ll_modifyEar;
      LinearLayout moreLlModifyEar = ViewBindings.findChildViewById(rootView, id);
      if (moreLlModifyEar == null) {
        break missingId;
      }

      id = R.id.more_ll_product;
      LinearLayout moreLlProduct = ViewBindings.findChildViewById(rootView, id);
      if (moreLlProduct == null) {
        break missingId;
      }

      id = R.id.more_ll_reset;
      LinearLayout moreLlReset = ViewBindings.findChildViewById(rootView, id);
      if (moreLlReset == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the root cast happens here, after the
      // lookups.
      return new ActivityMoreBinding((ConstraintLayout) rootView, moreIvBack, moreIvReset,
          moreLlBluetoothMixingMode, moreLlBtMixing, moreLlLookFor, moreLlModifyEar, moreLlProduct,
          moreLlReset);
    }
    // Lookups run in field order, so when several views are missing only the first one's id is
    // named. For example, more_iv_back is reported before more_ll_reset.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
