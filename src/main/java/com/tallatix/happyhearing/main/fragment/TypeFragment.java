/*
 * Lets the user pick a product type and model within the group held in the static groupType.
 * initData builds the product types for that group, then joins each type's model entries, in the
 * same order, into one flat grid list. Title entries in that list mark where each type's models
 * begin. Tapping a product type scrolls the model grid to its title entry. Tapping a model that
 * has a product type passes the product and model type to the activity's switchSearchFragment.
 */
package com.tallatix.happyhearing.main.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.tallatix.happyhearing.adapter.ModelTypeAdapter;
import com.tallatix.happyhearing.adapter.ProductTypeAdapter;
import com.tallatix.happyhearing.databinding.FragmentTypeBinding;
import com.tallatix.happyhearing.entity.ProductInfo;
import com.tallatix.happyhearing.enums.EnumModelType;
import com.tallatix.happyhearing.enums.EnumProductGroupType;
import com.tallatix.happyhearing.enums.EnumProductType;
import com.tallatix.happyhearing.main.MainActivity;
import com.cyralix.bridge.util.LogUtil;

import java.util.ArrayList;

/**
 * 类型选择界面
 */
public class TypeFragment extends Fragment {

  /**
   * Static, so it is shared by all instances. It must be set before onCreateView, because initData
   * reads it there.
   */
  public static EnumProductGroupType groupType;
  private String TAG = "TypeFragment";
  private FragmentTypeBinding binding;
  private MainActivity activity;
  private ModelTypeAdapter modelTypeAdapter;
  private ProductTypeAdapter productTypeAdapter;
  private ArrayList<ProductInfo> modelTypeList;
  private ArrayList<ProductInfo> productTypeList;
  /**
   * Grid index of the last title scrolled to, starting at 0 to match the first product type, which
   * is preselected. It carries over between taps to measure scroll distance.
   */
  private int mPosition = 0;
  ProductTypeAdapter.OnItemClickListener productTypeItemClickListener = new ProductTypeAdapter.OnItemClickListener() {
    // Lives in the listener, so it keeps its previous value when no title entry matches.
    private int mScrollLength;

    @Override
    public void onItemClick(int position) {
      LogUtil.d(TAG, "onItemClick: productTypeItem == "  +  position);
      // Checks every entry, so if several titles match, the last one wins. For example, with
      // mPosition 0 and a matching title at index 14, mScrollLength becomes 14 and mPosition
      // becomes 14.
      for  (int j = 0; j < modelTypeList.size(); j++) {
        if (productTypeList.get(position).getProductType().equals(modelTypeList.get(j).getProductType()) && modelTypeList.get(j).isTitle()) {
          mScrollLength = Math.abs(mPosition - j);
          mPosition = j;
        }
      }
      LogUtil.w(TAG, "onItemClick: gvModelType Scroll To " + mPosition);
      binding.gvModelType.smoothScrollToPositionFromTop(mPosition, 0);
      // For jumps of more than 10 rows, a one-shot listener waits until the scroll goes idle or
      // flings, then snaps to the target with setSelection.
      if (mScrollLength > 10) {
        binding.gvModelType.setOnScrollListener(new AbsListView.OnScrollListener() {
          @Override
          public void onScrollStateChanged(AbsListView view, int scrollState) {
            LogUtil.w(TAG, "onScrollStateChanged: 滚动状态 = " + scrollState);
            if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) {
              // Removes itself first, so the snap happens at most once per tap.
              binding.gvModelType.setOnScrollListener(null);
              // 处理滚动至目标条目位置
              Handler handler = new Handler();
              handler.post(new Runnable() {
                @Override
                public void run() {
                  binding.gvModelType.setSelection(mPosition);
                }
              });
            }
          }

          @Override
          public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

          }
        });
      }
      modelTypeAdapter.notifyDataSetChanged();
    }
  };

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = FragmentTypeBinding.inflate(inflater, container, false);
    activity = (MainActivity) getActivity();
    binding.typeIvBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        activity.backFromType();
      }
    });
    initData();
    // Assumes the group has at least one product type; an empty list makes get(0) throw
    // IndexOutOfBoundsException.
    productTypeList.get(0).setSelect(true);
    productTypeAdapter = new ProductTypeAdapter(activity, productTypeList);
    binding.lvProductType.setAdapter(productTypeAdapter);
    productTypeAdapter.setOnItemClickListener(productTypeItemClickListener);
    modelTypeAdapter = new ModelTypeAdapter(activity, modelTypeList);
    binding.gvModelType.setAdapter(modelTypeAdapter);
    binding.gvModelType.setOnItemClickListener(modelTypeItemClickListener);
    return binding.getRoot();
  }

  AdapterView.OnItemClickListener modelTypeItemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Entries without a product type do not open the search screen.
      if (modelTypeList.get(position).getProductType() != null) {
        activity.switchSearchFragment(modelTypeList.get(position).getProductType(), modelTypeList.get(position).getModelType());
      }
    }
  };

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    binding = null;
  }

  @SuppressLint("DiscouragedApi")
  private int getImageResId(String productTypeName) {
    LogUtil.e(TAG, "getImageResId 1: " + productTypeName);
    // 将 productTypeName 转为小写，其余符号不变
    String imgType_str = productTypeName.toLowerCase();
    LogUtil.e(TAG, "getImageResId 2: " + imgType_str);
    // 拼接图片资源名称
    String imageName = "img_type_" + imgType_str;
    LogUtil.e(TAG, "getImageResId 3: " + imageName);
    // 获取图片的资源 ID
    int resourceId = activity.getResources().getIdentifier(imageName, "mipmap", activity.getPackageName());
    LogUtil.e(TAG, "getImageResId: Id ==> " + resourceId);
    return resourceId;
  }

  @SuppressLint("DiscouragedApi")
  private String getResourceString(String productTypeName) {
    // 拼接资源名称
    String resourceName = "type_" + productTypeName;

    // 获取 Context 中的资源
    Resources resources = activity.getResources();

    // 获取字符串资源的 ID
    int resId = resources.getIdentifier(resourceName, "string", activity.getPackageName());

    // 返回字符串资源
    if (resId > 0) {
      return resources.getString(resId);
    } else {
      // 找不到资源时返回空字符串
      LogUtil.e(TAG, "getResourceString: 没有找到 [ " + resourceName + " ] 对应的资源");
      return "";
    }
  }

  private void initData() {
    productTypeList = EnumProductType.getProductType(groupType);
    LogUtil.w(TAG, "initData: productTypeList = " + productTypeList.toString());
    modelTypeList = new ArrayList<>();
    // Joins the models in productTypeList order, which keeps each type's title entry findable by
    // productTypeItemClickListener.
    for (int i = 0; i < productTypeList.size(); i++) {
      modelTypeList.addAll(EnumModelType.getModelType(productTypeList.get(i).getProductType()));
    }
    LogUtil.e(TAG, "initData: modelTypeList = " + modelTypeList);
  }

}
