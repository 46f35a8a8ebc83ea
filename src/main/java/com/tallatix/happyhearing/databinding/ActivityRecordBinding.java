/*
 * Wraps the activity_record layout: a title bar, a back image, a title text, a ListView and an
 * included section exposed as its own LayoutAudiogramBinding rather than as a plain view. inflate
 * builds the tree and hands its root to bind. bind resolves each id in turn and throws a
 * NullPointerException naming the first one that is absent.
 */
package com.tallatix.happyhearing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatix.happyhearing.R;

public final class ActivityRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding built from the view found at cl_result, so callers reach that
   * section's children through it.
   */
  @NonNull
  public final LayoutAudiogramBinding clResult;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ListView lvRecord;

  @NonNull
  public final ImageView recordIvBack;

  @NonNull
  public final TextView recordTvTitle;

  private ActivityRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutAudiogramBinding clResult, @NonNull ConstraintLayout clTitle,
      @NonNull ListView lvRecord, @NonNull ImageView recordIvBack, @NonNull TextView recordTvTitle) {
    this.rootView = rootView;
    this.clResult = clResult;
    this.clTitle = clTitle;
    this.lvRecord = lvRecord;
    this.recordIvBack = recordIvBack;
    this.recordTvTitle = recordTvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so that bind receives the layout root and not parent; a
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The included section is handled first: the view at cl_result is passed to
   * LayoutAudiogramBinding.bind before cl_title, lv_record, record_iv_back and record_tv_title are
   * looked up.
   */
  @NonNull
  public static ActivityRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cl_result;
      View clResult = ViewBindings.findChildViewById(rootView, id);
      if (clResult == null) {
        break missingId;
      }
      // The found view is turned into its own binding at once, so the constructor receives that
      // binding and not the raw view.
      LayoutAudiogramBinding binding_clResult = LayoutAudiogramBinding.bind(clResult);

      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.lv_record;
      ListView lvRecord = ViewBindings.findChildViewById(rootView, id);
      if (lvRecord == null) {
        break missingId;
      }

      id = R.id.record_iv_back;
      ImageView recordIvBack = ViewBindings.findChildViewById(rootView, id);
      if (recordIvBack == null) {
        break missingId;
      }

      id = R.id.record_tv_title;
      TextView recordTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (recordTvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast requires the layout root to be a
      // ConstraintLayout.
      return new ActivityRecordBinding((ConstraintLayout) rootView, binding_clResult, clTitle,
          lvRecord, recordIvBack, recordTvTitle);
    }
    // id still holds the id that failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
