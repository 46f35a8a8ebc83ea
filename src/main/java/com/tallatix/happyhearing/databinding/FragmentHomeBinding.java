/*
 * Turns the fragment_home layout into typed references: the root NestedScrollView plus a
 * BannerPager, a GridView and two TextViews. Both inflate overloads end in bind, and bind also
 * accepts a view inflated elsewhere. bind calls the private constructor only after all four
 * children are found, so a returned binding never holds a null view; otherwise it throws
 * NullPointerException naming the missing id.
 */
package com.tallatix.happyhearing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.widget.BannerPager;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final BannerPager bannerPager;

  @NonNull
  public final GridView gvMyDevice;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvWelcome;

  private FragmentHomeBinding(@NonNull NestedScrollView rootView,
      @NonNull BannerPager bannerPager, @NonNull GridView gvMyDevice, @NonNull TextView tvDevice,
      @NonNull TextView tvWelcome) {
    this.rootView = rootView;
    this.bannerPager = bannerPager;
    this.gvMyDevice = gvMyDevice;
    this.tvDevice = tvDevice;
    this.tvWelcome = tvWelcome;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies the root's layout params here; attaching is done by hand below, so
    // passing true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out with id still holding that lookup's resource id, which the code
    // after the block reports; with tv_device and tv_welcome both missing, tv_device is named
    // because it is checked first.
    missingId: {
      id = R.id.bannerPager;
      BannerPager bannerPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerPager == null) {
        break missingId;
      }

      id = R.id.gv_my_device;
      GridView gvMyDevice = ViewBindings.findChildViewById(rootView, id);
      if (gvMyDevice == null) {
        break missingId;
      }

      id = R.id.tv_device;
      TextView tvDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.tv_welcome;
      TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      // Throws ClassCastException if the view handed to bind is not a NestedScrollView.
      return new FragmentHomeBinding((NestedScrollView) rootView, bannerPager, gvMyDevice,
          tvDevice, tvWelcome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
