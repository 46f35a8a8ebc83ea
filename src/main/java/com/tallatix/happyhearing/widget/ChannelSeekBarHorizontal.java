/*
 * Draws one horizontal bar per entry of the array given to setData (16 rows until then) and places
 * a red dot on each row. The dot's horizontal position encodes that entry, clamped to the range
 * set by setMaxAndMinY, with each integer step spaceX pixels wide. onMeasure derives the pixel
 * geometry, onDraw clamps the values and rebuilds dataDot, and touch handling reads dataDot, so a
 * drag works only after a frame with data has been drawn. A press on a dot selects its row; moves
 * become whole-step deltas that setProgress adds to that row's value, redraws and reports through
 * OnChangeListener.
 */
package com.tallatix.happyhearing.widget;

import android.annotation.SuppressLint;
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

public class ChannelSeekBarHorizontal extends View {

    public final String TAG = "ChannelSeekBar";
    private String[] textY;
    private Paint paintBar, paintCircle, paintTextY, paintTextDot;
    private int colorBar, colorCircle, colorTextY, colorTextDot;
    /**
     * Pixel geometry filled in by onMeasure: initX and endX are the left and right ends of each
     * bar, initY the top of the first bar, spaceX the width of one value step and spaceY the
     * distance between rows.
     */
    private int initX, initY;
    private int endX, spaceX;
    /**
     * Value range of every row; onDraw and setProgress clamp into it, and setMaxAndMinY replaces
     * it.
     */
    private int minX = -5, maxX = 5, spaceY;
    private final int offsetX = 1;
    /**
     * Number of value steps across a bar, kept equal to (maxX - minX) / offsetX by setMaxAndMinY;
     * onMeasure divides the bar width by it to get spaceX.
     */
    private int spaceNumX = 10;
    /**
     * Bar thickness in raw pixels, not converted from dp; it also offsets the row labels and the
     * text inside each dot.
     */
    private int widthBar = 20;
    private int textSizeY = 0, textSizeDot = 0;
    private int[] data;
    private Point[] dataDot;
    private Context mContext;
    /**
     * Extra pixels of touch slack added to mThumbRadius when deciding whether a press or move is
     * on a dot.
     */
    private float mAllowableOffsets = 10;
    private boolean isCanDrag = true;

    /**
     * Current value of the selected row while dragging; seeded from data[i] when a dot is pressed,
     * then changed by deltas in setProgress.
     */
    private int mProgress = 0;
    /**
     * Index of the selected row, kept between gestures; it indexes both data and dataDot.
     */
    private int mPosition;
    private int mProgressPercent;
    private int mThumbRadius;
    private OnChangeListener mOnChangeListener;

    /**
     * Callbacks for a drag: the start reports whether a dot was hit and which row is selected,
     * each change reports the new value with maxX as the second argument, and the stop reports the
     * final value.
     */
    public interface OnChangeListener {
        void onStartTrackingTouch(boolean isCanDrag, int positionY);

        void onProgressChanged(int progress, float max, boolean fromUser);

        void onStopTrackingTouch(boolean isCanDrag, int progress);

        void onSingleTapUp();
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        mOnChangeListener = onChangeListener;
    }

    public ChannelSeekBarHorizontal(Context context) {
        this(context, null);
    }

