/*
 * Collects the seventeen image, row, text and container views of the fragment_hearing_chart tree
 * into one object for fragment code. inflate builds the tree and calls bind, which finds each view
 * by id. For cl_result, bind builds a nested LayoutAudiogramBinding from the found view, so the
 * included layout's views are reached through clResult. If any lookup fails, the whole bind fails,
 * so a returned binding is always complete.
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

/**
 * Binding for fragment_hearing_chart. clResult is itself a binding for the included
 * layout_audiogram, not a single view.
 */
public final class FragmentHearingChartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a binding object made from the view found under cl_result rather than the view itself,
   * so code goes through that object's fields.
   */
  @NonNull
  public final LayoutAudiogramBinding clResult;

  @NonNull
  public final ConstraintLayout clTest;

  @NonNull
  public final ImageView ivAnimateLine;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEarLeft;

  @NonNull
  public final ImageView ivEarRight;

  @NonNull
  public final ImageView ivResult;

  @NonNull
  public final LinearLayout llEarLeft;

  @NonNull
  public final LinearLayout llEarRight;

  @NonNull
  public final LinearLayout llResult;

  @NonNull
  public final TextView tvEarLeft;

  @NonNull
  public final TextView tvEarLeftPoint;

  @NonNull
  public final TextView tvEarRight;

  @NonNull
  public final TextView tvEarRightPoint;

  @NonNull
  public final TextView tvFrequency;

  @NonNull
  public final TextView tvHear;

  @NonNull
  public final TextView tvHearingTitle;

  /**
   * Parameter order matches both the lookup order in bind and the argument order of the
   * constructor call there. A new view must be added to both in the same position.
   */
  private FragmentHearingChartBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutAudiogramBinding clResult, @NonNull ConstraintLayout clTest,
      @NonNull ImageView ivAnimateLine, @NonNull ImageView ivBack, @NonNull ImageView ivEarLeft,
      @NonNull ImageView ivEarRight, @NonNull ImageView ivResult, @NonNull LinearLayout llEarLeft,
      @NonNull LinearLayout llEarRight, @NonNull LinearLayout llResult, @NonNull TextView tvEarLeft,
      @NonNull TextView tvEarLeftPoint, @NonNull TextView tvEarRight,
      @NonNull TextView tvEarRightPoint, @NonNull TextView tvFrequency, @NonNull TextView tvHear,
      @NonNull TextView tvHearingTitle) {
    this.rootView = rootView;
    this.clResult = clResult;
    this.clTest = clTest;
    this.ivAnimateLine = ivAnimateLine;
    this.ivBack = ivBack;
    this.ivEarLeft = ivEarLeft;
    this.ivEarRight = ivEarRight;
    this.ivResult = ivResult;
    this.llEarLeft = llEarLeft;
    this.llEarRight = llEarRight;
    this.llResult = llResult;
    this.tvEarLeft = tvEarLeft;
    this.tvEarLeftPoint = tvEarLeftPoint;
    this.tvEarRight = tvEarRight;
    this.tvEarRightPoint = tvEarRightPoint;
    this.tvFrequency = tvFrequency;
    this.tvHear = tvHear;
    this.tvHearingTitle = tvHearingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHearingChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent-less form; the root gets no parent layout params until something adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHearingChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false and the container passed as parent, this yields an unattached root
    // that still has the container's layout params.
    View root = inflater.inflate(R.layout.fragment_hearing_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHearingChartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // cl_result is looked up first and fetched as a plain View, because only the nested binding
      // needs its type.
      id = R.id.cl_result;
      View clResult = ViewBindings.findChildViewById(rootView, id);
      if (clResult == null) {
        break missingId;
      }
      // Runs before clTest and the rest are looked up, so anything LayoutAudiogramBinding.bind
      // throws surfaces ahead of any missing-view error from this method.
      LayoutAudiogramBinding binding_clResult = LayoutAudiogramBinding.bind(clResult);

      // From here on the ids use camelCase, unlike cl_result. Each must match the layout's
      // android:id spelling exactly, or the lookup returns null and bind throws.
      id = R.id.clTest;
      ConstraintLayout clTest = ViewBindings.findChildViewById(rootView, id);
      if (clTest == null) {
        break missingId;
      }

      id = R.id.ivAnimateLine;
      ImageView ivAnimateLine = ViewBindings.findChildViewById(rootView, id);
      if (ivAnimateLine == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivEarLeft;
      ImageView ivEarLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivEarLeft == null) {
        break missingId;
      }

      id = R.id.ivEarRight;
      ImageView ivEarRight = ViewBindings.findChildViewById(rootView, id);
      if (ivEarRight == null) {
        break missingId;
      }

      id = R.id.ivResult;
      ImageView ivResult = ViewBindings.findChildViewById(rootView, id);
      if (ivResult == null) {
        break missingId;
      }

      id = R.id.llEarLeft;
      LinearLayout llEarLeft = ViewBindings.findChildViewById(rootView, id);
      if (llEarLeft == null) {
        break missingId;
      }

      id = R.id.llEarRight;
      LinearLayout llEarRight = ViewBindings.findChildViewById(rootView, id);
      if (llEarRight == null) {
        break missingId;
      }

      id = R.id.llResult;
      LinearLayout llResult = ViewBindings.findChildViewById(rootView, id);
      if (llResult == null) {
        break missingId;
      }

      id = R.id.tvEarLeft;
      TextView tvEarLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvEarLeft == null) {
        break missingId;
      }

      id = R.id.tvEarLeftPoint;
      TextView tvEarLeftPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvEarLeftPoint == null) {
        break missingId;
      }

      id = R.id.tvEarRight;
      TextView tvEarRight = ViewBindings.findChildViewById(rootView, id);
      if (tvEarRight == null) {
        break missingId;
      }

      id = R.id.tvEarRightPoint;
      TextView tvEarRightPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvEarRightPoint == null) {
        break missingId;
      }

      id = R.id.tvFrequency;
      TextView tvFrequency = ViewBindings.findChildViewById(rootView, id);
      if (tvFrequency == null) {
        break missingId;
      }

      id = R.id.tvHear;
      TextView tvHear = ViewBindings.findChildViewById(rootView, id);
      if (tvHear == null) {
        break missingId;
      }

      id = R.id.tvHearingTitle;
      TextView tvHearingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHearingTitle == null) {
        break missingId;
      }

      // The nested binding is passed on, not the raw cl_result view, which is not stored in this
      // object.
      return new FragmentHearingChartBinding((ConstraintLayout) rootView, binding_clResult, clTest,
          ivAnimateLine, ivBack, ivEarLeft, ivEarRight, ivResult, llEarLeft, llEarRight, llResult,
          tvEarLeft, tvEarLeftPoint, tvEarRight, tvEarRightPoint, tvFrequency, tvHear,
          tvHearingTitle);
    }
    // id was reassigned before each lookup, so it names the first failure. For example, a layout
    // lacking both tvHear and tvHearingTitle reports tvHear.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
