/*
 * Shows a row of full-size images in a ViewPager, with a matching row of dot indicators, and can
 * advance the pages on a timer. setImage builds one ImageView and one dot for each resource id and
 * installs the adapter. It also hooks page changes to setSelectedButton, which enables the new
 * page's dot and disables the old one. start posts a self-reposting Runnable on a Handler that
 * moves to the next page and wraps to the first, and stop removes it. setImage must run before
 * start or any page change, because both read the lists it fills.
 */
package com.tallatix.happyhearing.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerPager extends RelativeLayout implements View.OnClickListener {

    private BannerClickListener mListener;

    public interface BannerClickListener {
        void onBannerClick(int position);
    }

    private Context mContext;
    private ViewPager vp_banner;
    private LinearLayout ll_points;
    /**
     * The adapter hands out these same instances rather than creating pages, so each position maps
     * to one ImageView for the pager's lifetime.
     */
    private List<ImageView> mViewList = new ArrayList<>();
    List<Integer> imageList;
    /**
     * Delay in milliseconds, used for the first post in start and for every repost.
     */
    private int mInterval = 5000;
    /**
     * Dot currently enabled; setSelectedButton disables it when another page is selected.
     */
    int pointIndex = 0;

    public BannerPager(Context context) {
        this(context, null);
    }

    public BannerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent and then added, so the inflated root becomes a child of this
        // RelativeLayout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.banner_pager, null);
        vp_banner = view.findViewById(R.id.vp_banner);
        ll_points = view.findViewById(R.id.ll_banner);
        addView(view);
    }

    public class ImageAdapter extends PagerAdapter {

        private ImageAdapter() {
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the ImageViews themselves, so identity is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in mViewList and instantiateItem adds it back when
            // the position is needed again.
            container.removeView(mViewList.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }
    }

    private void setSelectedButton(int position) {
        // Maps the page position onto a dot; with 4 images, page 2 gives dot 2.
        int index = position % imageList.size();
        // The new dot is enabled before the previous one is disabled.
        ll_points.getChildAt(index).setEnabled(true);
        ll_points.getChildAt(pointIndex).setEnabled(false);
        pointIndex = index;
    }

    @Override
    public void onClick(View view) {
        // Reports the pager's current page index, not an index stored on the tapped view.
        int position = vp_banner.getCurrentItem();
        mListener.onBannerClick(position);
    }

    public void setImage(List<Integer> list) {
        imageList = list;
        for (int i = 0; i < list.size(); i++) {
            Integer resId = list.get(i);
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(resId);

            imageView.setOnClickListener(this);
            mViewList.add(imageView);
        }

        LayoutParams params;
        // Dots are 8dp squares with 5dp gaps, and the first has no left margin.
        int size = UiUtils.dp2px(mContext, 8);
        for (int i = 0; i < list.size(); i++) {
            View view = new View(mContext);
            params = new LayoutParams(size, size);
            if(i != 0) params.leftMargin = UiUtils.dp2px(mContext, 5);
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.selector_bg_red_to_gray_radius_8);
            view.setEnabled(false);
            ll_points.addView(view);
        }

        vp_banner.setAdapter(new ImageAdapter());
        vp_banner.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectedButton(position);
            }
        });
        vp_banner.setCurrentItem(0);
        ll_points.getChildAt(0).setEnabled(true);
    }

    public void setInterval(int interval) {
        mInterval = interval;
    }

    public void setOnBannerListener(BannerClickListener listener) {
        mListener = listener;
    }

    /**
     * Bound to the looper of the thread that builds the view, so mScroll runs there.
     */
    private Handler mHandler = new Handler(Looper.myLooper());
    private Runnable mScroll = new Runnable() {
        @Override
        public void run() {
            // With 3 pages, item 2 becomes 3, which is >= 3, so it wraps to 0.
            int currentItem = (vp_banner.getCurrentItem() + 1);
            if (currentItem >= mViewList.size()) {
                currentItem = 0;
            }
            vp_banner.setCurrentItem(currentItem);
            // Reposting keeps scrolling going until stop removes the pending callback.
            mHandler.postDelayed(this, mInterval);
        }
    };


    public void start() {
        // The first advance comes one interval after start, not immediately.
        mHandler.postDelayed(mScroll, mInterval);
    }

    public void stop() {
        mHandler.removeCallbacks(mScroll);
    }

}
