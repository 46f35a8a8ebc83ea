/*
 * Binds the fragment_feedback layout to seven typed child views plus its root ConstraintLayout.
 * The inflate overloads create the view tree and forward its root to bind. bind alone resolves the
 * children by id and calls the private constructor, so an instance exists only when every child
 * was found. A missing child ends binding with a NullPointerException that carries the resource
 * name of the first missing id, checked in the order the fields are declared.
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

public final class FragmentFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clFeedback;

  @NonNull
  public final ImageView ivFeedbackClose;

  @NonNull
  public final TextView tvFeedbackAgain;

  @NonNull
  public final TextView tvFeedbackFail;

  @NonNull
  public final TextView tvFeedbackNote;

  @NonNull
  public final TextView tvFeedbackStart;

  @NonNull
  public final TextView tvFeedbackTitle;

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no parent layout params and is not placed
    // in any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; attaching is done below with addView, so
    // root stays the layout's own top view for bind.
    View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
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

  /**
   * Private, so bind's checks are the only gate; the views are stored without further checks.
   */
  private FragmentFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFeedback, @NonNull ImageView ivFeedbackClose,
      @NonNull TextView tvFeedbackAgain, @NonNull TextView tvFeedbackFail,
      @NonNull TextView tvFeedbackNote, @NonNull TextView tvFeedbackStart,
      @NonNull TextView tvFeedbackTitle) {
    this.rootView = rootView;
    this.clFeedback = clFeedback;
    this.ivFeedbackClose = ivFeedbackClose;
    this.tvFeedbackAgain = tvFeedbackAgain;
    this.tvFeedbackFail = tvFeedbackFail;
    this.tvFeedbackNote = tvFeedbackNote;
    this.tvFeedbackStart = tvFeedbackStart;
    this.tvFeedbackTitle = tvFeedbackTitle;
  }

  @NonNull
  public static FragmentFeedbackBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Five TextViews are looked up in a row; if tvFeedbackNote is absent, clFeedback,
    // ivFeedbackClose, tvFeedbackAgain and tvFeedbackFail were found, and the last two views are
    // never looked up.
    missingId: {
      id = R.id.clFeedback;
      ConstraintLayout clFeedback = ViewBindings.findChildViewById(rootView, id);
      if (clFeedback == null) {
        break missingId;
      }

      id = R.id.ivFeedbackClose;
      ImageView ivFeedbackClose = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedbackClose == null) {
        break missingId;
      }

      id = R.id.tvFeedbackAgain;
      TextView tvFeedbackAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackAgain == null) {
        break missingId;
      }

      id = R.id.tvFeedbackFail;
      TextView tvFeedbackFail = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackFail == null) {
        break missingId;
      }

      id = R.id.tvFeedbackNote;
      TextView tvFeedbackNote = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackNote == null) {
        break missingId;
      }

      id = R.id.tvFeedbackStart;
      TextView tvFeedbackStart = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackStart == null) {
        break missingId;
      }

      id = R.id.tvFeedbackTitle;
      TextView tvFeedbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackTitle == null) {
        break missingId;
      }

      return new FragmentFeedbackBinding((ConstraintLayout) rootView, clFeedback, ivFeedbackClose,
          tvFeedbackAgain, tvFeedbackFail, tvFeedbackNote, tvFeedbackStart, tvFeedbackTitle);
    }
    // Only reached through a break, so id is the failing id, never a stale one from a successful
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
