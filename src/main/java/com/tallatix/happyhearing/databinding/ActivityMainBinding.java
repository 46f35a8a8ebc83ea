/*
 * Gives typed access to the root and three navigation views of the activity_main layout. inflate
 * builds the layout and hands it to bind, which looks up each view in turn; if any is absent, it
 * throws and names the first missing id.
 */
package com.tallatix.happyhearing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatix.happyhearing.R;

/**
 * Holds the views of activity_main that MainActivity reads. The fragment container is looked up by
 * its id only, so it has no field here.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout clNavigation;

  @NonNull
  public final LinearLayout llNavigationHome;

  @NonNull
  public final LinearLayout llNavigationMe;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout clNavigation, @NonNull LinearLayout llNavigationHome,
      @NonNull LinearLayout llNavigationMe) {
    this.rootView = rootView;
    this.clNavigation = clNavigation;
    this.llNavigationHome = llNavigationHome;
    this.llNavigationMe = llNavigationMe;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the root by hand when asked, so attachToParent true
    // with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when the block is left early it holds the id of the
    // view that was not found.
    int id;
    // Leaving this labeled block by break skips the constructor call and falls through to the
    // exception below.
    missingId: {
      id = R.id.cl_navigation;
      LinearLayout clNavigation = ViewBindings.findChildViewById(rootView, id);
      if (clNavigation == null) {
        break missingId;
      }

      id = R.id.ll_navigation_home;
      LinearLayout llNavigationHome = ViewBindings.findChildViewById(rootView, id);
      if (llNavigationHome == null) {
        break missingId;
      }

      id = R.id.ll_navigation_me;
      LinearLayout llNavigationMe = ViewBindings.findChildViewById(rootView, id);
      if (llNavigationMe == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type throws ClassCastException.
      return new ActivityMainBinding((ConstraintLayout) rootView, clNavigation, llNavigationHome,
          llNavigationMe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
