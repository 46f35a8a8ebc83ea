/*
 * Gives the privacy screen typed access to its back icon and the WebView it shows, taken from an
 * activity_privacy tree that inflate creates or bind receives. bind checks both views before
 * constructing, and getRoot hands back the ConstraintLayout root.
 */
package com.tallatix.happyhearing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatix.happyhearing.R;

/**
 * Holds the views of activity_privacy. Every field is non-null because bind fails before
 * construction if any view is absent.
 */
public final class ActivityPrivacyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView privacyIvBack;

  /**
   * Declared as android.webkit.WebView, so the layout's view with this id must be a WebView or a
   * subclass of it.
   */
  @NonNull
  public final WebView wvPrivacy;

  private ActivityPrivacyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView privacyIvBack, @NonNull WebView wvPrivacy) {
    this.rootView = rootView;
    this.privacyIvBack = privacyIvBack;
    this.wvPrivacy = wvPrivacy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Returns the binding, not the parent, even when attachToParent is true; callers use getRoot to
   * reach the inflated view.
   */
  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyBinding bind(@NonNull View rootView) {
    int id;
    // If privacy_iv_back is missing, wvPrivacy is never looked up and the error names
    // privacy_iv_back.
    missingId: {
      id = R.id.privacy_iv_back;
      ImageView privacyIvBack = ViewBindings.findChildViewById(rootView, id);
      if (privacyIvBack == null) {
        break missingId;
      }

      id = R.id.wvPrivacy;
      WebView wvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (wvPrivacy == null) {
        break missingId;
      }

      return new ActivityPrivacyBinding((ConstraintLayout) rootView, privacyIvBack, wvPrivacy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
