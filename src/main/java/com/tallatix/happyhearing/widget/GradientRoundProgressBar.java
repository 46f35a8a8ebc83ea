/*
 * Draws a rounded bar with a left-to-right orange gradient, one white dot for each integer from 0
 * to max, a two-ring slider at the current progress and two labels under the bar's ends.
 * onSizeChanged turns the dp constants into pixels and precomputes the bar rectangle, dot
 * positions and text positions. Until it has run, onDraw draws nothing and touches go to the
 * default handling. A press or move maps the finger's x to the nearest integer progress, and both
 * touch and setProgress go through one clamping setter that notifies the listener only when the
 * value changes.
 */
package com.tallatix.happyhearing.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.tallatix.happyhearing.R;

/**
 * 一个自定义的、带渐变色的圆角进度条，并增加了滑块效果。
 * 进度条样式从左到右颜色渐变，并在刻度点上增加了白点。
 * 当前进度点有两层背景：半透明的圆环和不透明的圆心，形成高亮效果。
 */
public class GradientRoundProgressBar extends View {

    // 默认配置常量
    private static final float DEFAULT_BAR_HEIGHT_DP = 10;
    /**
     * Corner radius is half the bar height, so the rounded ends are semicircles whose centres are
     * where the first and last dots sit.
     */
    private static final float DEFAULT_BAR_CORNER_RADIUS_DP = 5;
    private static final float DEFAULT_DOT_RADIUS_DP = 3.5f; // 白点半径
    private static final float DEFAULT_SLIDER_RADIUS_DP = 12; // 滑块外圆环半径
    private static final int DEFAULT_MAX = 10;
    private static final int DEFAULT_PROGRESS = 0;
    private static final float DEFAULT_TEXT_SIZE_DP = 16;
    private static final float DEFAULT_TEXT_MARGIN_TOP_DP = 16;


    // 颜色常量
    private static final int START_COLOR = 0xFFFF9E00; // 渐变开始颜色 (橙色)
    private static final int END_COLOR = 0xFFEB5C20; // 渐变结束颜色 (橙红色)
    private static final int TEXT_COLOR = 0xFFA1A1A1; // 文本颜色 (灰色)
    private static final int DOT_COLOR = 0xFFFFFFFF; // 小白点颜色 (白色)
    private static final int SLIDER_INNER_COLOR = 0xFFFFFFFF; // 滑块内圆 (白色)

    private static final int SLIDER_OUTER_COLOR = 0x80FF9E00; // 滑块外圆 (50%透明度橙色)


    private OnProgressChangeListener listener;

    // 绘图相关
    private Paint barPaint;
    private Paint dotPaint;
    private Paint sliderOuterPaint;
    private Paint sliderInnerPaint;
    private Paint textPaint;
    private RectF barRect = new RectF();

    // 尺寸与位置
    private float barHeight;
    private float barCornerRadius;
    private float dotRadius;
    private float sliderRadius; // 滑块外圆半径
    private float sliderInnerRadius; // 滑块内圆半径
    private float textSize; // 文字大小
    private float textMarginTop; // 文字与进度条的间距
    private float barWidth;
    private float[] dotPositions; // 存储刻度中心点的X坐标

    // 缓存文本信息
    private float textYOffset; // 预计算所有文本的公共 Y 坐标
    private float startTextX, endTextX;
    private Context mContext;

    // 进度
    private int max = DEFAULT_MAX;
    private int progress = DEFAULT_PROGRESS;
    private int viewWidth, viewHeight;

    // 状态与标志
    private boolean isInitialized = false;
    /**
     * When false, touches go to the default View handling and the progress cannot be changed by
     * hand.
     */
    private boolean touchEnabled = true;
    private boolean isTrackingTouch = false;

    // 进度变化监听器
    public interface OnProgressChangeListener {
        void onProgressChanged(GradientRoundProgressBar gradientProgressBar, int progress, boolean fromUser);
    }


    public GradientRoundProgressBar(Context context) {
        this(context, null);
    }

