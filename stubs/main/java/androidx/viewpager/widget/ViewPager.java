// Stand-in for androidx.viewpager.widget.ViewPager (Google's androidx cannot be had here): shows one page of its
// adapter at a time, filling the pager; moving to another item drops the old page and makes the new one.
// No swiping: pages change through setCurrentItem.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        /**
         * Only onPageSelected: the androidx listener also has onPageScrolled and
         * onPageScrollStateChanged.
         */
        void onPageSelected(int position);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
        }
    }

    private final ArrayList<OnPageChangeListener> listeners = new ArrayList<>();
    private PagerAdapter adapter;
    private int curItem;
    private Object curObject;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null && curObject != null) {
            this.adapter.destroyItem(this, curItem, curObject);
        }
        curObject = null;
        curItem = 0;
        this.adapter = adapter;
        populate();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return curItem;
    }

    /** Selecting the item already shown does nothing; another item fires onPageSelected. */
    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == curItem && curObject != null) {
            return;
        }
        boolean changed = item != curItem;
        if (curObject != null) {
            adapter.destroyItem(this, curItem, curObject);
            curObject = null;
        }
        curItem = item;
        populate();
        if (changed) {
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(item);
            }
        }
    }

    private void populate() {
        if (adapter != null && curItem < adapter.getCount()) {
            // Only the current page is instantiated, while androidx by default also keeps one
            // offscreen page on each side (offscreenPageLimit 1).
            curObject = adapter.instantiateItem(this, curItem);
        }
        requestLayout();
    }

    private boolean isCurrentPage(View child) {
        return adapter != null && curObject != null && adapter.isViewFromObject(child, curObject);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isCurrentPage(child)) {
                child.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
            } else {
                child.layout(0, 0, 0, 0);
            }
        }
    }
}
