/*
 * Binds the adapter_product_type_2 layout, whose one looked-up child is a text view under a
 * ConstraintLayout root. inflate builds the tree and passes it to bind. bind resolves that child,
 * or throws a NullPointerException carrying its resource name, and then wraps root and child in an
 * instance.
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

public final class AdapterProductType2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView productTypeName2;

  private AdapterProductType2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView productTypeName2) {
    this.rootView = rootView;
    this.productTypeName2 = productTypeName2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterProductType2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterProductType2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_product_type_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterProductType2Binding bind(@NonNull View rootView) {
    // With a single required view there is no labelled block: the check and the throw sit inline,
    // and id is read again only on the failure path.
    int id = R.id.product_type_name_2;
    TextView productTypeName2 = ViewBindings.findChildViewById(rootView, id);
    if (productTypeName2 == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast only after the child is found, so a wrong root type shows up as
    // ClassCastException rather than as the missing-view message.
    return new AdapterProductType2Binding((ConstraintLayout) rootView, productTypeName2);
  }
}
