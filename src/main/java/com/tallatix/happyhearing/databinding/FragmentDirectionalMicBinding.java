/*
 * Binds the fragment_directional_mic layout to typed fields: its root ConstraintLayout, two image
 * views, a linear layout and three text views. Either inflate overload creates the view tree and
 * passes its root to bind. bind resolves the six children by id in declaration order and either
 * builds an instance through the private constructor or throws, naming the first absent id.
 * Because the constructor is private and bind checks each lookup, every public field of a built
 * instance is non-null.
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

public final class FragmentDirectionalMicBinding implements ViewBinding {
  /**
   * Holds the same view given to bind, cast to ConstraintLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgDirectionalMic;

  @NonNull
  public final ImageView ivDirectionalMicClose;

  @NonNull
  public final LinearLayout llDirectionalMic;

  @NonNull
  public final TextView tvDirectionalMicTitle;

  @NonNull
  public final TextView txtDirectionalMic180;

  @NonNull
  public final TextView txtDirectionalMic360;

  @NonNull
  public static FragmentDirectionalMicBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attaching, so the root is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDirectionalMicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and then added by hand, so bind always receives the layout's
    // top view, not the parent.
    View root = inflater.inflate(R.layout.fragment_directional_mic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private FragmentDirectionalMicBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgDirectionalMic, @NonNull ImageView ivDirectionalMicClose,
      @NonNull LinearLayout llDirectionalMic, @NonNull TextView tvDirectionalMicTitle,
      @NonNull TextView txtDirectionalMic180, @NonNull TextView txtDirectionalMic360) {
    this.rootView = rootView;
    this.imgDirectionalMic = imgDirectionalMic;
    this.ivDirectionalMicClose = ivDirectionalMicClose;
    this.llDirectionalMic = llDirectionalMic;
    this.tvDirectionalMicTitle = tvDirectionalMicTitle;
    this.txtDirectionalMic180 = txtDirectionalMic180;
    this.txtDirectionalMic360 = txtDirectionalMic360;
  }

  @NonNull
  public static FragmentDirectionalMicBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Each lookup first stores its id in id, so after a break id still holds the id that failed;
    // e.g. if llDirectionalMic is absent, imgDirectionalMic and ivDirectionalMicClose were already
    // found and id equals R.id.llDirectionalMic.
    missingId: {
      id = R.id.imgDirectionalMic;
      ImageView imgDirectionalMic = ViewBindings.findChildViewById(rootView, id);
      if (imgDirectionalMic == null) {
        break missingId;
      }

      id = R.id.ivDirectionalMicClose;
      ImageView ivDirectionalMicClose = ViewBindings.findChildViewById(rootView, id);
      if (ivDirectionalMicClose == null) {
        break missingId;
      }

      id = R.id.llDirectionalMic;
      LinearLayout llDirectionalMic = ViewBindings.findChildViewById(rootView, id);
      if (llDirectionalMic == null) {
        break missingId;
      }

      id = R.id.tvDirectionalMicTitle;
      TextView tvDirectionalMicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDirectionalMicTitle == null) {
        break missingId;
      }

      id = R.id.txtDirectionalMic180;
      TextView txtDirectionalMic180 = ViewBindings.findChildViewById(rootView, id);
      if (txtDirectionalMic180 == null) {
        break missingId;
      }

      id = R.id.txtDirectionalMic360;
      TextView txtDirectionalMic360 = ViewBindings.findChildViewById(rootView, id);
      if (txtDirectionalMic360 == null) {
        break missingId;
      }

      return new FragmentDirectionalMicBinding((ConstraintLayout) rootView, imgDirectionalMic,
          ivDirectionalMicClose, llDirectionalMic, tvDirectionalMicTitle, txtDirectionalMic180,
          txtDirectionalMic360);
    }
    // getResourceName turns the int id into its full resource name so the message shows which view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
