/*
 * Wraps the adapter_group_type layout in a typed holder. inflate builds the view tree and passes
 * its root to bind, which finds the image child and the text child by id and stores them, with the
 * ConstraintLayout root, in final fields. Code that already has a view from this layout can call
 * bind directly. If either child is missing, bind throws a NullPointerException naming that id, so
 * an instance always holds both views.
 */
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

public final class AdapterGroupTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView groupTypeImage;

  @NonNull
  public final TextView groupTypeName;

  private AdapterGroupTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView groupTypeImage, @NonNull TextView groupTypeName) {
    this.rootView = rootView;
    this.groupTypeImage = groupTypeImage;
    this.groupTypeName = groupTypeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterGroupTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for, so the root's own
    // layout attributes are not turned into params until something adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterGroupTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed here only so the inflater can build layout params; attaching happens by
    // hand in the next step, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_group_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterGroupTypeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.group_type_Image;
      ImageView groupTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (groupTypeImage == null) {
        break missingId;
      }

      id = R.id.group_type_name;
      TextView groupTypeName = ViewBindings.findChildViewById(rootView, id);
      if (groupTypeName == null) {
        break missingId;
      }

      return new AdapterGroupTypeBinding((ConstraintLayout) rootView, groupTypeImage, groupTypeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
