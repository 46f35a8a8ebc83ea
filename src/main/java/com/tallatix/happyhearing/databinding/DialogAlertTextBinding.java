/*
 * Wraps the dialog_alert_text layout so callers get its root ConstraintLayout, two buttons and a
 * text view as typed fields. Both inflate overloads build the view tree and hand it to bind. bind
 * looks up each child by id, fails on the first missing one, and otherwise passes all of them to
 * the private constructor. The fields are final and assigned once.
 */
package com.tallatix.happyhearing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatix.happyhearing.R;

public final class DialogAlertTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDialogCancel;

  @NonNull
  public final Button btnDialogOK;

  @NonNull
  public final TextView tvDialogText;

  @NonNull
  public static DialogAlertTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlertTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the call return the layout's own root rather than the parent, and a
    // non-null parent still supplies layout params; when attachToParent is true, parent must not
    // be null or addView throws.
    View root = inflater.inflate(R.layout.dialog_alert_text, parent, false);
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

  private DialogAlertTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnDialogCancel, @NonNull Button btnDialogOK, @NonNull TextView tvDialogText) {
    this.rootView = rootView;
    this.btnDialogCancel = btnDialogCancel;
    this.btnDialogOK = btnDialogOK;
    this.tvDialogText = tvDialogText;
  }

  @NonNull
  public static DialogAlertTextBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnDialogCancel;
      Button btnDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogCancel == null) {
        break missingId;
      }

      id = R.id.btnDialogOK;
      Button btnDialogOK = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogOK == null) {
        break missingId;
      }

      id = R.id.tvDialogText;
      TextView tvDialogText = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when all
      // three children were found.
      return new DialogAlertTextBinding((ConstraintLayout) rootView, btnDialogCancel, btnDialogOK,
          tvDialogText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
