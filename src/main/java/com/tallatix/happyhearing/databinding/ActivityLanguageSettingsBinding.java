/*
 * Binds the activity_language_settings layout and keeps typed references to its eleven required
 * views. Both inflate overloads hand the inflated root to bind, which looks up each view by id in
 * a fixed order. An instance is built only when all views are present; the first missing id stops
 * the lookups and is reported in the exception. The fields are final and set once, so an instance
 * keeps the views found at bind time.
 */
package com.tallatix.happyhearing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatix.happyhearing.R;

public final class ActivityLanguageSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clEnglish;

  @NonNull
  public final ConstraintLayout clSimplifiedChinese;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView languageIvBack;

  @NonNull
  public final TextView languageTvOK;

  @NonNull
  public final TextView languageTvTitle;

  /**
   * Typed as ImageView, as is rbSimplifiedChinese; a view of another class under that id makes
   * bind throw ClassCastException.
   */
  @NonNull
  public final ImageView rbEnglish;

  @NonNull
  public final ImageView rbSimplifiedChinese;

  @NonNull
  public final TextView tvEnglish;

  @NonNull
  public final TextView tvSimplifiedChinese;

  /**
   * Called only from bind with arguments already checked for null; the order must match that call,
   * because several parameters share a type.
   */
  private ActivityLanguageSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clEnglish, @NonNull ConstraintLayout clSimplifiedChinese,
      @NonNull ConstraintLayout clTitle, @NonNull ImageView ivIcon,
      @NonNull ImageView languageIvBack, @NonNull TextView languageTvOK,
      @NonNull TextView languageTvTitle, @NonNull ImageView rbEnglish,
      @NonNull ImageView rbSimplifiedChinese, @NonNull TextView tvEnglish,
      @NonNull TextView tvSimplifiedChinese) {
    this.rootView = rootView;
    this.clEnglish = clEnglish;
    this.clSimplifiedChinese = clSimplifiedChinese;
    this.clTitle = clTitle;
    this.ivIcon = ivIcon;
    this.languageIvBack = languageIvBack;
    this.languageTvOK = languageTvOK;
    this.languageTvTitle = languageTvTitle;
    this.rbEnglish = rbEnglish;
    this.rbSimplifiedChinese = rbSimplifiedChinese;
    this.tvEnglish = tvEnglish;
    this.tvSimplifiedChinese = tvSimplifiedChinese;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not applied until the caller places the
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root; when attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_language_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageSettingsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view is reported by its resource name.
    int id;
    // Lookups stop at the first null and jump to the throw with id still set to that view, so the
    // order here decides which absent view is reported.
    missingId: {
      // Ids here mix camelCase, as in clEnglish, and snake_case, as in cl_title; the field name
      // follows the binding's own naming either way, so renaming an id in the layout changes only
      // the constant read here.
      id = R.id.clEnglish;
      ConstraintLayout clEnglish = ViewBindings.findChildViewById(rootView, id);
      if (clEnglish == null) {
        break missingId;
      }

      id = R.id.clSimplifiedChinese;
      ConstraintLayout clSimplifiedChinese = ViewBindings.findChildViewById(rootView, id);
      if (clSimplifiedChinese == null) {
        break missingId;
      }

      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.languageIvBack;
      ImageView languageIvBack = ViewBindings.findChildViewById(rootView, id);
      if (languageIvBack == null) {
        break missingId;
      }

      id = R.id.languageTvOK;
      TextView languageTvOK = ViewBindings.findChildViewById(rootView, id);
      if (languageTvOK == null) {
        break missingId;
      }

      id = R.id.language_tv_title;
      TextView languageTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (languageTvTitle == null) {
        break missingId;
      }

      id = R.id.rbEnglish;
      ImageView rbEnglish = ViewBindings.findChildViewById(rootView, id);
      if (rbEnglish == null) {
        break missingId;
      }

      id = R.id.rbSimplifiedChinese;
      ImageView rbSimplifiedChinese = ViewBindings.findChildViewById(rootView, id);
      if (rbSimplifiedChinese == null) {
        break missingId;
      }

      id = R.id.tvEnglish;
      TextView tvEnglish = ViewBindings.findChildViewById(rootView, id);
      if (tvEnglish == null) {
        break missingId;
      }

      id = R.id.tvSimplifiedChinese;
      TextView tvSimplifiedChinese = ViewBindings.findChildViewById(rootView, id);
      if (tvSimplifiedChinese == null) {
        break missingId;
      }

      // Reached only when all eleven views are found; the cast requires the layout root to be a
      // ConstraintLayout.
      return new ActivityLanguageSettingsBinding((ConstraintLayout) rootView, clEnglish,
          clSimplifiedChinese, clTitle, ivIcon, languageIvBack, languageTvOK, languageTvTitle,
          rbEnglish, rbSimplifiedChinese, tvEnglish, tvSimplifiedChinese);
    }
    // The stored id is turned into its resource name so that the message names the view rather
    // than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
