/*
 * Inflates or binds the activity_fitting layout and keeps typed references to its required views,
 * so callers reach them through fields instead of repeated id lookups. Both inflate overloads end
 * in bind. bind finds each child by id in a fixed order and wraps three of the found views in
 * their own binding objects. It builds an instance only when every lookup succeeds; otherwise it
 * throws, naming the first absent id. Every reference is assigned once in the private constructor,
 * and none can be null afterwards.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatix.happyhearing.R;

/**
 * Instances come only from bind, because the constructor is private; inflate reaches it through
 * bind as well.
 */
public final class ActivityFittingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which meets the ViewBinding interface with the
   * narrower ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a binding built on the view found under cl_fitting_audiometry, not the view itself, so
   * that sub-layout's views sit one field deeper.
   */
  @NonNull
  public final LayoutAudiometryBinding clFittingAudiometry;

  @NonNull
  public final ConstraintLayout clFittingDevice;

  @NonNull
  public final ConstraintLayout clFittingNavigation;

  @NonNull
  public final View lineDivider;

  @NonNull
  public final LinearLayout llNavigationAudiometry;

  @NonNull
  public final LinearLayout llNavigationDevice;

  @NonNull
  public final FragmentContainerView operateFragmentContainer;

  @NonNull
  public final ImageView operateIvAdvanced;

  @NonNull
  public final ImageView operateIvBack;

  @NonNull
  public final ImageView operateIvBasic;

  @NonNull
  public final ImageView operateIvMore;

  @NonNull
  public final ImageView operateIvType;

  /**
   * Like clFittingAudiometry, this field and operateLayoutBasic hold bindings that wrap a found
   * view rather than the view itself.
   */
  @NonNull
  public final LayoutOperateAdvancedBinding operateLayoutAdvanced;

  @NonNull
  public final LayoutOperateBasicBinding operateLayoutBasic;

  @NonNull
  public final LinearLayoutCompat operateLlAdvanced;

  @NonNull
  public final LinearLayoutCompat operateLlBasic;

  @NonNull
  public final TextView operateTvAdvanced;

  @NonNull
  public final TextView operateTvBasic;

  @NonNull
  public final TextView operateTvTitle;

  @NonNull
  public final TextView tvNavigationAudiometry;

  @NonNull
  public final TextView tvNavigationDevice;

  /**
   * Only bind calls this, after checking each argument for null. The argument order must match
   * that call: many parameters share a type, so a swap would still compile.
   */
  private ActivityFittingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutAudiometryBinding clFittingAudiometry,
      @NonNull ConstraintLayout clFittingDevice, @NonNull ConstraintLayout clFittingNavigation,
      @NonNull View lineDivider, @NonNull LinearLayout llNavigationAudiometry,
      @NonNull LinearLayout llNavigationDevice,
      @NonNull FragmentContainerView operateFragmentContainer,
      @NonNull ImageView operateIvAdvanced, @NonNull ImageView operateIvBack,
      @NonNull ImageView operateIvBasic, @NonNull ImageView operateIvMore,
      @NonNull ImageView operateIvType,
      @NonNull LayoutOperateAdvancedBinding operateLayoutAdvanced,
      @NonNull LayoutOperateBasicBinding operateLayoutBasic,
      @NonNull LinearLayoutCompat operateLlAdvanced, @NonNull LinearLayoutCompat operateLlBasic,
      @NonNull TextView operateTvAdvanced, @NonNull TextView operateTvBasic,
      @NonNull TextView operateTvTitle, @NonNull TextView tvNavigationAudiometry,
      @NonNull TextView tvNavigationDevice) {
    this.rootView = rootView;
    this.clFittingAudiometry = clFittingAudiometry;
    this.clFittingDevice = clFittingDevice;
    this.clFittingNavigation = clFittingNavigation;
    this.lineDivider = lineDivider;
    this.llNavigationAudiometry = llNavigationAudiometry;
    this.llNavigationDevice = llNavigationDevice;
    this.operateFragmentContainer = operateFragmentContainer;
    this.operateIvAdvanced = operateIvAdvanced;
    this.operateIvBack = operateIvBack;
    this.operateIvBasic = operateIvBasic;
    this.operateIvMore = operateIvMore;
    this.operateIvType = operateIvType;
    this.operateLayoutAdvanced = operateLayoutAdvanced;
    this.operateLayoutBasic = operateLayoutBasic;
    this.operateLlAdvanced = operateLlAdvanced;
    this.operateLlBasic = operateLlBasic;
    this.operateTvAdvanced = operateTvAdvanced;
    this.operateTvBasic = operateTvBasic;
    this.operateTvTitle = operateTvTitle;
    this.tvNavigationAudiometry = tvNavigationAudiometry;
    this.tvNavigationDevice = tvNavigationDevice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the layout root's layout_ attributes are not turned into LayoutParams
   * until the caller places the view.
   */
  @NonNull
  public static ActivityFittingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because parent.addView is then called on it; with
   * false, parent only supplies layout parameters for the inflated root.
   */
  @NonNull
  public static ActivityFittingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False always goes to the inflater so that it returns the inflated root rather than parent,
    // which is the view bind needs; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_fitting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a lookup fails the view has already been added to parent
    // when the exception is thrown.
    return bind(root);
  }

  /**
   * rootView itself must be a ConstraintLayout, or the final cast throws ClassCastException; the
   * required ids are searched among the views below it.
   */
  @NonNull
  public static ActivityFittingBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view is reported by its resource name.
    int id;
    // The first null breaks out of the block to the throw, and no later view is looked up. For
    // example, if the first three ids are found but line_divider is not, id still holds
    // line_divider's id when the break runs.
    missingId: {
      id = R.id.cl_fitting_audiometry;
      View clFittingAudiometry = ViewBindings.findChildViewById(rootView, id);
      if (clFittingAudiometry == null) {
        break missingId;
      }
      // The wrapped binding is built at once, so any exception it raises comes before the
      // remaining lookups here.
      LayoutAudiometryBinding binding_clFittingAudiometry = LayoutAudiometryBinding.bind(clFittingAudiometry);

      id = R.id.cl_fitting_device;
      // The declared type of the variable sets what the generic lookup returns; a view of another
      // class under this id throws ClassCastException instead of breaking out.
      ConstraintLayout clFittingDevice = ViewBindings.findChildViewById(rootView, id);
      if (clFittingDevice == null) {
        break missingId;
      }

      id = R.id.cl_fitting_navigation;
      ConstraintLayout clFittingNavigation = ViewBindings.findChildViewById(rootView, id);
      if (clFittingNavigation == null) {
        break missingId;
      }

      id = R.id.line_divider;
      View lineDivider = ViewBindings.findChildViewById(rootView, id);
      if (lineDivider == null) {
        break missingId;
      }

      id = R.id.ll_navigation_audiometry;
      LinearLayout llNavigationAudiometry = ViewBindings.findChildViewById(rootView, id);
      if (llNavigationAudiometry == null) {
        break missingId;
      }

      id = R.id.ll_navigation_device;
      LinearLayout llNavigationDevice = ViewBindings.findChildViewById(rootView, id);
      if (llNavigationDevice == null) {
        break missingId;
      }

      id = R.id.operate_fragment_container;
      FragmentContainerView operateFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (operateFragmentContainer == null) {
        break missingId;
      }

      id = R.id.operate_iv_advanced;
      ImageView operateIvAdvanced = ViewBindings.findChildViewById(rootView, id);
      if (operateIvAdvanced == null) {
        break missingId;
      }

      id = R.id.operate_iv_back;
      ImageView operateIvBack = ViewBindings.findChildViewById(rootView, id);
      if (operateIvBack == null) {
        break missingId;
      }

      id = R.id.operate_iv_basic;
      ImageView operateIvBasic = ViewBindings.findChildViewById(rootView, id);
      if (operateIvBasic == null) {
        break missingId;
      }

      id = R.id.operate_iv_more;
      ImageView operateIvMore = ViewBindings.findChildViewById(rootView, id);
      if (operateIvMore == null) {
        break missingId;
      }

      id = R.id.operate_iv_type;
      ImageView operateIvType = ViewBindings.findChildViewById(rootView, id);
      if (operateIvType == null) {
        break missingId;
      }

      id = R.id.operate_layout_advanced;
      // Found as a plain View, because only the binding built on it is kept.
      View operateLayoutAdvanced = ViewBindings.findChildViewById(rootView, id);
      if (operateLayoutAdvanced == null) {
        break missingId;
      }
      LayoutOperateAdvancedBinding binding_operateLayoutAdvanced = LayoutOperateAdvancedBinding.bind(operateLayoutAdvanced);

      id = R.id.operate_layout_basic;
      View operateLayoutBasic = ViewBindings.findChildViewById(rootView, id);
      if (operateLayoutBasic == null) {
        break missingId;
      }
      LayoutOperateBasicBinding binding_operateLayoutBasic = LayoutOperateBasicBinding.bind(operateLayoutBasic);

      id = R.id.operate_ll_advanced;
      LinearLayoutCompat operateLlAdvanced = ViewBindings.findChildViewById(rootView, id);
      if (operateLlAdvanced == null) {
        break missingId;
      }

      id = R.id.operate_ll_basic;
      LinearLayoutCompat operateLlBasic = ViewBindings.findChildViewById(rootView, id);
      if (operateLlBasic == null) {
        break missingId;
      }

      id = R.id.operate_tv_advanced;
      TextView operateTvAdvanced = ViewBindings.findChildViewById(rootView, id);
      if (operateTvAdvanced == null) {
        break missingId;
      }

      id = R.id.operate_tv_basic;
      TextView operateTvBasic = ViewBindings.findChildViewById(rootView, id);
      if (operateTvBasic == null) {
        break missingId;
      }

      id = R.id.operate_tv_title;
      TextView operateTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (operateTvTitle == null) {
        break missingId;
      }

      id = R.id.tv_navigation_audiometry;
      TextView tvNavigationAudiometry = ViewBindings.findChildViewById(rootView, id);
      if (tvNavigationAudiometry == null) {
        break missingId;
      }

      id = R.id.tv_navigation_device;
      TextView tvNavigationDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvNavigationDevice == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeed; for the three sub-layouts the bindings, not the
      // raw views, are passed.
      return new ActivityFittingBinding((ConstraintLayout) rootView, binding_clFittingAudiometry,
          clFittingDevice, clFittingNavigation, lineDivider, llNavigationAudiometry,
          llNavigationDevice, operateFragmentContainer, operateIvAdvanced, operateIvBack,
          operateIvBasic, operateIvMore, operateIvType, binding_operateLayoutAdvanced,
          binding_operateLayoutBasic, operateLlAdvanced, operateLlBasic, operateTvAdvanced,
          operateTvBasic, operateTvTitle, tvNavigationAudiometry, tvNavigationDevice);
    }
    // getResourceName turns the stored integer into a full name, such as one ending in
    // id/line_divider in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException reports an absent view, not a null dereference, so code that may
    // bind an incomplete layout must expect it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
