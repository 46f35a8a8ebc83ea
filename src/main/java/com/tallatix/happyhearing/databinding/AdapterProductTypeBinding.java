/*
 * Wraps the adapter_product_type layout, which has a ConstraintLayout root and one required text
 * child. A caller either inflates a new tree or binds an existing one, and both paths go through
 * bind. bind fails with a NullPointerException when product_type_name is absent.
 */
package com.tallatix.happyhearing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatix.happyhearing.R;

public final class AdapterProductTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView productTypeName;

  private AdapterProductTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView productTypeName) {
    this.rootView = rootView;
    this.productTypeName = productTypeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterProductTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root carries no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterProductTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_product_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterProductTypeBinding bind(@NonNull View rootView) {
    int id = R.id.product_type_name;
    TextView productTypeName = ViewBindings.findChildViewById(rootView, id);
    if (productTypeName == null) {
      // The message carries the full resource name, for example
      // com.tallatix.happyhearing:id/product_type_name, looked up from rootView's resources at the
      // point of failure.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new AdapterProductTypeBinding((ConstraintLayout) rootView, productTypeName);
  }
}
