/*
 * Binds the adapter_scene layout: a ConstraintLayout root with a required image, iv_scene, and a
 * required text view, tv_scene. inflate creates the tree and calls bind. bind finds both children
 * by id and keeps them in final fields, or throws a NullPointerException naming the first id it
 * could not find.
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

public final class AdapterSceneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivScene;

  @NonNull
  public final TextView tvScene;

  private AdapterSceneBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivScene,
      @NonNull TextView tvScene) {
    this.rootView = rootView;
    this.ivScene = ivScene;
    this.tvScene = tvScene;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout's own root. With attach true it would
    // return parent instead, and bind would then search and wrap parent.
    View root = inflater.inflate(R.layout.adapter_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSceneBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.iv_scene;
      ImageView ivScene = ViewBindings.findChildViewById(rootView, id);
      if (ivScene == null) {
        break missingId;
      }

      id = R.id.tv_scene;
      TextView tvScene = ViewBindings.findChildViewById(rootView, id);
      if (tvScene == null) {
        break missingId;
      }

      // Reached only when both children were found. The order of the two lookups decides only
      // which id is reported when both are absent: iv_scene.
      return new AdapterSceneBinding((ConstraintLayout) rootView, ivScene, tvScene);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
