/*
 * Runs the device search screen. It shows a looping GIF while a scan runs, then shows either the
 * hearing aids found or a grid of product groups to browse. onResume starts a scan through the
 * hosting MainActivity. When the activity's isBackFromType flag is set, it instead clears the list
 * and shows the finished-search view. The activity pushes scan results in through
 * updateDeviceList, and each new list gets a fresh adapter from dataChanged. Tapping an online
 * device asks the activity to connect, and tapping a group opens the type screen. gifDrawable
 * stays null until Glide finishes loading, so the GIF calls do nothing before then.
 */
package com.tallatix.happyhearing.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.adapter.GroupTypeAdapter;
import com.tallatix.happyhearing.adapter.SearchDeviceAdapter;
import com.tallatix.happyhearing.databinding.FragmentSearchBinding;
import com.tallatix.happyhearing.dialog.DialogFactory;
import com.tallatix.happyhearing.entity.HearingAidDevice;
import com.tallatix.happyhearing.entity.ProductInfo;
import com.tallatix.happyhearing.enums.EnumDeviceStatus;
import com.tallatix.happyhearing.enums.EnumModelType;
import com.tallatix.happyhearing.enums.EnumProductGroupType;
import com.tallatix.happyhearing.enums.EnumProductType;
import com.tallatix.happyhearing.main.MainActivity;
import com.cyralix.bridge.util.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment {

  public static final int time_scan = 10000;
  private static final String TAG = "SearchFragment";
  private FragmentSearchBinding binding;
  private MainActivity activity;
  private SearchDeviceAdapter adapter;
  /**
   * Replaced on each scan or update rather than changed in place. It is null until the first scan
   * or resume, and stopScanView reads it to choose between the device list and the group grid.
   */
  public List<HearingAidDevice> deviceList;
  private GroupTypeAdapter seriesAdapter;
  private ArrayList<ProductInfo> seriesList;
  private GifDrawable gifDrawable;
  /**
   * Shared by the back and re-search buttons and dispatched by view id, so a new button needs its
   * id added here.
   */
  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      int id = view.getId();
      if (id == R.id.search_iv_back) {
        LogUtil.e(TAG, "onClick: back ===> ");
        activity.backFromSearch();
      } else if (id == R.id.search_tv_research) {
        startScan();
      }
    }
  };
  /**
   * Looks the device up in deviceList by position instead of using the device argument. Only
   * STATUS_ONLINE devices react; taps on any other status are ignored. connect is called before
   * the scanning view is stopped.
   */
  SearchDeviceAdapter.OnButtonClickListener buttonClickListener = new SearchDeviceAdapter.OnButtonClickListener() {
    @Override
    public void onButtonClick(int position, HearingAidDevice device) {

      if (deviceList.get(position).deviceStatus == EnumDeviceStatus.STATUS_ONLINE) {
        LogUtil.w(TAG, "onButtonClick: solutionType = " + deviceList.get(position).solutionType.name() + ", productType = " + deviceList.get(position).productType.name());
        activity.connect(deviceList.get(position));
        stopScanView();
      }
    }
  };
  /**
   * The position indexes seriesList, so grid cells follow the JH, JY, JL order built in
   * initTypeList.
   */
  AdapterView.OnItemClickListener seriesClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      activity.switchTypeFragment(seriesList.get(position).getGroupType());
    }
  };
  /**
   * Copied from the activity in onCreateView and passed to startScanLoop on every scan.
   */
  public EnumProductType productType;
  public EnumModelType modelType;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LogUtil.w(TAG, "onCreateView: ===========");
    binding = FragmentSearchBinding.inflate(inflater, container, false);
    // Runs before activity is assigned because it only needs binding; the GIF is usable only once
    // onResourceReady fires.
    loadGif();
    binding.searchIvBack.setOnClickListener(clickListener);
    binding.searchTvResearch.setOnClickListener(clickListener);
    binding.searchGvType.setOnItemClickListener(seriesClickListener);
    // Must be set before initTypeList, which hands it to GroupTypeAdapter, and before onResume
    // reads isBackFromType.
    activity = (MainActivity) getActivity();
    productType = activity.productType;
    modelType = activity.modelType;
    LogUtil.e(TAG, "onCreateView: productType === " + productType + ", modelType === " + modelType);
    initTypeList();
    return binding.getRoot();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (activity.isBackFromType) {
      LogUtil.e(TAG, "onResume()================ 2 Back From Type");
      // An empty list makes stopScanView take its no-device branch and show the group grid.
      deviceList = new ArrayList<>();
      stopScanView();
    } else {
      LogUtil.e(TAG, "onResume()================ 2");
      startScan();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    LogUtil.e(TAG, "onPause: -------------");
    stopScanView();
    // Clears the flag only after stopScanView, so the next resume starts a scan again.
    if (activity.isBackFromType) {
      activity.isBackFromType = false;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    LogUtil.w(TAG, "onDestroyView() ---------------");
    // From here until the next onCreateView, any method that touches binding must not be called.
    binding = null;
    adapter = null;
  }

  @Override
  public void onStart() {
    super.onStart();
    LogUtil.w(TAG, "onStart()================ 1");
  }

  /**
   * Builds a fixed three-entry list, so the group grid is the same on every visit.
   */
  private void initTypeList() {
    seriesList = new ArrayList<>();
    ProductInfo jh = new ProductInfo(EnumProductGroupType.JH);
    seriesList.add(jh);
    ProductInfo jy = new ProductInfo(EnumProductGroupType.JY);
    seriesList.add(jy);
    ProductInfo json = new ProductInfo(EnumProductGroupType.JL);
    seriesList.add(json);
    seriesAdapter = new GroupTypeAdapter(activity, seriesList);
    binding.searchGvType.setAdapter(seriesAdapter);
  }

  public void startScan() {
    // activity is only set in onCreateView, so calls made before the view exists return here
    // without scanning.
    if (activity == null) {
      LogUtil.e(TAG, "startScan: activity == null ！");
      return;
    }
    LogUtil.w(TAG, "startScan: ============>");
    // A fresh empty list and adapter clear old results before the activity starts its scan loop.
    deviceList = new ArrayList<>();
    dataChanged();
    startScanView();
    activity.startScanLoop(productType, modelType);
  }

  /**
   * Shows the "completed" tip and the re-search button. With no devices it shows the group grid;
   * otherwise it shows the device list.
   */
  public void stopScanView() {
    stopGif();
    binding.searchTvResearch.setVisibility(View.VISIBLE);
    if (deviceList == null || deviceList.isEmpty()) {
      binding.searchTvSearchTip.setText(getString(R.string.search_completed_no_device));
      binding.searchTvDevice.setVisibility(View.GONE);
      binding.searchLvDevice.setVisibility(View.GONE);
      binding.searchTvType.setVisibility(View.VISIBLE);
      binding.searchGvType.setVisibility(View.VISIBLE);
    } else {
      binding.searchTvSearchTip.setText(getString(R.string.search_completed));
      binding.searchTvDevice.setVisibility(View.VISIBLE);
      binding.searchLvDevice.setVisibility(View.VISIBLE);
      binding.searchTvType.setVisibility(View.GONE);
      binding.searchGvType.setVisibility(View.GONE);
    }
  }

  public void startScanView() {
    startGif();
    binding.searchTvSearchTip.setText(getString(R.string.searching_for_devices));
    binding.searchTvResearch.setVisibility(View.GONE);
    binding.searchTvDevice.setVisibility(View.GONE);
    binding.searchLvDevice.setVisibility(View.GONE);
    binding.searchTvType.setVisibility(View.GONE);
    binding.searchGvType.setVisibility(View.GONE);
  }

  /**
   * Builds a new adapter instead of notifying the old one, so the click listener has to be
   * attached again each time.
   */
  private void dataChanged() {
    adapter = new SearchDeviceAdapter(activity, deviceList);
    adapter.setOnButtonClickListener(buttonClickListener);
    binding.searchLvDevice.setAdapter(adapter);
  }

  public void updateDeviceList(List<HearingAidDevice> list) {
    // A null or empty result is ignored, so devices already shown stay visible. The tip text and
    // the GIF are left unchanged, meaning the screen still reads as scanning.
    if (list != null && !list.isEmpty()) {
      LogUtil.w(TAG, "updateDeviceList: size = " + list.size());
      LogUtil.d(TAG, "updateDeviceList: === " + list);
      // Keeps the caller's list reference, which buttonClickListener then indexes by position.
      deviceList = list;
      dataChanged();
      binding.searchTvDevice.setVisibility(View.VISIBLE);
      binding.searchLvDevice.setVisibility(View.VISIBLE);
      binding.searchTvType.setVisibility(View.GONE);
      binding.searchGvType.setVisibility(View.GONE);
    }
  }

  /**
   * Dismisses whatever dialog DialogFactory currently holds.
   */
  final View.OnClickListener onOfflineListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      DialogFactory.getDialog().dismiss();
    }
  };

  private void loadGif() {
    LogUtil.e(TAG, "loadGif: ============");
    // Glide.with(this) ties the request to this fragment's lifecycle.
    Glide.with(this)
        .asGif()
        .load(R.raw.search_animate)
        .listener(new RequestListener<GifDrawable>() {

          @Override
          public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<GifDrawable> target, boolean isFirstResource) {
            LogUtil.e(TAG, "onLoadFailed: ============ Gif");
            // Returning false lets Glide go on with its normal failure handling.
            return false;
          }

          @Override
          public boolean onResourceReady(@NonNull GifDrawable resource, @NonNull Object model, Target<GifDrawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
            LogUtil.w(TAG, "onResourceReady: ============ 1");
            // Keeping the drawable lets startGif and stopGif control playback; returning false
            // still lets Glide place it into the ImageView.
            gifDrawable = resource;
            return false;
          }

        })
        .into(binding.searchIvLoading);
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    LogUtil.e(TAG, "onAttach() -------------");
  }

  public void startGif() {
    // Does nothing until the GIF has loaded, so a scan started first shows no animation.
    if (gifDrawable != null) {
      LogUtil.e(TAG, "startGif: gifDrawable start");
      gifDrawable.start();
      gifDrawable.setLoopCount(GifDrawable.LOOP_FOREVER);
    }
  }

  public void stopGif() {
    if (gifDrawable != null) {
      LogUtil.e(TAG, "stopGif: gifDrawable stop");
      gifDrawable.stop();
    }
  }
}
