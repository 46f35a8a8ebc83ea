/*
 * Wraps the dialog_tinnitus_type layout, exposing its root ConstraintLayout and one list view.
 * inflate builds the tree and delegates to bind, which checks that the list view exists before the
 * private constructor stores it.
 */
package com.tallatix.happyhearing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatix.happyhearing.R;

public final class DialogTinnitusTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView lvTinnitus;

  @NonNull
  public static DialogTinnitusTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTinnitusTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps root as the layout's own top view, which bind
    // needs; the parent, if given, only supplies layout params and is added to afterwards by
    // addView.
    View root = inflater.inflate(R.layout.dialog_tinnitus_type, parent, false);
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

  private DialogTinnitusTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView lvTinnitus) {
    this.rootView = rootView;
    this.lvTinnitus = lvTinnitus;
  }

  @NonNull
  public static DialogTinnitusTypeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.lvTinnitus;
      ListView lvTinnitus = ViewBindings.findChildViewById(rootView, id);
      if (lvTinnitus == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of another type throws ClassCastException.
      return new DialogTinnitusTypeBinding((ConstraintLayout) rootView, lvTinnitus);
    }
    // With only one lookup, id here is always R.id.lvTinnitus, so the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
