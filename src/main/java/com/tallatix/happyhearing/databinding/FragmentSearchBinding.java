/*
 * Binds the fragment_search layout to typed fields for its ConstraintLayout root and ten children:
 * a title bar layout, a GridView, a ListView, two ImageViews and five TextViews. Either inflate
 * overload inflates the layout and hands the root to bind, and bind can also take a view inflated
 * elsewhere. bind looks up the children one by one and constructs the binding only when none is
 * missing, so the public fields are never null; a missing child ends in a NullPointerException
 * that carries the resource name of the first one that failed.
 */
package com.tallatix.happyhearing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatix.happyhearing.R;

public final class FragmentSearchBinding implements ViewBinding {
  /**
   * Returned by getRoot; kept private so callers reach the root only through the ViewBinding
   * contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final GridView searchGvType;

  @NonNull
  public final ImageView searchIvBack;

  @NonNull
  public final ImageView searchIvLoading;

  @NonNull
  public final ListView searchLvDevice;

  @NonNull
  public final TextView searchTvDevice;

  @NonNull
  public final TextView searchTvResearch;

  @NonNull
  public final TextView searchTvSearchTip;

  @NonNull
  public final TextView searchTvTitle;

  @NonNull
  public final TextView searchTvType;

  /**
   * Parameters are positional and several neighbours share a type (two ImageViews, then five
   * TextViews after the ListView), so swapping two of them still compiles; the order must stay in
   * step with the call at the end of bind.
   */
  private FragmentSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitle, @NonNull GridView searchGvType,
      @NonNull ImageView searchIvBack, @NonNull ImageView searchIvLoading,
      @NonNull ListView searchLvDevice, @NonNull TextView searchTvDevice,
      @NonNull TextView searchTvResearch, @NonNull TextView searchTvSearchTip,
      @NonNull TextView searchTvTitle, @NonNull TextView searchTvType) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.searchGvType = searchGvType;
    this.searchIvBack = searchIvBack;
    this.searchIvLoading = searchIvLoading;
    this.searchLvDevice = searchLvDevice;
    this.searchTvDevice = searchTvDevice;
    this.searchTvResearch = searchTvResearch;
    this.searchTvSearchTip = searchTvSearchTip;
    this.searchTvTitle = searchTvTitle;
    this.searchTvType = searchTvType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root carries no container layout params
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false while still passing the parent gives the root layout params from
    // that parent; the manual addView afterwards requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each break leaves id at the lookup that just failed; for example, if search_iv_back and
    // search_tv_title are both absent, the message names search_iv_back because it is checked
    // earlier.
    missingId: {
      // FragmentTypeBinding looks up the same cl_title id, but each lookup searches only the views
      // under the rootView it was given, so the two layouts do not interfere.
      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.search_gv_type;
      GridView searchGvType = ViewBindings.findChildViewById(rootView, id);
      if (searchGvType == null) {
        break missingId;
      }

      id = R.id.search_iv_back;
      ImageView searchIvBack = ViewBindings.findChildViewById(rootView, id);
      if (searchIvBack == null) {
        break missingId;
      }

      id = R.id.search_iv_loading;
      ImageView searchIvLoading = ViewBindings.findChildViewById(rootView, id);
      if (searchIvLoading == null) {
        break missingId;
      }

      id = R.id.search_lv_device;
      // The expected class comes from the variable type: a view with this id that is a GridView
      // rather than a ListView would throw ClassCastException at this assignment.
      ListView searchLvDevice = ViewBindings.findChildViewById(rootView, id);
      if (searchLvDevice == null) {
        break missingId;
      }

      id = R.id.search_tv_device;
      TextView searchTvDevice = ViewBindings.findChildViewById(rootView, id);
      if (searchTvDevice == null) {
        break missingId;
      }

      id = R.id.search_tv_research;
      TextView searchTvResearch = ViewBindings.findChildViewById(rootView, id);
      if (searchTvResearch == null) {
        break missingId;
      }

      id = R.id.search_tv_search_tip;
      TextView searchTvSearchTip = ViewBindings.findChildViewById(rootView, id);
      if (searchTvSearchTip == null) {
        break missingId;
      }

      id = R.id.search_tv_title;
      TextView searchTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchTvTitle == null) {
        break missingId;
      }

      id = R.id.search_tv_type;
      TextView searchTvType = ViewBindings.findChildViewById(rootView, id);
      if (searchTvType == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout; any other root class
      // throws ClassCastException.
      return new FragmentSearchBinding((ConstraintLayout) rootView, clTitle, searchGvType,
          searchIvBack, searchIvLoading, searchLvDevice, searchTvDevice, searchTvResearch,
          searchTvSearchTip, searchTvTitle, searchTvType);
    }
    // Only reached through a break, when id names a child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
