/*
 * Draws a row of vertical tracks, one per value in data, each with a round thumb whose height
 * shows an integer between minY and maxY, and lets the user drag a thumb up or down to change its
 * value. onMeasure derives where the first track sits and the pixel spacing between tracks and
 * between value steps. onDraw clamps each value, turns it into a thumb centre and stores the
 * centres in dataDot, which touch handling then reads. On touch down checkCanDrag picks the thumb
 * under the finger; moves turn vertical distance into whole steps via getProgress and apply them
 * through setProgress; up or cancel ends the drag. Each stage notifies the OnChangeListener when
 * one is set.
 */
package com.tallatix.happyhearing.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.utils.UiUtils;
import com.cyralix.bridge.util.LogUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;

public class ChannelSeekBar extends View {

    private Context mContext;

    private Paint paintBar, paintTextX, paintCircle, paintTextDot;
    private int colorBar, colorTextX, colorCircle, colorTextDot, mThumbRadius;

    private int textSizeX;
    private String axisTitleX;
    private String[] textX;//X轴刻度
    /**
     * setData replaces this with the data length; only a count of 3 is labelled from textX, which
     * then needs at least three entries.
     */
    private int numX = 3;//X轴刻度数量
    private int[] data;//数据
    /**
     * Rebuilt on each draw that has data; entry i is the centre of track i's thumb in view pixels.
     */
    private Point[] dataDot;//每个轨道上点的坐标位置
    /**
     * spaceX is the pixel distance between track left edges; spaceY is the pixels per value step.
     */
    private int spaceX, spaceY;
    /**
     * initX is the first track's left edge, initY the pixel y of minY, and endY the track top.
     */
    private int initX, initY, endY;

    private int minY = -5, maxY = 5;//Y轴最小值、最大值
    private int textSizeDot;
    private final int offsetY = 1;//每个刻度的大小（无单位）
    /**
     * setMaxAndMinY recomputes this as (maxY - minY) / offsetY; the default of 10 matches -5 to 5.
     */
    private int spaceNumY = 10;//总共多少刻度

    private ChannelSeekBar.OnChangeListener mOnChangeListener;

    /**
     * Track width in raw pixels, not scaled by density.
     */
    private int widthBar = 20;

    public interface OnChangeListener {

        void onSingleTapUp();

        void onStartTrackingTouch(boolean isCanDrag, int position);

        void onProgressChanged(int progress, float max, boolean fromUser);

        void onStopTrackingTouch(boolean isCanDrag, int mProgress);
    }

    public final String TAG = "ChannelSeekBar";

    public ChannelSeekBar(Context context) {
        this(context, null);
    }

    public ChannelSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    // 进行银行家舍入（四舍六入五成双）
    public static int bankersRound(double value) {
        // new BigDecimal(double) keeps the exact binary value, so only true halves go to even: 2.5
        // gives 2, 3.5 gives 4, and -0.5 gives 0.
        return new BigDecimal(value).setScale(0, RoundingMode.HALF_EVEN).intValue();
    }

    private boolean isCanDrag = true;
    private int mPosition;//当前拖动的轨道序号
    /**
     * checkCanDrag loads this from data for the touched track; setProgress writes it back.
     */
    private int mProgress = 0;            // current progress, between minY and maxY
    private int mProgressPercent; //当前进度百分比

    private void initView(Context context) {
        mContext = context;

        String[] mXString = mContext.getResources().getStringArray(R.array.channel_x_axis);
        textX = mXString;

        colorBar = mContext.getColor(R.color.gray_light_pressed);
        paintBar = new Paint();
        paintBar.setColor(colorBar);

        colorCircle = mContext.getColor(R.color.red_default);
        paintCircle = new Paint();
        paintCircle.setColor(colorCircle);
        mThumbRadius = UiUtils.dp2px(getContext(), 15);

        colorTextX = mContext.getColor(R.color.black);
        paintTextX = new Paint();
        paintTextX.setColor(colorTextX);
        textSizeX = UiUtils.dp2px(getContext(), 19);
        paintTextX.setTextSize(textSizeX);

        colorTextDot = mContext.getColor(R.color.white);
        paintTextDot = new Paint();
        paintTextDot.setColor(colorTextDot);
        textSizeDot = UiUtils.dp2px(mContext, 14);
        paintTextDot.setTextSize(textSizeDot);

        LogUtil.d(TAG, "initView: textSizeX = " + textSizeX + ", textSizeDot = " + textSizeDot);
    }

    //判断x是否在当前拖动的轨道范围内
    private boolean isInBar(float xPosition) {
        // Only the horizontal distance counts, so during a drag the finger may move freely up and
        // down. With a 45px radius it must stay under 55px from the thumb's centre line.
        if (Math.abs(dataDot[mPosition].x - xPosition) < mThumbRadius + mAllowableOffsets) {
            LogUtil.d(TAG, "isInBar: true");
            return true;
        }
        LogUtil.d(TAG, "isInBar: false");
        return false;
    }

