/*
 * Binds the fragment_type layout to typed fields for its ConstraintLayout root and six children: a
 * title layout, a GridView, a ListView, a back ImageView, a title TextView and a divider View.
 * Both inflate overloads end in bind, which resolves each child by id and constructs the binding
 * only if all are present; otherwise it throws NullPointerException with the first missing id's
 * resource name.
 */
package com.tallatix.happyhearing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatix.happyhearing.R;

public final class FragmentTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final GridView gvModelType;

  @NonNull
  public final ListView lvProductType;

  @NonNull
  public final ImageView typeIvBack;

  @NonNull
  public final TextView typeTvTitle;

  /**
   * Held as a plain View, so callers get only View methods, and bind accepts whatever view class
   * the layout uses for this id.
   */
  @NonNull
  public final View typeViewDivider;

  private FragmentTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitle, @NonNull GridView gvModelType,
      @NonNull ListView lvProductType, @NonNull ImageView typeIvBack,
      @NonNull TextView typeTvTitle, @NonNull View typeViewDivider) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.gvModelType = gvModelType;
    this.lvProductType = lvProductType;
    this.typeIvBack = typeIvBack;
    this.typeTvTitle = typeTvTitle;
    this.typeViewDivider = typeViewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView below attaches the root by hand and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTypeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out with id still set to that lookup's resource id; with
    // gv_model_type and type_tv_title both missing, gv_model_type is reported because it comes
    // first.
    missingId: {
      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.gv_model_type;
      GridView gvModelType = ViewBindings.findChildViewById(rootView, id);
      if (gvModelType == null) {
        break missingId;
      }

      id = R.id.lv_product_type;
      ListView lvProductType = ViewBindings.findChildViewById(rootView, id);
      if (lvProductType == null) {
        break missingId;
      }

      id = R.id.type_iv_back;
      ImageView typeIvBack = ViewBindings.findChildViewById(rootView, id);
      if (typeIvBack == null) {
        break missingId;
      }

      id = R.id.type_tv_title;
      TextView typeTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (typeTvTitle == null) {
        break missingId;
      }

      id = R.id.type_view_divider;
      // Since the target type is View, any view carrying this id passes; only its absence breaks
      // out.
      View typeViewDivider = ViewBindings.findChildViewById(rootView, id);
      if (typeViewDivider == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a ConstraintLayout.
      return new FragmentTypeBinding((ConstraintLayout) rootView, clTitle, gvModelType,
          lvProductType, typeIvBack, typeTvTitle, typeViewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