    public ChannelSeekBarHorizontal(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ChannelSeekBarHorizontal(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        textY = mContext.getResources().getStringArray(R.array.channel_x_axis);
        colorBar = context.getColor(R.color.gray_light_pressed);
        paintBar = new Paint();
        paintBar.setColor(colorBar);

        colorCircle = context.getColor(R.color.red_default);
        paintCircle = new Paint();
        paintCircle.setColor(colorCircle);
        mThumbRadius = UiUtils.dp2px(getContext(), 15.0F);

        colorTextY = context.getColor(R.color.black);
        paintTextY = new Paint();
        paintTextY.setColor(colorTextY);
        textSizeY = UiUtils.dp2px(getContext(), 19.0F);
        paintTextY.setTextSize(textSizeY);

        colorTextDot = context.getColor(R.color.white);
        paintTextDot = new Paint();
        paintTextDot.setColor(colorTextDot);
        textSizeDot = UiUtils.dp2px(mContext, 14.0F);
        paintTextDot.setTextSize(textSizeDot);
        LogUtil.d(TAG, "initView: textSizeX = " + textSizeY + ", textSizeDot = " + textSizeDot);

    }

    /**
     * Rounds half to even, so 1.5 and 2.5 both give 2 and -2.5 gives -2; getProgress uses it to
     * turn a pixel distance into whole steps.
     */
    public static int bankersRound(double d) {
        BigDecimal b = new BigDecimal(d);
        return b.setScale(0, RoundingMode.HALF_EVEN).intValue();
    }

    /**
     * Only the vertical distance to the selected row's dot is checked, so a move may wander
     * sideways freely but has no effect once it is more than mThumbRadius + mAllowableOffsets
     * above or below the row.
     */
    private boolean isInBar(float moveY) {
        boolean isInBar = Math.abs(dataDot[mPosition].y - moveY) < mThumbRadius + mAllowableOffsets;
        LogUtil.d(TAG, "isInBar: " + isInBar);
        return isInBar;
    }

    /**
     * Euclidean distance between two points, used by checkCanDrag to test whether a press is
     * inside a dot's touch radius.
     */
    private float getDistance(float x1, float y1,
                              float x2, float y2) {
        LogUtil.d(TAG, "getDistance: ");
        double x = Math.pow(x1 - x2, 2);
        double y = Math.pow(y1 - y2, 2);
        return (float) Math.sqrt(x + y);
    }

    private void checkCanDrag(float moveX, float moveY) {
        LogUtil.d(TAG, "checkCanDrag: ");

        // The first dot within the thumb radius plus mAllowableOffsets wins, and its value becomes
        // the base for later deltas. If no dot is in reach, or no frame with data has been drawn,
        // nothing can be dragged; mPosition keeps its previous value and is still reported.
        isCanDrag = false;
        for (int i = 0; dataDot != null && i < dataDot.length; i++) {

            if (getDistance(dataDot[i].x, dataDot[i].y, moveX
                    , moveY) <= (mThumbRadius + mAllowableOffsets)) {
                isCanDrag = true;
                mPosition = i;
                mProgress = data[i];
                LogUtil.w(TAG, "checkCanDrag: isCanDrag = " + isCanDrag + ", "
                        + "mPosition = " + mPosition);
                break;
            }
        }
        if (mOnChangeListener != null) {

            mOnChangeListener.onStartTrackingTouch(isCanDrag, mPosition);
        }
    }

    /**
     * Bars are drawn first, so a view without data still shows its rows and the low and high
     * labels, and then returns. Otherwise each value is clamped into minX..maxX in place and
     * mapped to x = (value - minX) / offsetX * spaceX + initX on the centre line of its row. The
     * result is stored in dataDot for the touch code. Example: range -5..5, spaceX 50, initX 100
     * and value 2 give x = 7 * 50 + 100 = 450.
     */
    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtil.e(TAG, "onDraw: data = " + Arrays.toString(data));
        //背景
        for (int i = 0; i < numY; i++) {
            int startY = initY + spaceY * i;
            canvas.drawRect(initX, startY, endX, startY + widthBar, paintBar);
            // The first and last rows carry the low and high labels, drawn left of initX in the
            // margin that onMeasure reserves from the text size and thumb radius.
            if (i == 0) {
                canvas.drawText(mContext.getString(R.string.equalizer_low), (float) (initX - textSizeY * 2.5 - mThumbRadius), (float) (startY + widthBar * 1.2), paintTextY);
            } else if (i == numY - 1) {
                canvas.drawText(mContext.getString(R.string.equalizer_high), (float) (initX - textSizeY * 2.5 - mThumbRadius), (float) (startY + widthBar * 1.2), paintTextY);

            }
        }

        if (data == null) {
            return;
        }
        Path path = new Path();
        dataDot = new Point[numY];
        for (int i = 0; i < numY; i++) {
            int y = initY + spaceY * i + (int) (widthBar * 0.5);
            if (data[i] < minX) {
                data[i] = minX;
            } else if (data[i] > maxX) {
                data[i] = maxX;
            }
            int x = (data[i] - minX) / offsetX * spaceX + initX;
            dataDot[i] = new Point(x, y);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }

        for (int i = 0; i < numY; i++) {
            canvas.drawCircle(dataDot[i].x, dataDot[i].y, mThumbRadius, paintCircle);

            for (int j = 0; j < numY; j++) {
                // Negative values, which carry a minus sign, start a full bar width left of the
                // dot centre instead of half.
                if (data[i] >= 0) {
                    canvas.drawText(data[i] + "", dataDot[i].x - (int) (widthBar * 0.5), dataDot[i].y + (int) (widthBar * 0.5), paintTextDot);
                } else {
                    canvas.drawText(data[i] + "", dataDot[i].x - widthBar, dataDot[i].y + (int) (widthBar * 0.5), paintTextDot);

                }
            }
        }


    }