    public GradientRoundProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientRoundProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        mContext = context;
        // 进度条画笔
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);

        // 小白点画笔
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(DOT_COLOR);
        dotPaint.setStyle(Paint.Style.FILL);

        // 滑块外圆画笔 (带透明度)
        sliderOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sliderOuterPaint.setColor(SLIDER_OUTER_COLOR);
        sliderOuterPaint.setStyle(Paint.Style.FILL);

        // 滑块内圆画笔
        sliderInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sliderInnerPaint.setColor(SLIDER_INNER_COLOR);
        sliderInnerPaint.setStyle(Paint.Style.FILL);

        // 文本画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 使用数学方法计算每个刻度点的中心坐标。
     * 这避免了在 onDraw 中重复计算，提高了绘制性能。
     */
    private void calculateDotPositions() {
        // The array always has max + 1 entries, one per integer progress value. Example with
        // density 2 and a view 600 pixels wide: the bar runs from 24 to 576, barWidth is 552 - 20
        // = 532, and max 10 puts the dots 53.2 apart, from 34 to 566.
        dotPositions = new float[max + 1];
        if (max == 0) return;
        float startX = barRect.left + barCornerRadius;
        float step = barWidth / max;

        for (int i = 0; i <= max; i++) {
            dotPositions[i] = startX + i * step;
        }
    }

    /**
     * 根据进度、总数和宽度，使用公式计算滑块中心的X坐标。
     */
    private float calculateSliderCenterX() {
        // Uses the same start and width as the dots, so progress p lands exactly on dot p; the
        // ratio is clamped to 0..1.
        float progressRatio = Math.min(1f, Math.max(0f, (float) progress / max));
        return barRect.left + barCornerRadius + progressRatio * barWidth;
    }

    // ------------------- onDraw 绘制 -------------------

    @Override
    public void onDraw(Canvas canvas) {
        // The slider is drawn last so it covers the dot beneath it, with its translucent outer
        // ring drawn before the white inner circle.
        super.onDraw(canvas);
        if (!isInitialized) return;

        // 1. 绘制进度条背景
        canvas.drawRoundRect(barRect, barCornerRadius, barCornerRadius, barPaint);

        // 2. 绘制刻度上的小白点 (使用预计算的坐标)
        for (float dotX : dotPositions) {
            canvas.drawCircle(dotX, barRect.centerY(), dotRadius, dotPaint);
        }

        // 3. 绘制文字
        drawTexts(canvas);

        // 4. 绘制滑块
        float sliderCenterX = calculateSliderCenterX();
        canvas.drawCircle(sliderCenterX, barRect.centerY(), sliderRadius, sliderOuterPaint);
        canvas.drawCircle(sliderCenterX, barRect.centerY(), sliderInnerRadius, sliderInnerPaint);


    }

    // ------------------- onSizeChanged 尺寸计算 -------------------

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Every pixel size is derived here from the dp constants and the display density, so none
        // is known until the view is first laid out. The bar is inset by the slider radius on the
        // left, top and right so that the slider's outer ring fits inside the view at both ends.
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;

        // 使用 dp2px 统一转换尺寸
        float density = getResources().getDisplayMetrics().density;
        barHeight = dp2px(DEFAULT_BAR_HEIGHT_DP, density);
        barCornerRadius = dp2px(DEFAULT_BAR_CORNER_RADIUS_DP, density);
        dotRadius = dp2px(DEFAULT_DOT_RADIUS_DP, density);
        sliderRadius =  dp2px(DEFAULT_SLIDER_RADIUS_DP, density);
        sliderInnerRadius = dotRadius;
        textSize = dp2px(DEFAULT_TEXT_SIZE_DP, density);
        textMarginTop = dp2px(DEFAULT_TEXT_MARGIN_TOP_DP, density);
        textPaint.setTextSize(textSize);

        // 计算进度条 RectF 区域
        float left = sliderRadius; // 左侧留出滑块半径空间
        float top = sliderRadius; // 顶部也留出相同空间
        float right = viewWidth - sliderRadius; // 右侧留出滑块半径空间
        float bottom = top + barHeight;

        barRect.set(left, top, right, bottom);

        // 滑动条实际可滑动宽度
        barWidth = barRect.width()-barHeight;

        // 创建渐变
        LinearGradient gradient = new LinearGradient(barRect.left, 0, barRect.right, 0, START_COLOR, END_COLOR, Shader.TileMode.CLAMP);
        barPaint.setShader(gradient);

        // 预计算刻度点坐标
        calculateDotPositions();

        // 计算文字的公共Y轴位置，基于进度条底部
        float textBaseline = barRect.bottom + textMarginTop;
        // textBaseline is the vertical centre line for the labels. Adding half the text height and
        // subtracting the descent turns it into the baseline drawText needs, so the labels are
        // centred textMarginTop below the bar.
        textYOffset = textBaseline + (textPaint.descent() - textPaint.ascent()) / 2f - textPaint.descent();

        // 预计算文字的X轴位置
        startTextX = barRect.left;
        endTextX = barRect.right;


        isInitialized = true; // 初始化完成
    }


    /**
     * 绘制所有文字部分
     */
    private void drawTexts(Canvas canvas) {
        // Alignment is set before each label because both share textPaint: LEFT starts the first
        // label at the bar's left edge and RIGHT ends the second at its right edge.
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(mContext.getString(R.string.off), startTextX, textYOffset, textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mContext.getString(R.string.strong), endTextX, textYOffset, textPaint);
    }

    // ------------------- Touch Event 处理 -------------------

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN and MOVE both return true to keep the gesture. DOWN also asks the parent not to
        // intercept, so a scrolling container does not take over the drag, and UP or CANCEL hand
        // interception back.
        if (!touchEnabled || !isInitialized) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下与移动使用相同的进度更新逻辑
            case MotionEvent.ACTION_MOVE:
                float touchProgressFloat = getProgressFromTouchX(event.getX());
                // Math.round picks the nearest step, e.g. 5.19 becomes 5 and 5.5 becomes 6.
                int newProgress = Math.round(touchProgressFloat);
                if (newProgress != progress) {
                    setProgress(newProgress, true);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 将触摸点的X坐标转换为进度值 (浮点数)。
     */
    private float getProgressFromTouchX(float x) {
        // Clamps x to the bar and scales its offset from the bar's left edge by barWidth. With the
        // example bar from calculateDotPositions, x 300 gives (300 - 24) / 532 * 10 = 5.19, and x
        // at the right edge gives about 10.4, which setProgress caps at max.
        float touchX = Math.max(barRect.left, Math.min(barRect.right, x));
        return ((touchX - barRect.left) / barWidth) * max;
    }

    // ------------------- 公开 API -------------------

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Values of zero or below are ignored, which keeps max above zero for the divisions in the
     * slider and touch maths. Progress above the new max is lowered to it. Dots are recomputed
     * here only once the view has a size; otherwise onSizeChanged computes them. The listener is
     * called with fromUser false only if the progress moved.
     */
    public void setMax(int max) {
        if (max <= 0) return;
        int oldProgress = this.progress;
        this.max = max;
        if (this.progress > max) {
            this.progress = max;
        }
        if (viewWidth > 0) {
            calculateDotPositions(); // max变化时需要重新计算刻度位置
            invalidate();
        }
        if (listener != null && oldProgress != this.progress) {
            listener.onProgressChanged(this, this.progress, false);
        }
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    /**
     * Clamps to 0..max before comparing, so an unchanged value, or out-of-range input whose limit
     * is already held, triggers neither a redraw nor a callback.
     */
    private void setProgress(int newProgress, boolean fromUser) {
        newProgress = Math.max(0, newProgress);
        newProgress = Math.min(max, newProgress);
        if (this.progress == newProgress) return;

        this.progress = newProgress;
        invalidate();

        if (listener != null) {
            listener.onProgressChanged(this, this.progress, fromUser);
        }
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /**
     * 移除进度变化监听器
     */
    public void removeOnProgressChangeListener() {
        this.listener = null;
    }

    /**
     * Pixels are dp times density with no rounding, e.g. 12 dp at density 2.75 gives 33.
     */
    private float dp2px(float dp, float density) {
        return dp * density;
    }
}
