/*
 * Binds the banner_pager layout, whose root is a RelativeLayout holding a LinearLayout and a
 * ViewPager as required children. inflate builds the tree and passes it to bind. bind finds both
 * children by id and returns an instance, or throws a NullPointerException naming the first id
 * that is absent.
 */
package com.tallatix.happyhearing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.tallatix.happyhearing.R;

public final class BannerPagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llBanner;

  @NonNull
  public final ViewPager vpBanner;

  private BannerPagerBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llBanner,
      @NonNull ViewPager vpBanner) {
    this.rootView = rootView;
    this.llBanner = llBanner;
    this.vpBanner = vpBanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout type, narrower than the View that ViewBinding.getRoot declares,
    // so callers can use RelativeLayout methods without a cast.
    return rootView;
  }

  @NonNull
  public static BannerPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.banner_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerPagerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.ll_banner;
      LinearLayout llBanner = ViewBindings.findChildViewById(rootView, id);
      if (llBanner == null) {
        break missingId;
      }

      id = R.id.vp_banner;
      ViewPager vpBanner = ViewBindings.findChildViewById(rootView, id);
      if (vpBanner == null) {
        break missingId;
      }

      // The cast to RelativeLayout means bind accepts only views from a layout with that root
      // type; a root of another type, such as ConstraintLayout, would throw ClassCastException
      // here.
      return new BannerPagerBinding((RelativeLayout) rootView, llBanner, vpBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
