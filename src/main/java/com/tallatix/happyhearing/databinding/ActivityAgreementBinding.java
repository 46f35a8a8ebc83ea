/*
 * Binds the views of the agreement layout: a back ImageView, a title TextView, a title
 * ConstraintLayout and a WebView, under a ConstraintLayout root. Both inflate overloads create the
 * layout and pass it to bind. bind looks up each required child by ID. It either returns a binding
 * holding all four or throws, naming the first ID it could not find.
 */
package com.tallatix.happyhearing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatix.happyhearing.R;

public final class ActivityAgreementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView agreementIvBack;

  @NonNull
  public final TextView agreementTvTitle;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final WebView wvAgreement;

  private ActivityAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView agreementIvBack, @NonNull TextView agreementTvTitle,
      @NonNull ConstraintLayout clTitle, @NonNull WebView wvAgreement) {
    this.rootView = rootView;
    this.agreementIvBack = agreementIvBack;
    this.agreementTvTitle = agreementTvTitle;
    this.clTitle = clTitle;
    this.wvAgreement = wvAgreement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the root itself, for example through
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the view afterwards only when asked. parent must be
    // non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.activity_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgreementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing ID. The lookup
    // order therefore decides which ID is reported.
    missingId: {
      id = R.id.agreement_iv_back;
      ImageView agreementIvBack = ViewBindings.findChildViewById(rootView, id);
      if (agreementIvBack == null) {
        break missingId;
      }

      id = R.id.agreement_tv_title;
      TextView agreementTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (agreementTvTitle == null) {
        break missingId;
      }

      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.wvAgreement;
      WebView wvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (wvAgreement == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Any other root type throws
      // ClassCastException.
      return new ActivityAgreementBinding((ConstraintLayout) rootView, agreementIvBack,
          agreementTvTitle, clTitle, wvAgreement);
    }
    // Turns the numeric ID into its full resource name so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
