/*
 * Gives code typed access to the nineteen views in layout_operate_basic. These are a scene
 * GridView, per-side mute and volume icons with value labels, three row containers, a remote-mic
 * Switch, and per-side battery icons and labels. inflate creates the tree and calls bind. bind
 * finds each view under the ScrollView root and constructs the binding only when all are present;
 * otherwise it throws, naming the first missing id.
 */
package com.tallatix.happyhearing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatix.happyhearing.R;

/**
 * Holds the views of layout_operate_basic, whose root is a ScrollView like layout_operate_advanced.
 * It is bound from activity_fitting through the include operate_layout_basic.
 */
public final class LayoutOperateBasicBinding implements ViewBinding {
  /**
   * Typed ScrollView, not ConstraintLayout, so getRoot returns a ScrollView and bind casts the
   * root to that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final GridView basicGvScene;

  @NonNull
  public final ImageView basicIvMuteLeft;

  @NonNull
  public final ImageView basicIvMuteRight;

  @NonNull
  public final ImageView basicIvVolumeLeftAdd;

  @NonNull
  public final ImageView basicIvVolumeLeftSub;

  @NonNull
  public final ImageView basicIvVolumeRightAdd;

  @NonNull
  public final ImageView basicIvVolumeRightSub;

  @NonNull
  public final LinearLayout basicLlFeedback;

  @NonNull
  public final LinearLayout basicLlMuteVolume;

  @NonNull
  public final LinearLayout basicLlRemoteMic;

  /**
   * An android.widget.Switch, so its checked state is read and set through CompoundButton methods
   * such as isChecked and setChecked.
   */
  @NonNull
  public final Switch basicSwRemoteMic;

  @NonNull
  public final TextView basicTvVolumeLeftValue;

  @NonNull
  public final TextView basicTvVolumeRightValue;

  @NonNull
  public final ImageView ivBatteryLeft;

  @NonNull
  public final ImageView ivBatteryRight;

  @NonNull
  public final TextView tvBatteryLeft;

  @NonNull
  public final TextView tvBatteryRight;

  @NonNull
  public final TextView tvBatterySideLeft;

  @NonNull
  public final TextView tvBatterySideRight;

  /**
   * Parameters arrive in the same order bind looks the views up. Many share ImageView or TextView,
   * so the compiler cannot catch two swapped arguments.
   */
  private LayoutOperateBasicBinding(@NonNull ScrollView rootView, @NonNull GridView basicGvScene,
      @NonNull ImageView basicIvMuteLeft, @NonNull ImageView basicIvMuteRight,
      @NonNull ImageView basicIvVolumeLeftAdd, @NonNull ImageView basicIvVolumeLeftSub,
      @NonNull ImageView basicIvVolumeRightAdd, @NonNull ImageView basicIvVolumeRightSub,
      @NonNull LinearLayout basicLlFeedback, @NonNull LinearLayout basicLlMuteVolume,
      @NonNull LinearLayout basicLlRemoteMic, @NonNull Switch basicSwRemoteMic,
      @NonNull TextView basicTvVolumeLeftValue, @NonNull TextView basicTvVolumeRightValue,
      @NonNull ImageView ivBatteryLeft, @NonNull ImageView ivBatteryRight,
      @NonNull TextView tvBatteryLeft, @NonNull TextView tvBatteryRight,
      @NonNull TextView tvBatterySideLeft, @NonNull TextView tvBatterySideRight) {
    this.rootView = rootView;
    this.basicGvScene = basicGvScene;
    this.basicIvMuteLeft = basicIvMuteLeft;
    this.basicIvMuteRight = basicIvMuteRight;
    this.basicIvVolumeLeftAdd = basicIvVolumeLeftAdd;
    this.basicIvVolumeLeftSub = basicIvVolumeLeftSub;
    this.basicIvVolumeRightAdd = basicIvVolumeRightAdd;
    this.basicIvVolumeRightSub = basicIvVolumeRightSub;
    this.basicLlFeedback = basicLlFeedback;
    this.basicLlMuteVolume = basicLlMuteVolume;
    this.basicLlRemoteMic = basicLlRemoteMic;
    this.basicSwRemoteMic = basicSwRemoteMic;
    this.basicTvVolumeLeftValue = basicTvVolumeLeftValue;
    this.basicTvVolumeRightValue = basicTvVolumeRightValue;
    this.ivBatteryLeft = ivBatteryLeft;
    this.ivBatteryRight = ivBatteryRight;
    this.tvBatteryLeft = tvBatteryLeft;
    this.tvBatteryRight = tvBatteryRight;
    this.tvBatterySideLeft = tvBatterySideLeft;
    this.tvBatterySideRight = tvBatterySideRight;
  }