    private int numY = 16;

    /**
     * Uses 200dp as the size when the parent leaves it open, then derives the geometry from the
     * final size. spaceY uses numY as it is at measure time, so a different row count from setData
     * is laid out only after the next measure. Example: width 1080, no padding, textSizeY 57 and
     * thumb radius 45 give initX = 159, endX = 1035 and, over 10 steps, spaceX = 876 / 10 = 87.
     */
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int FPS = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getDisplayMetrics());
        int width = measureHandler(widthMeasureSpec, FPS);
        int height = measureHandler(heightMeasureSpec, FPS);
        LogUtil.d(TAG, "onMeasure: width = " + width + ", height = " + height);
        initX = getPaddingLeft() + textSizeY * 2 + mThumbRadius;
        endX = width - getPaddingRight() - mThumbRadius;
        spaceX = (endX - initX) / spaceNumX;
        initY = getPaddingTop() + widthBar + mThumbRadius;
        spaceY = (height - initY - getPaddingBottom() - widthBar - mThumbRadius) / (numY - 1);
        LogUtil.d(TAG, "onMeasure: initX = " + initX + ", initY = " + initY);
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST the smaller of it and the default, and UNSPECIFIED,
     * having no branch, falls back to the default.
     */
    private int measureHandler(final int measureSpec, final int defaultSize) {
        int measureMode = View.MeasureSpec.getMode(measureSpec);
        int dimension = View.MeasureSpec.getSize(measureSpec);
        int size = defaultSize;
        if (measureMode == View.MeasureSpec.EXACTLY) {
            size = dimension;
        } else if (measureMode == View.MeasureSpec.AT_MOST) {
            size = Math.min(defaultSize, dimension);
        }
        return size;
    }

    /**
     * Copies the array element by element, so later changes by the caller do not reach the drawn
     * values, and sets the row count to its length. It neither remeasures nor redraws by itself.
     */
    public void setData(final int[] data) {
        LogUtil.w(TAG, "setData: data = " + Arrays.toString(data));
        numY = data.length;
        this.data = new int[numY];
        for (int i = 0; i < numY; i++) {
            this.data[i] = data[i];
        }
    }

    /**
     * Returning super's result or isCanDrag keeps the gesture only when a dot was pressed; after a
     * drag ends isCanDrag is false again.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.w(TAG, "onTouchEvent: Action = 0 " +
                        "=================> Down");
                // MOVE and UP reach this view only if the DOWN is consumed, as one on a dot is.
                checkCanDrag(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.w(TAG, "onTouchEvent: Action = " +
                        "2 =================> Move");
                if (isCanDrag) {
                    updateDragThumb(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.w(TAG, "onTouchEvent: Action = 1 " +
                        "=================> Up");
                //抬起后继续执行取消时的逻辑
            case MotionEvent.ACTION_CANCEL:
                LogUtil.w(TAG, "onTouchEvent: Action = 3 " +
                        "=================> Cancel");
                // Only a gesture that started on a dot reports a stop, and clearing isCanDrag here
                // makes later moves do nothing until the next press hits a dot.
                if (isCanDrag) {

                    if (mOnChangeListener != null) {
                        mOnChangeListener.onStopTrackingTouch
                                (isCanDrag, mProgress);

                    }
                    isCanDrag = false;
                    invalidate();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event) || isCanDrag;
    }

    /**
     * Converts the horizontal distance from the selected dot's last drawn position into whole
     * value steps. Example with spaceX 50: a finger 80 pixels right of the dot gives 1.6, rounded
     * to 2; 75 pixels gives 1.5, also 2; 125 pixels gives 2.5, which rounds down to 2.
     */
    private int getProgress(final float moveX) {
        LogUtil.w(TAG, "getProgress: x1 = " + dataDot[mPosition].x + ", x2 = " + moveX);
        LogUtil.d(TAG, "getProgress: x inc 1 = " + (moveX - dataDot[mPosition].x));
        LogUtil.d(TAG, "getProgress: spaceX = " + spaceX);
        LogUtil.d(TAG, "getProgress: x inc 2 = " + (moveX - dataDot[mPosition].x)
                / spaceX);
        int progress = bankersRound((moveX - dataDot[mPosition].x) / spaceX);
        LogUtil.w(TAG, "getProgress: progress = " + progress);
        LogUtil.d(TAG, "getProgress: offsetY = 1");
        int offsetY = 1;
        return progress * offsetY;
    }

    /**
     * The move is ignored when the finger has left the selected row vertically; otherwise its x
     * becomes a step delta for setProgress.
     */
    private void updateDragThumb(float x, float y) {
        LogUtil.d(TAG, "updateDragThumb: ------------ x = " + x + ", y = "+ y);
        if (!isInBar(y)) {
            LogUtil.e(TAG, "updateDragThumb: ------------ y is out of bar");
            return;
        }
        int progress = getProgress(x);
        LogUtil.d(TAG, "updateDragThumb: ------------ progress = " + progress);
        setProgress(progress, true);
    }

    /**
     * progress is a delta added to mProgress, not an absolute value. The sum is clamped to
     * minX..maxX and written into data for the selected row, which onDraw then uses to place the
     * dot. Example: mProgress 4, delta 3 and maxX 5 give 5. data must already be set.
     */
    private void setProgress(int progress, boolean fromUser) {
        LogUtil.e(TAG, "setProgress: mProgress = " + mProgress + ", progress = " + progress);
        //判断进度条是否超出边界
        mProgress = progress + mProgress;
        if (mProgress < minX) {
            mProgress = minX;
        } else if (mProgress > maxX) {
            mProgress = maxX;
        }
        LogUtil.d(TAG, "setProgress: mProgress = " + mProgress);
        // Percentage is taken against maxX alone, so 3 with maxX 5 gives 60 and -5 gives -100.
        mProgressPercent = (int) ((mProgress * 100.0f) / maxX);
        data[mPosition] = mProgress;
        invalidate();
        if (mOnChangeListener != null) {
            mOnChangeListener.onProgressChanged(mProgress, maxX, fromUser);

        }
    }

    /**
     * Sets the value range and recomputes the step count, e.g. 6 and -6 give 12 steps; spaceX
     * changes only at the next measure.
     */
    public void setMaxAndMinY(int maxY, int minY) {
        this.maxX = maxY;
        this.minX = minY;
        spaceNumX = (this.maxX - this.minX) / offsetX;
    }

    private DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    /**
     * Passes i as a delta to the currently selected row, reported with fromUser false.
     */
    public void setProgress(final int i) {
        setProgress(i, false);
    }

    /**
     * The new colour takes effect at the next draw, since nothing here invalidates the view.
     */
    public void setColorCircle(final int colorCircle) {
        this.colorCircle = colorCircle;
        paintCircle = new Paint();
        paintCircle.setColor(this.colorCircle);
    }
}
