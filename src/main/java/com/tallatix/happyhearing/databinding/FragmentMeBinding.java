/*
 * Maps the fragment_me layout onto typed fields: its ConstraintLayout root and 23 child views,
 * among them a user block, an avatar, several LinearLayout rows with their TextView labels and an
 * app-version text. Both inflate overloads finish in bind, which finds the children by id in a
 * fixed order and only then builds the binding, so every public field of a returned instance is
 * non-null. The fields are final and set once in the private constructor, and within this class
 * only bind calls that constructor.
 */
package com.tallatix.happyhearing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatix.happyhearing.R;

public final class FragmentMeBinding implements ViewBinding {
  /**
   * Reachable only through getRoot, which returns it as the ConstraintLayout that bind cast it to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clUser;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout llAbout;

  @NonNull
  public final LinearLayout llAgreement;

  @NonNull
  public final LinearLayout llBinauralPairing;

  @NonNull
  public final LinearLayout llDemo;

  @NonNull
  public final LinearLayout llFunction;

  @NonNull
  public final LinearLayout llLanguageSettings;

  @NonNull
  public final LinearLayout llPolicy;

  @NonNull
  public final LinearLayout llRecord;

  @NonNull
  public final LinearLayout llUserNamePhone;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvBinauralPairing;

  @NonNull
  public final TextView tvDemo;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final TextView tvLanguageSettings;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvUserNickname;

  @NonNull
  public final TextView tvUserPhone;

  @NonNull
  public final TextView txtAppVersion;

  /**
   * Receives the root plus 23 children by position. Neighbouring parameters often share a type
   * (nine LinearLayouts in a row from llAbout, then eleven TextViews from tvAbout to
   * txtAppVersion), so the compiler cannot catch two swapped arguments; this order must match the
   * constructor call at the end of bind.
   */
  private FragmentMeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clUser, @NonNull ImageView ivArrow, @NonNull ImageView ivAvatar,
      @NonNull LinearLayout llAbout, @NonNull LinearLayout llAgreement,
      @NonNull LinearLayout llBinauralPairing, @NonNull LinearLayout llDemo,
      @NonNull LinearLayout llFunction, @NonNull LinearLayout llLanguageSettings,
      @NonNull LinearLayout llPolicy, @NonNull LinearLayout llRecord,
      @NonNull LinearLayout llUserNamePhone, @NonNull TextView tvAbout,
      @NonNull TextView tvAgreement, @NonNull TextView tvBinauralPairing, @NonNull TextView tvDemo,
      @NonNull TextView tvDetails, @NonNull TextView tvLanguageSettings,
      @NonNull TextView tvPolicy, @NonNull TextView tvRecord, @NonNull TextView tvUserNickname,
      @NonNull TextView tvUserPhone, @NonNull TextView txtAppVersion) {
    this.rootView = rootView;
    this.clUser = clUser;
    this.ivArrow = ivArrow;
    this.ivAvatar = ivAvatar;
    this.llAbout = llAbout;
    this.llAgreement = llAgreement;
    this.llBinauralPairing = llBinauralPairing;
    this.llDemo = llDemo;
    this.llFunction = llFunction;
    this.llLanguageSettings = llLanguageSettings;
    this.llPolicy = llPolicy;
    this.llRecord = llRecord;
    this.llUserNamePhone = llUserNamePhone;
    this.tvAbout = tvAbout;
    this.tvAgreement = tvAgreement;
    this.tvBinauralPairing = tvBinauralPairing;
    this.tvDemo = tvDemo;
    this.tvDetails = tvDetails;
    this.tvLanguageSettings = tvLanguageSettings;
    this.tvPolicy = tvPolicy;
    this.tvRecord = tvRecord;
    this.tvUserNickname = tvUserNickname;
    this.tvUserPhone = tvUserPhone;
    this.txtAppVersion = txtAppVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is inflated without a parent, so it gets no
    // container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params during inflation; addView below does the
    // attaching and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a child is missing the exception is thrown after the root
    // has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed check jumps to the statements after this block with id left at that check's
    // resource id. The lookups run in the order written, so with both tv_demo and tv_user_phone
    // missing, the exception names tv_demo.
    missingId: {
      id = R.id.cl_user;
      // findChildViewById is generic and takes its type from the variable it is assigned to, so a
      // view that has this id but is not a ConstraintLayout throws ClassCastException here instead
      // of yielding null.
      ConstraintLayout clUser = ViewBindings.findChildViewById(rootView, id);
      if (clUser == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ll_about;
      LinearLayout llAbout = ViewBindings.findChildViewById(rootView, id);
      if (llAbout == null) {
        break missingId;
      }

      id = R.id.ll_agreement;
      LinearLayout llAgreement = ViewBindings.findChildViewById(rootView, id);
      if (llAgreement == null) {
        break missingId;
      }

      id = R.id.ll_binaural_pairing;
      LinearLayout llBinauralPairing = ViewBindings.findChildViewById(rootView, id);
      if (llBinauralPairing == null) {
        break missingId;
      }

      id = R.id.ll_demo;
      LinearLayout llDemo = ViewBindings.findChildViewById(rootView, id);
      if (llDemo == null) {
        break missingId;
      }

      id = R.id.ll_function;
      LinearLayout llFunction = ViewBindings.findChildViewById(rootView, id);
      if (llFunction == null) {
        break missingId;
      }

      id = R.id.ll_language_settings;
      LinearLayout llLanguageSettings = ViewBindings.findChildViewById(rootView, id);
      if (llLanguageSettings == null) {
        break missingId;
      }

      id = R.id.ll_policy;
      LinearLayout llPolicy = ViewBindings.findChildViewById(rootView, id);
      if (llPolicy == null) {
        break missingId;
      }

      id = R.id.ll_record;
      LinearLayout llRecord = ViewBindings.findChildViewById(rootView, id);
      if (llRecord == null) {
        break missingId;
      }

      id = R.id.ll_user_name_phone;
      LinearLayout llUserNamePhone = ViewBindings.findChildViewById(rootView, id);
      if (llUserNamePhone == null) {
        break missingId;
      }

      id = R.id.tv_about;
      TextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_binaural_pairing;
      TextView tvBinauralPairing = ViewBindings.findChildViewById(rootView, id);
      if (tvBinauralPairing == null) {
        break missingId;
      }

      id = R.id.tv_demo;
      TextView tvDemo = ViewBindings.findChildViewById(rootView, id);
      if (tvDemo == null) {
        break missingId;
      }

      id = R.id.tv_details;
      TextView tvDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
        break missingId;
      }

      id = R.id.tv_language_settings;
      TextView tvLanguageSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageSettings == null) {
        break missingId;
      }

      id = R.id.tv_policy;
      TextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.tv_user_nickname;
      TextView tvUserNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNickname == null) {
        break missingId;
      }

      id = R.id.tv_user_phone;
      TextView tvUserPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvUserPhone == null) {
        break missingId;
      }

      // This is the last required lookup; control reaches the constructor call below only if this
      // one and all earlier lookups succeeded.
      id = R.id.txtAppVersion;
      TextView txtAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtAppVersion == null) {
        break missingId;
      }

      // The view passed to bind must itself be a ConstraintLayout, or this cast throws
      // ClassCastException; the arguments line up one for one with the constructor's parameters.
      return new FragmentMeBinding((ConstraintLayout) rootView, clUser, ivArrow, ivAvatar, llAbout,
          llAgreement, llBinauralPairing, llDemo, llFunction, llLanguageSettings, llPolicy,
          llRecord, llUserNamePhone, tvAbout, tvAgreement, tvBinauralPairing, tvDemo, tvDetails,
          tvLanguageSettings, tvPolicy, tvRecord, tvUserNickname, tvUserPhone, txtAppVersion);
    }
    // Reached only through a break; the numeric id is turned back into its package-qualified
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces as NullPointerException with the full resource name, for example
    // "com.tallatix.happyhearing:id/tv_about".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
