/*
 * Wraps the adapter_frequency layout, a ConstraintLayout root holding one required text view.
 * inflate creates the tree and hands its root to bind, which throws a NullPointerException naming
 * tvFrequencyText when that view is absent.
 */
package com.tallatix.happyhearing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatix.happyhearing.R;

public final class AdapterFrequencyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvFrequencyText;

  /**
   * Private, so bind, which checks tvFrequencyText for null first, is the only way to create an
   * instance.
   */
  private AdapterFrequencyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvFrequencyText) {
    this.rootView = rootView;
    this.tvFrequencyText = tvFrequencyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterFrequencyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFrequencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind receives the layout root; a true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.adapter_frequency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterFrequencyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tvFrequencyText;
      TextView tvFrequencyText = ViewBindings.findChildViewById(rootView, id);
      if (tvFrequencyText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new AdapterFrequencyBinding((ConstraintLayout) rootView, tvFrequencyText);
    }
    // id is still set to R.id.tvFrequencyText, the only id checked, so the message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