    private void checkCanDrag(float xPosition, float yPosition) {
        LogUtil.d(TAG, "checkCanDrag: ");

        // dataDot is built in onDraw; until a frame with data is drawn nothing can be dragged. The
        // first dot within radius plus slop wins.
        isCanDrag = false;
        for (int i = 0; dataDot != null && i < dataDot.length; i++) {
            Point dot = dataDot[i];

            // Straight-line distance from the thumb centre, with an inclusive bound.
            if (getDistance(dot.x, dot.y, xPosition, yPosition) <= mThumbRadius + mAllowableOffsets) {
                isCanDrag = true;
                mPosition = i;
                mProgress = data[mPosition];//获取当前进度值
                LogUtil.w(TAG, "checkCanDrag: isCanDrag = " + isCanDrag + ", mPosition = " + mPosition);
                break;
            }
        }

        if (mOnChangeListener != null) {
            // Called on every down; when no thumb is hit, mPosition keeps its previous value.
            mOnChangeListener.onStartTrackingTouch(isCanDrag, mPosition);
        }
    }


    //计算两点距离的方法()
    private float getDistance(float x1, float y1, float x2, float y2) {
        LogUtil.d(TAG, "getDistance: ");
        return (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    private void updateDragThumb(float xPosition, float yPosition) {
        LogUtil.d(TAG, "updateDragThumb: ------------ x = " + xPosition + ", y = " + yPosition);
        if (isInBar(xPosition) == false) {
            LogUtil.e(TAG, "updateDragThumb: ------------ x is out of bar");
            return;
        }

        // The step count is measured from where the thumb was last drawn, and setProgress adds it
        // to the current value, so the thumb follows the finger after each redraw.
        int progress = getProgress(yPosition);
        LogUtil.d(TAG, "updateDragThumb: ------------ progress = " + progress);
        setProgress(progress, true);


    }

    public void setProgress(int progress) {
        // The argument is added to the value of the track chosen by the last touch (track 0 if
        // none), not assigned.
        setProgress(progress, false);
    }

    private void setProgress(int progress, boolean fromUser) {
        LogUtil.e(TAG,"setProgress: mProgress = " + mProgress + ", progress = " + progress);

        // Adds and then clamps: with a value of 4 and a step of 3, the sum 7 is cut to maxY 5.
        mProgress += progress;
        if (mProgress <= minY) {
            mProgress = minY;
        } else if (mProgress > maxY) {
            mProgress = maxY;
        }

        LogUtil.d(TAG,"setProgress: mProgress = " + mProgress);

        // Percent of maxY: 2 gives 40 and -5 gives -100.
        mProgressPercent = (int) (100.0f * mProgress / maxY);

        // Stored so the next onDraw places the thumb at the new value; needs setData to have run.
        data[mPosition] = mProgress;
        invalidate();

        if (mOnChangeListener != null) {
            mOnChangeListener.onProgressChanged(mProgress, maxY, fromUser);
        }
    }

    private int getProgress(float y) {
        LogUtil.w(TAG, "getProgress: y1 = " + dataDot[mPosition].y + ", y2 = " + y);
        LogUtil.d(TAG, "getProgress: y inc 1 = " + (dataDot[mPosition].y - y));
        LogUtil.d(TAG, "getProgress: spaceY = " + spaceY);
        LogUtil.d(TAG, "getProgress: y inc 2 = " + (dataDot[mPosition].y - y) / spaceY);
        // Screen y grows downward, so a finger above the thumb gives a positive difference. With
        // the thumb at 400, the finger at 330 and spaceY 30, 70 / 30 is 2.33, which rounds to 2
        // steps.
        int roundProgress = bankersRound((dataDot[mPosition].y - y) / spaceY);
        LogUtil.w(TAG, "getProgress: progress = " + roundProgress);
        LogUtil.d(TAG, "getProgress: offsetY = " + offsetY);
        return roundProgress * offsetY;
    }

    private DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width, height;
        // 200dp is used when the parent does not set an exact size.
        int defaultLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getDisplayMetrics());

        width = measureHandler(widthMeasureSpec, defaultLength);
        height = measureHandler(heightMeasureSpec, defaultLength);

        LogUtil.d(TAG, "onMeasure: width = " + width + ", height = " + height);

        // Leaves room on the left for padding, one track width and one text size.
        initX = getPaddingLeft() + widthBar + textSizeX;
        // Keeps 1.5 text heights below for labels and one thumb radius, so a thumb at minY is not
        // clipped.
        initY = height - getPaddingBottom() - (int) (textSizeX * 1.5) - mThumbRadius;

        endY = getPaddingTop() + mThumbRadius;
        // Spreads the remaining width over numX - 1 gaps, so numX must be at least 2, since that
        // is the divisor.
        spaceX = (width - initX - getPaddingRight() - widthBar - textSizeX) / (numX - 1);
        // Whole pixels per step; a 300px span over 10 steps gives 30.
        spaceY = (initY - endY) / spaceNumY;

        LogUtil.d(TAG, "onMeasure: initX = " + initX + ", initY = " + initY);

        setMeasuredDimension(width, height);
    }

