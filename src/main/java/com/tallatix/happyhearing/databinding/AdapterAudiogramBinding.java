/*
 * Wraps the adapter_audiogram layout, which holds left and right images, a report-date text and a
 * line image. Callers reach these through typed fields instead of id lookups. inflate builds the
 * tree and passes its root to bind. bind checks the four ids in order and throws a
 * NullPointerException naming the first one that is missing.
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

public final class AdapterAudiogramBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView adapterIvLeft;

  @NonNull
  public final ImageView adapterIvRight;

  @NonNull
  public final TextView adapterTvReportDate;

  @NonNull
  public final ImageView ivLine;

  /**
   * Private, so bind is the only path to an instance, and every argument has passed its null
   * check.
   */
  private AdapterAudiogramBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView adapterIvLeft, @NonNull ImageView adapterIvRight,
      @NonNull TextView adapterTvReportDate, @NonNull ImageView ivLine) {
    this.rootView = rootView;
    this.adapterIvLeft = adapterIvLeft;
    this.adapterIvRight = adapterIvRight;
    this.adapterTvReportDate = adapterTvReportDate;
    this.ivLine = ivLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAudiogramBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterAudiogramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false gives the root layout parameters from parent
    // without adding it to parent. Attaching in a separate step keeps bind working on the layout
    // root.
    View root = inflater.inflate(R.layout.adapter_audiogram, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in a fixed order. For example, if adapter_iv_left and adapter_iv_right are
   * found but adapter_tv_report_date is not, the exception names adapter_tv_report_date and
   * iv_line is never looked up.
   */
  @NonNull
  public static AdapterAudiogramBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.adapter_iv_left;
      ImageView adapterIvLeft = ViewBindings.findChildViewById(rootView, id);
      if (adapterIvLeft == null) {
        break missingId;
      }

      id = R.id.adapter_iv_right;
      ImageView adapterIvRight = ViewBindings.findChildViewById(rootView, id);
      if (adapterIvRight == null) {
        break missingId;
      }

      id = R.id.adapter_tv_report_date;
      TextView adapterTvReportDate = ViewBindings.findChildViewById(rootView, id);
      if (adapterTvReportDate == null) {
        break missingId;
      }

      id = R.id.iv_line;
      ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new AdapterAudiogramBinding((ConstraintLayout) rootView, adapterIvLeft, adapterIvRight,
          adapterTvReportDate, ivLine);
    }
    // Only a break reaches this point, so id is the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
