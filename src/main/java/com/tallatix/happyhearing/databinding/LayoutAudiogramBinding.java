/*
 * Binds the views of the layout_audiogram layout to typed fields, so callers can reach each child
 * view without looking up its id themselves. A caller either inflates the layout through one of
 * the inflate methods, which both end in bind, or passes an already inflated root straight to
 * bind. bind looks up each required child id in turn. It either builds the object with every view
 * found or throws on the first id that is absent. The fields are final and set only by the private
 * constructor, so a binding keeps the same views for its whole life.
 */
package com.tallatix.happyhearing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class LayoutAudiogramBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; the cast at the end of bind is what guarantees it is
   * a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAreaChart;

  @NonNull
  public final ImageView ivMark;

  /**
   * Typed with a class from the app's own widget package; bind assigns the view found under
   * R.id.lineChart to this type, so that view must be a LineChartView or a subclass.
   */
  @NonNull
  public final LineChartView lineChart;

  @NonNull
  public final ConstraintLayout resulClAudiogramText;

  @NonNull
  public final CardView resulIvLeftEar;

  @NonNull
  public final CardView resulIvRightEar;

  @NonNull
  public final TextView resulTvAudiogramText;

  @NonNull
  public final TextView resulTvLeftEar;

  @NonNull
  public final TextView resulTvRightEar;

  @NonNull
  public final TextView tvAgain;

  @NonNull
  public final TextView tvResultNote;

  @NonNull
  public final TextView tvSmartFitting;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeString;

  /**
   * Private so that bind is the only way to create a binding, and bind first checks all fourteen
   * child views for null.
   */
  private LayoutAudiogramBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAreaChart, @NonNull ImageView ivMark,
      @NonNull LineChartView lineChart, @NonNull ConstraintLayout resulClAudiogramText,
      @NonNull CardView resulIvLeftEar, @NonNull CardView resulIvRightEar,
      @NonNull TextView resulTvAudiogramText, @NonNull TextView resulTvLeftEar,
      @NonNull TextView resulTvRightEar, @NonNull TextView tvAgain, @NonNull TextView tvResultNote,
      @NonNull TextView tvSmartFitting, @NonNull TextView tvTime,
      @NonNull TextView tvTimeString) {
    this.rootView = rootView;
    this.clAreaChart = clAreaChart;
    this.ivMark = ivMark;
    this.lineChart = lineChart;
    this.resulClAudiogramText = resulClAudiogramText;
    this.resulIvLeftEar = resulIvLeftEar;
    this.resulIvRightEar = resulIvRightEar;
    this.resulTvAudiogramText = resulTvAudiogramText;
    this.resulTvLeftEar = resulTvLeftEar;
    this.resulTvRightEar = resulTvRightEar;
    this.tvAgain = tvAgain;
    this.tvResultNote = tvResultNote;
    this.tvSmartFitting = tvSmartFitting;
    this.tvTime = tvTime;
    this.tvTimeString = tvTimeString;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and stays detached, so the
   * caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static LayoutAudiogramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAudiogramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when the caller asks to attach, because with true the inflater
    // would return the parent rather than the layout's root, and bind would then search and cast
    // the wrong view.
    View root = inflater.inflate(R.layout.layout_audiogram, parent, false);
    // Passing true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root ConstraintLayout; the cast in the return throws
   * ClassCastException for any other root, even when every child is found.
   */
  @NonNull
  public static LayoutAudiogramBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labelled block to the throw below. Lookups run in field
    // order, so if both ivMark and tvTime are missing, only ivMark is reported.
    missingId: {
      id = R.id.clAreaChart;
      // Searches below rootView; a view of another class under this id fails with
      // ClassCastException at the assignment, not with the missing-view message.
      ConstraintLayout clAreaChart = ViewBindings.findChildViewById(rootView, id);
      if (clAreaChart == null) {
        break missingId;
      }

      id = R.id.ivMark;
      ImageView ivMark = ViewBindings.findChildViewById(rootView, id);
      if (ivMark == null) {
        break missingId;
      }

      id = R.id.lineChart;
      LineChartView lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.resul_cl_audiogram_text;
      ConstraintLayout resulClAudiogramText = ViewBindings.findChildViewById(rootView, id);
      if (resulClAudiogramText == null) {
        break missingId;
      }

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

      id = R.id.resul_tv_audiogram_text;
      TextView resulTvAudiogramText = ViewBindings.findChildViewById(rootView, id);
      if (resulTvAudiogramText == null) {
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

      id = R.id.tvAgain;
      TextView tvAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvAgain == null) {
        break missingId;
      }

      id = R.id.tvResultNote;
      TextView tvResultNote = ViewBindings.findChildViewById(rootView, id);
      if (tvResultNote == null) {
        break missingId;
      }

      id = R.id.tvSmartFitting;
      TextView tvSmartFitting = ViewBindings.findChildViewById(rootView, id);
      if (tvSmartFitting == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTimeString;
      TextView tvTimeString = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeString == null) {
        break missingId;
      }

      return new LayoutAudiogramBinding((ConstraintLayout) rootView, clAreaChart, ivMark, lineChart,
          resulClAudiogramText, resulIvLeftEar, resulIvRightEar, resulTvAudiogramText,
          resulTvLeftEar, resulTvRightEar, tvAgain, tvResultNote, tvSmartFitting, tvTime,
          tvTimeString);
    }
    // getResourceName turns the int id back into its package:type/entry name, for example one
    // ending in id/tvTimeString when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