    private int measureHandler(int measureSpec, int defaultLength) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        // EXACTLY takes the parent's size, AT_MOST caps the default at the limit, and anything
        // else uses the default.
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(defaultLength, size);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                result = defaultLength;
                break;
        }

        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtil.e(TAG, "onDraw: data = " + Arrays.toString(data));
        // The axis title is drawn only for track counts other than 3.
        if (numX != 3 && axisTitleX != null) {
            canvas.drawText(axisTitleX, (float) (initX - textSizeX * 2.2), initY + textSizeX + mThumbRadius, paintTextX);
        }
        for (int i = 0; i < numX; i++) {
            int x = initX + spaceX * i;
            canvas.drawRect(x, initY, x + widthBar, endY, paintBar);
            // Three tracks are labelled from textX; any other count gets 1-based numbers.
            if (numX == 3) {
                canvas.drawText(textX[i], x - textSizeX + (int) (widthBar * 0.5), initY + textSizeX + mThumbRadius, paintTextX);
            } else {
                canvas.drawText("" + (i + 1), x, initY + textSizeX + mThumbRadius, paintTextX);

            }
        }


        // Tracks and labels are drawn even without data, but thumbs and dataDot need it, so no
        // thumb can be dragged until data has been drawn.
        if (data == null) return;
        Path path = new Path();
        dataDot = new Point[numX];
        for (int i = 0; i < numX; i++) {
            int x = initX + spaceX * i + (int) (widthBar * 0.5);

            // Clamps in place, so out-of-range values passed to setData are changed for good on
            // the first draw.
            if (data[i] < minY) {
                data[i] = minY;
            } else if (data[i] > maxY) {
                data[i] = maxY;
            }
            // With minY -5, spaceY 30 and initY 400, a value of 2 is 7 steps up, at y = 190.
            int y = initY - (data[i] - minY) / offsetY * spaceY;
            dataDot[i] = new Point(x, y);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        for (int i = 0; i < numX; i++) {
            Point point = dataDot[i];
            canvas.drawCircle(point.x, point.y, mThumbRadius, paintCircle);
            for (int j = 0; j < numX; j++) {
                // Negative values are drawn half a track width further left than the others.
                if (data[i] >= 0) {
                    canvas.drawText(data[i] + "", dataDot[i].x - (int) (widthBar * 0.5), dataDot[i].y + (int) (widthBar * 0.5), paintTextDot);
                } else {
                    canvas.drawText(data[i] + "", dataDot[i].x - widthBar, dataDot[i].y + (int) (widthBar * 0.5), paintTextDot);
                }
            }
        }
        LogUtil.e(TAG, "onDraw: ============================ End");
    }


    /**
     * Pixels of slack allowed beyond the thumb radius for hits and drags.
     */
    private float mAllowableOffsets = 10;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                LogUtil.w(TAG, "onTouchEvent: Action = 0 =================> Down");
                checkCanDrag(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.w(TAG, "onTouchEvent: Action = 1 =================> Up");
                // fall through: up is handled like cancel
            case MotionEvent.ACTION_CANCEL:
                LogUtil.w(TAG, "onTouchEvent: Action = 3 =================> Cancel");
                // Only a drag that began on a thumb is ended; clearing isCanDrag makes moves be
                // ignored until the next down selects a thumb.
                if (isCanDrag) {
                    if (mOnChangeListener != null) {
                        mOnChangeListener.onStopTrackingTouch(true, mProgress);
                    }
                    isCanDrag = false;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.w(TAG, "onTouchEvent: Action = 2 =================> Move");
                if (isCanDrag) {
                    updateDragThumb(event.getX(), event.getY());
                }
                break;
        }
        // Later MOVE and UP events arrive only if DOWN returns true, as it does on a thumb.
        return super.onTouchEvent(event) || isCanDrag;
    }

    public void setOnChangeListener(ChannelSeekBar.OnChangeListener onChangeListener) {
        mOnChangeListener = onChangeListener;
    }

    /**
     * The first argument is maxY. spaceY is recomputed only in onMeasure, so the new step count
     * changes spacing only from the next measure pass.
     */
    public void setMaxAndMinY(int maxY, int minY) {
        this.maxY = maxY;
        this.minY = minY;
        spaceNumY = (maxY - minY) / offsetY;
    }


    /**
     * Copies the array, so later changes to the caller's array are not shown; numX follows its
     * length, but spacing is recomputed only when measured.
     */
    public void setData(int[] data) {
        LogUtil.w(TAG, "setData: data = " + Arrays.toString(data));
        this.data = new int[data.length];
        this.numX = data.length;
        for (int i = 0; i < numX; i++) {
            this.data[i] = data[i];
        }
    }


    /**
     * Replaces the thumb paint; the new colour shows on the next draw.
     */
    public void setColorCircle(int color) {
        colorCircle = color;
        paintCircle = new Paint();
        paintCircle.setColor(colorCircle);
    }

    public void setAxisTitleX(String axisTitleX) {
        this.axisTitleX = axisTitleX;
    }
}
