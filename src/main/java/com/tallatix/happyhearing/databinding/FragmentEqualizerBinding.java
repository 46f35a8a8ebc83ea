/*
 * Binds the fragment_equalizer layout, exposing its root ConstraintLayout and ten child views,
 * including a nested ConstraintLayout and two seek bars of the app's ChannelSeekBar and
 * ChannelSeekBarHorizontal types. Callers either inflate the layout through one of the two inflate
 * overloads or pass an already inflated root to bind. bind is the only path to the private
 * constructor: it looks up the ten ids in a fixed order and stops at the first one not found. An
 * instance holds no state beyond these final references.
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
import com.tallatix.happyhearing.widget.ChannelSeekBar;
import com.tallatix.happyhearing.widget.ChannelSeekBarHorizontal;

public final class FragmentEqualizerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by R.id.clChannel under the root, unlike rootView, which is the view passed to bind
   * itself.
   */
  @NonNull
  public final ConstraintLayout clChannel;

  @NonNull
  public final ImageView ivChannelBack;

  @NonNull
  public final ImageView ivChannelClose;

  @NonNull
  public final LinearLayout llChannelSide;

  /**
   * findChildViewById is generic, so a view with this id but of another class fails at the
   * assignment in bind with ClassCastException.
   */
  @NonNull
  public final ChannelSeekBar sbChannel;

  @NonNull
  public final ChannelSeekBarHorizontal sbChannelMulti;

  @NonNull
  public final TextView tvChannelLeft;

  @NonNull
  public final TextView tvChannelMulti;

  @NonNull
  public final TextView tvChannelRight;

  @NonNull
  public final TextView tvChannelTitle;

  @NonNull
  public static FragmentEqualizerBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view tree; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEqualizerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's root even when a parent is given, which
    // bind requires; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_equalizer, parent, false);
    // A true flag with a null parent throws NullPointerException here.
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

  private FragmentEqualizerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clChannel, @NonNull ImageView ivChannelBack,
      @NonNull ImageView ivChannelClose, @NonNull LinearLayout llChannelSide,
      @NonNull ChannelSeekBar sbChannel, @NonNull ChannelSeekBarHorizontal sbChannelMulti,
      @NonNull TextView tvChannelLeft, @NonNull TextView tvChannelMulti,
      @NonNull TextView tvChannelRight, @NonNull TextView tvChannelTitle) {
    this.rootView = rootView;
    this.clChannel = clChannel;
    this.ivChannelBack = ivChannelBack;
    this.ivChannelClose = ivChannelClose;
    this.llChannelSide = llChannelSide;
    this.sbChannel = sbChannel;
    this.sbChannelMulti = sbChannelMulti;
    this.tvChannelLeft = tvChannelLeft;
    this.tvChannelMulti = tvChannelMulti;
    this.tvChannelRight = tvChannelRight;
    this.tvChannelTitle = tvChannelTitle;
  }

  @NonNull
  public static FragmentEqualizerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // The block runs top to bottom, and reaching the return means all ten lookups succeeded; any
    // null jumps past it to the throw below. For example, if only tvChannelRight is missing, eight
    // views are found first and the message names tvChannelRight.
    missingId: {
      id = R.id.clChannel;
      ConstraintLayout clChannel = ViewBindings.findChildViewById(rootView, id);
      if (clChannel == null) {
        break missingId;
      }

      id = R.id.ivChannelBack;
      ImageView ivChannelBack = ViewBindings.findChildViewById(rootView, id);
      if (ivChannelBack == null) {
        break missingId;
      }

      id = R.id.ivChannelClose;
      ImageView ivChannelClose = ViewBindings.findChildViewById(rootView, id);
      if (ivChannelClose == null) {
        break missingId;
      }

      id = R.id.llChannelSide;
      LinearLayout llChannelSide = ViewBindings.findChildViewById(rootView, id);
      if (llChannelSide == null) {
        break missingId;
      }

      id = R.id.sbChannel;
      ChannelSeekBar sbChannel = ViewBindings.findChildViewById(rootView, id);
      if (sbChannel == null) {
        break missingId;
      }

      id = R.id.sbChannelMulti;
      ChannelSeekBarHorizontal sbChannelMulti = ViewBindings.findChildViewById(rootView, id);
      if (sbChannelMulti == null) {
        break missingId;
      }

      id = R.id.tvChannelLeft;
      TextView tvChannelLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelLeft == null) {
        break missingId;
      }

      id = R.id.tvChannelMulti;
      TextView tvChannelMulti = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelMulti == null) {
        break missingId;
      }

      id = R.id.tvChannelRight;
      TextView tvChannelRight = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelRight == null) {
        break missingId;
      }

      id = R.id.tvChannelTitle;
      TextView tvChannelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelTitle == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every child was found.
      return new FragmentEqualizerBinding((ConstraintLayout) rootView, clChannel, ivChannelBack,
          ivChannelClose, llChannelSide, sbChannel, sbChannelMulti, tvChannelLeft, tvChannelMulti,
          tvChannelRight, tvChannelTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
