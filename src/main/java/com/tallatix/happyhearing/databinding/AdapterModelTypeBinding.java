package com.tallatix.happyhearing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatix.happyhearing.R;

public final class AdapterModelTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView modelTypeImage;

  @NonNull
  public final TextView modelTypeName;

  private AdapterModelTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView modelTypeImage, @NonNull TextView modelTypeName) {
    this.rootView = rootView;
    this.modelTypeImage = modelTypeImage;
    this.modelTypeName = modelTypeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterModelTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterModelTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView gives the same tree as attaching inside
    // the inflater, but it keeps the layout's own root, not parent, as the view that bind wraps.
    View root = inflater.inflate(R.layout.adapter_model_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterModelTypeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.model_type_Image;
      ImageView modelTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (modelTypeImage == null) {
        break missingId;
      }

      id = R.id.model_type_Name;
      TextView modelTypeName = ViewBindings.findChildViewById(rootView, id);
      if (modelTypeName == null) {
        break missingId;
      }

      return new AdapterModelTypeBinding((ConstraintLayout) rootView, modelTypeImage, modelTypeName);
    }
    // If the tree has the image but no model_type_Name child, id still holds R.id.model_type_Name
    // here, and the message ends with the full resource name, such as
    // com.tallatix.happyhearing:id/model_type_Name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
