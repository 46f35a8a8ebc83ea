/*
 * Collects the views of fragment_hearing_report: a frequency GridView, ivBack, ivThresholdNext and
 * ivThresholdPrevious icons, a LineChartView, left and right ear legend cards and labels, and
 * several text views. inflate creates the tree and calls bind, which finds all thirteen views by
 * id and builds the binding only when none is missing. The chart is typed as the app's own
 * LineChartView, so the layout must use that class under lineChartPreview.
 */
package com.tallatix.happyhearing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.widget.LineChartView;

/**
 * Holds the views of fragment_hearing_report. The four resul_ legend views are direct children
 * here, not an included layout_audiogram.
 */
public final class FragmentHearingReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GridView gvFrequency;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivThresholdNext;

  @NonNull
  public final ImageView ivThresholdPrevious;

  /**
   * Typed as com.tallatix.happyhearing.widget.LineChartView, so code can call that class's own
   * methods without a cast.
   */
  @NonNull
  public final LineChartView lineChartPreview;

  /**
   * Both resul_iv views are CardView containers, not ImageView, so ImageView methods are not
   * available on them.
   */
  @NonNull
  public final CardView resulIvLeftEar;

  @NonNull
  public final CardView resulIvRightEar;

  @NonNull
  public final TextView resulTvLeftEar;

  @NonNull
  public final TextView resulTvRightEar;

  @NonNull
  public final TextView tvReportFitting;

  @NonNull
  public final TextView tvReportLeft;

  @NonNull
  public final TextView tvReportRight;

  @NonNull
  public final TextView tvThreshold;

  /**
   * Parameter order mirrors the lookups in bind. Adding or removing a view means changing the
   * field, this signature and the call at the end of bind together.
   */
  private FragmentHearingReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull GridView gvFrequency, @NonNull ImageView ivBack, @NonNull ImageView ivThresholdNext,
      @NonNull ImageView ivThresholdPrevious, @NonNull LineChartView lineChartPreview,
      @NonNull CardView resulIvLeftEar, @NonNull CardView resulIvRightEar,
      @NonNull TextView resulTvLeftEar, @NonNull TextView resulTvRightEar,
      @NonNull TextView tvReportFitting, @NonNull TextView tvReportLeft,
      @NonNull TextView tvReportRight, @NonNull TextView tvThreshold) {
    this.rootView = rootView;
    this.gvFrequency = gvFrequency;
    this.ivBack = ivBack;
    this.ivThresholdNext = ivThresholdNext;
    this.ivThresholdPrevious = ivThresholdPrevious;
    this.lineChartPreview = lineChartPreview;
    this.resulIvLeftEar = resulIvLeftEar;
    this.resulIvRightEar = resulIvRightEar;
    this.resulTvLeftEar = resulTvLeftEar;
    this.resulTvRightEar = resulTvRightEar;
    this.tvReportFitting = tvReportFitting;
    this.tvReportLeft = tvReportLeft;
    this.tvReportRight = tvReportRight;
    this.tvThreshold = tvThreshold;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHearingReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHearingReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here even when attachToParent is true, because bind needs the root
    // itself; addView then attaches it.
    View root = inflater.inflate(R.layout.fragment_hearing_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHearingReportBinding bind(@NonNull View rootView) {
    // id carries the most recent id across the labeled block, so the code after it can name the
    // view that was not found.
    int id;
    missingId: {
      id = R.id.gvFrequency;
      GridView gvFrequency = ViewBindings.findChildViewById(rootView, id);
      if (gvFrequency == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivThresholdNext;
      ImageView ivThresholdNext = ViewBindings.findChildViewById(rootView, id);
      if (ivThresholdNext == null) {
        break missingId;
      }

      id = R.id.ivThresholdPrevious;
      ImageView ivThresholdPrevious = ViewBindings.findChildViewById(rootView, id);
      if (ivThresholdPrevious == null) {
        break missingId;
      }

      id = R.id.lineChartPreview;
      // If the view at lineChartPreview is not a LineChartView, the cast on this assignment throws
      // ClassCastException before the null check is reached.
      LineChartView lineChartPreview = ViewBindings.findChildViewById(rootView, id);
      if (lineChartPreview == null) {
        break missingId;
      }

      // The four resul_ lookups use snake_case ids while the rest use camelCase; each string must
      // match the layout exactly.
      id = R.id.resul_iv_left_ear;
      CardView resulIvLeftEar = ViewBindings.findChildViewById(rootView, id);
      if (resulIvLeftEar == null) {
        break missingId;
      }

      id = R.id.resul_iv_right_ear;
      CardView resulIvRightEar = ViewBindings.findChildViewById(rootView, id);
      if (resulIvRightEar == null) {
        break missingId;
      }

      id = R.id.resul_tv_left_ear;
      TextView resulTvLeftEar = ViewBindings.findChildViewById(rootView, id);
      if (resulTvLeftEar == null) {
        break missingId;
      }

      id = R.id.resul_tv_right_ear;
      TextView resulTvRightEar = ViewBindings.findChildViewById(rootView, id);
      if (resulTvRightEar == null) {
        break missingId;
      }

      id = R.id.tvReportFitting;
      TextView tvReportFitting = ViewBindings.findChildViewById(rootView, id);
      if (tvReportFitting == null) {
        break missingId;
      }

      id = R.id.tvReportLeft;
      TextView tvReportLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvReportLeft == null) {
        break missingId;
      }

      id = R.id.tvReportRight;
      TextView tvReportRight = ViewBindings.findChildViewById(rootView, id);
      if (tvReportRight == null) {
        break missingId;
      }

      id = R.id.tvThreshold;
      TextView tvThreshold = ViewBindings.findChildViewById(rootView, id);
      if (tvThreshold == null) {
        break missingId;
      }

      // Fourteen arguments in the constructor's parameter order. Several share a type, so swapping
      // two TextViews would compile but bind the wrong views.
      return new FragmentHearingReportBinding((ConstraintLayout) rootView, gvFrequency, ivBack,
          ivThresholdNext, ivThresholdPrevious, lineChartPreview, resulIvLeftEar, resulIvRightEar,
          resulTvLeftEar, resulTvRightEar, tvReportFitting, tvReportLeft, tvReportRight, tvThreshold);
    }
    // For example, if tvReportFitting is absent, the message ends with id/tvReportFitting, and
    // tvReportLeft and the lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