  /**
   * Returns the same ScrollView that bind received, narrowed from View by a covariant override of
   * ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOperateBasicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOperateBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attaching is requested, so the returned View is the ScrollView
    // itself rather than parent.
    View root = inflater.inflate(R.layout.layout_operate_basic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOperateBasicBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break, it identifies which of the nineteen
    // views was absent.
    int id;
    missingId: {
      id = R.id.basic_gv_scene;
      // findChildViewById searches beneath rootView, so each id must sit somewhere inside the
      // ScrollView's content.
      GridView basicGvScene = ViewBindings.findChildViewById(rootView, id);
      if (basicGvScene == null) {
        break missingId;
      }

      id = R.id.basic_iv_mute_left;
      ImageView basicIvMuteLeft = ViewBindings.findChildViewById(rootView, id);
      if (basicIvMuteLeft == null) {
        break missingId;
      }

      id = R.id.basic_iv_mute_right;
      ImageView basicIvMuteRight = ViewBindings.findChildViewById(rootView, id);
      if (basicIvMuteRight == null) {
        break missingId;
      }

      id = R.id.basic_iv_volume_left_add;
      ImageView basicIvVolumeLeftAdd = ViewBindings.findChildViewById(rootView, id);
      if (basicIvVolumeLeftAdd == null) {
        break missingId;
      }

      id = R.id.basic_iv_volume_left_sub;
      ImageView basicIvVolumeLeftSub = ViewBindings.findChildViewById(rootView, id);
      if (basicIvVolumeLeftSub == null) {
        break missingId;
      }

      id = R.id.basic_iv_volume_right_add;
      ImageView basicIvVolumeRightAdd = ViewBindings.findChildViewById(rootView, id);
      if (basicIvVolumeRightAdd == null) {
        break missingId;
      }

      id = R.id.basic_iv_volume_right_sub;
      ImageView basicIvVolumeRightSub = ViewBindings.findChildViewById(rootView, id);
      if (basicIvVolumeRightSub == null) {
        break missingId;
      }

      id = R.id.basic_ll_feedback;
      LinearLayout basicLlFeedback = ViewBindings.findChildViewById(rootView, id);
      if (basicLlFeedback == null) {
        break missingId;
      }

      id = R.id.basic_ll_mute_volume;
      LinearLayout basicLlMuteVolume = ViewBindings.findChildViewById(rootView, id);
      if (basicLlMuteVolume == null) {
        break missingId;
      }

      id = R.id.basic_ll_remote_mic;
      LinearLayout basicLlRemoteMic = ViewBindings.findChildViewById(rootView, id);
      if (basicLlRemoteMic == null) {
        break missingId;
      }

      id = R.id.basic_sw_remote_mic;
      // A view with this id that is not an android.widget.Switch, such as an AndroidX
      // SwitchCompat, fails the cast on this assignment with ClassCastException.
      Switch basicSwRemoteMic = ViewBindings.findChildViewById(rootView, id);
      if (basicSwRemoteMic == null) {
        break missingId;
      }

      id = R.id.basic_tv_volume_left_value;
      TextView basicTvVolumeLeftValue = ViewBindings.findChildViewById(rootView, id);
      if (basicTvVolumeLeftValue == null) {
        break missingId;
      }

      id = R.id.basic_tv_volume_right_value;
      TextView basicTvVolumeRightValue = ViewBindings.findChildViewById(rootView, id);
      if (basicTvVolumeRightValue == null) {
        break missingId;
      }

      // From here the ids drop the basic_ prefix. The lookups still run inside rootView only, so
      // the battery views must belong to this layout and not to one that includes it.
      id = R.id.iv_battery_left;
      ImageView ivBatteryLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryLeft == null) {
        break missingId;
      }

      id = R.id.iv_battery_right;
      ImageView ivBatteryRight = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryRight == null) {
        break missingId;
      }

      id = R.id.tv_battery_left;
      TextView tvBatteryLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryLeft == null) {
        break missingId;
      }

      id = R.id.tv_battery_right;
      TextView tvBatteryRight = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryRight == null) {
        break missingId;
      }

      id = R.id.tv_battery_side_left;
      TextView tvBatterySideLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvBatterySideLeft == null) {
        break missingId;
      }

      id = R.id.tv_battery_side_right;
      TextView tvBatterySideRight = ViewBindings.findChildViewById(rootView, id);
      if (tvBatterySideRight == null) {
        break missingId;
      }

      // All nineteen lookups have succeeded. The cast to ScrollView is the last check and throws
      // ClassCastException if the layout root has another type.
      return new LayoutOperateBasicBinding((ScrollView) rootView, basicGvScene, basicIvMuteLeft,
          basicIvMuteRight, basicIvVolumeLeftAdd, basicIvVolumeLeftSub, basicIvVolumeRightAdd,
          basicIvVolumeRightSub, basicLlFeedback, basicLlMuteVolume, basicLlRemoteMic,
          basicSwRemoteMic, basicTvVolumeLeftValue, basicTvVolumeRightValue, ivBatteryLeft,
          ivBatteryRight, tvBatteryLeft, tvBatteryRight, tvBatterySideLeft, tvBatterySideRight);
    }
    // For example, a layout missing both basic_sw_remote_mic and tv_battery_left reports only
    // basic_sw_remote_mic, because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
