/*
 * Draws a chart on a custom View: X labels along the bottom, and horizontal grid lines labelled
 * from maxY on the bottom line to minY on the top one. The left and right integer series are drawn
 * as connected paths with filled dots. initView builds the paints and calls setTextY, which
 * derives the row count spaceNumY and the label array textY from maxY, minY and offsetY. onDraw
 * reads those fields, the X labels and both data arrays on every pass. Data values at or below
 * minY are skipped, values above maxY sit on the maxY line, and none of the setters calls
 * invalidate.
 */
package com.tallatix.happyhearing.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.cyralix.bridge.util.LogUtil;

import java.util.Arrays;
import java.util.List;

public class LineChartView extends View {

    public final String TAG = "LineChartView";

    /**
     * Hex color strings, each parsed into both the line paint and the dot paint of its series.
     */
    private String lineColorLeft = "#457ff5";
    private String lineColorRight = "#e74749";

    private Paint paintUnit;        //单位标题
    private Paint paintQuadrant;    //象限
    private Paint paintAxisText;    //坐标轴文字
    private Paint paintLineLeft;    //线圈颜色-左
    private Paint paintCircleLeft;  //数据圈圈颜色-左
    private Paint paintLineRight;   //线圈颜色-右
    private Paint paintCircleRight; //数据圈圈颜色-右

    /**
     * Text sizes in pixels, converted from dp in initView; onDraw also uses textSizeAxis as the
     * unit for its label and origin offsets.
     */
    private int textSizeUnit;
    private int textSizeQuadrant;
    private int textSizeAxis;

    /**
     * onDraw reads textX[i] for every i below numX, so the two must agree; setTextX keeps them in
     * step.
     */
    private String[] textX = {"500", "1k", "2k", "4k", "6k"};  //X轴坐标含义-测试频率
    /**
     * Filled by setTextY from maxY downward; textY[0] labels the bottom grid line.
     */
    private int[] textY;        //Y轴坐标含义-左、右听力
    private int numX=5;         //X轴节点数量
    private int minY=0;         //Y轴轴最小值
    private int maxY=120;       //Y轴轴最大值
    private int offsetY=20;     //Y轴节点间隔
    /**
     * Default (120-0)/20 = 6, the same as setTextY computes from the default range.
     */
    private int spaceNumY=6;    //Y轴节点数量（计算得到）

    private String title;       //标题
    private int[] dataLeft;     //左耳数据
    private int[] dataRight;    //右耳数据

    /**
     * In raw pixels; unlike the text sizes and stroke widths, it is not passed through dp2px.
     */
    private float thumbRadius;  //数据小圆圈的半径

    /**
     * 在代码中创建时调用
     * @param context
     */
    public LineChartView(Context context) {
        super(context);
        // Every constructor ends in initView, so the paints and textY exist before the first
        // onDraw or color setter.
        initView(context);
    }

    /**
     * 从xml布局加载时调用
     * @param context
     * @param attrs
     */
    public LineChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 带默认样式属性时调用
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public LineChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Builds the seven paints with dp-based text sizes and stroke widths, then fills textY from
     * the default range of 0 to 120 in steps of 20.
     */
    private void initView(Context context) {
        paintUnit = new Paint();
        paintUnit.setColor(Color.BLACK);
        paintUnit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textSizeUnit = dp2px(14);
        paintUnit.setTextSize(textSizeUnit);

        paintQuadrant = new Paint();
        paintQuadrant.setColor(Color.parseColor("#B4B4B4"));
        textSizeQuadrant = dp2px(18);
        paintQuadrant.setTextSize(textSizeQuadrant);

        paintAxisText = new Paint();
        paintAxisText.setColor(Color.parseColor("#404040"));
        textSizeAxis = dp2px(14);
        paintAxisText.setTextSize(textSizeAxis);

        paintLineLeft = new Paint();
        paintLineLeft.setColor(Color.parseColor(lineColorLeft));
        paintLineLeft.setStyle(Paint.Style.STROKE);
        paintLineLeft.setStrokeWidth(dp2px(3));

        paintCircleLeft = new Paint();
        paintCircleLeft.setColor(Color.parseColor(lineColorLeft));
        paintCircleLeft.setStyle(Paint.Style.FILL);
        paintCircleLeft.setStrokeWidth(dp2px(3));

        paintLineRight = new Paint();
        paintLineRight.setColor(Color.parseColor(lineColorRight));
        paintLineRight.setStyle(Paint.Style.STROKE);
        paintLineRight.setStrokeWidth(dp2px(3));

        paintCircleRight = new Paint();
        paintCircleRight.setColor(Color.parseColor(lineColorRight));
        paintCircleRight.setStyle(Paint.Style.FILL);
        paintCircleRight.setStrokeWidth(dp2px(3));

        thumbRadius = 10;

        // Runs with the field defaults, since no setter can have been called yet.
        setTextY();
    }

    /**
     * Counts whole offsetY steps in the range and labels them from maxY downward: the defaults
     * give (120-0)/20 = 6 labels, namely 120, 100, 80, 60, 40 and 20. minY is not stored here;
     * onDraw derives it as the extra top label. A remainder is dropped, so (100-0)/30 gives 3, and
     * an offsetY of 0 throws ArithmeticException.
     */
    private void setTextY() {
        spaceNumY = (this.maxY - this.minY)/this.offsetY;
        textY = new int[spaceNumY];
        for(int i=0; i<spaceNumY; i++) {
            textY[i] = maxY - offsetY*i;
        }
    }

    /**
     * Converts sp to pixels with the view's display metrics; the int cast truncates, so 14.7
     * becomes 14.
     */
    public int sp2px(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics() );
    }

    /**
     * Converts dp to pixels: at density 2.0, dp2px(14) returns 28.
     */
    public int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics() );
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(final Canvas canvas) {
        //透明背景
        canvas.drawColor(Color.parseColor("#00000000"));
        final int scrWidth = getWidth();
        final int scrHeight = getHeight();
        LogUtil.e(TAG, "(scrWidth,scrHeight): ("+scrWidth+","+scrHeight+")");

        // Divides the width into numX+1 columns and the height into spaceNumY+4 rows. For example,
        // 1080x900 px with 5 labels and 6 rows gives stepX 180 and stepY 90.
        int stepX = scrWidth/(numX+1);
        int stepY = scrHeight/(spaceNumY+4);
        // The origin x lies one text size from the left edge, and y lies five text sizes above the
        // bottom to leave room for the X labels and the Hz caption. With textSizeAxis 42 and a
        // height of 900, y = 690.
        int x = textSizeAxis;
        int y = scrHeight-5*textSizeAxis;
        LogUtil.e(TAG, "init (x,y): ("+x+","+y+")");
        // Grid lines end 100 px past the last column; in the example above that is 42 + 4*180 +
        // 100 = 862.
        int endX = x+(numX-1)*stepX+100;

        //坐标轴的值
        canvas.drawText("Hz", x+(numX-1)*stepX, y + 4 * textSizeAxis, paintAxisText);
        // Placed one row above the top grid line: with y 690 and stepY 90, the top line is at 150
        // and the caption at 60.
        canvas.drawText("dB HL", x - textSizeAxis, y - (spaceNumY+1) * stepY, paintAxisText);

        //X坐标
        for(int i=0; i<numX; i++) {
            // Each label is shifted 75 px right, the same shift the data points get, and left by
            // half a text size to sit roughly centered on its column.
            canvas.drawText(textX[i], x+i*stepX-textSizeAxis/2+75, y+textSizeAxis*2, paintAxisText);
        }

        //Y坐标
        for(int i=0; i<spaceNumY; i++) {
            // Row i is drawn at y - i*stepY, so the labels fall going up: maxY sits at the bottom,
            // and the text is lowered by half a text size to align with its line.
            canvas.drawLine(x+50, y-i*stepY, endX, y-i*stepY, paintQuadrant);
            canvas.drawText(textY[i]+"", x - textSizeAxis, y+ textSizeAxis/2-i * stepY, paintAxisText);
            //辅助线
            if(i == spaceNumY-1) {
                // After the last row, one more line and label are drawn at row spaceNumY, with the
                // value textY[spaceNumY-1] - offsetY, which is minY for an evenly divided range
                // (20 - 20 = 0). If spaceNumY is 0, the loop never runs and no grid is drawn.
                canvas.drawLine(x+50, y-(i+1)*stepY, endX, y-(i+1)*stepY, paintQuadrant);
                canvas.drawText((textY[i]-offsetY)+"", x - textSizeAxis, y+ textSizeAxis/2-(i+1) * stepY, paintAxisText);
            }
        }

        //内容
        Path chartPathLeft = new Path();    //连线
        // Each Path is built only from points that pass the minY filter, so it spans from the
        // first kept point to the last.
        Path chartPathRight = new Path();    //连线

        //--------------左-------------------------------------------------------------
        if(dataLeft != null ) {
            // xLeft and yLeft are recomputed for every index before they are used.
            int xLeft = 0;
            float yLeft = 0;
            boolean startedLeft = false;
            for(int i=0; i< dataLeft.length; i++) {
                // Index i always maps to column i, so a skipped value leaves its column empty
                // instead of shifting later points.
                xLeft = x+i*stepX+75;
                // Values at or below minY are treated as absent: no dot is drawn, and the next
                // kept point joins to the previous kept one, so the line bridges the gap.
                if(dataLeft[i] > minY) {
                    // Distance below maxY in the data's own units; values above maxY become 0, so
                    // 130 with maxY 120 is drawn on the bottom line.
                    int yValueLeft = dataLeft[i] > maxY ? 0 : (maxY - dataLeft[i]);
                    // Turns the distance into rows with float division. With offsetY 20 and stepY
                    // 90, data 50 gives (120-50)/20 = 3.5 rows, so yLeft = 690 - 315 = 375,
                    // halfway between the 60 and 40 lines.
                    yLeft = y - stepY * ((float) yValueLeft/offsetY);
                    // The first kept point starts the path with moveTo; each later one extends it
                    // with lineTo.
                    if(!startedLeft) {
                        chartPathLeft.moveTo(xLeft, yLeft);
                        startedLeft = true;
                    } else {
                        chartPathLeft.lineTo(xLeft, yLeft);
                    }
                    //数据点
                    canvas.drawCircle(xLeft, yLeft, thumbRadius, paintCircleLeft);
                }
            }
            // The path is stroked after all its dots, so the line is painted over them.
            canvas.drawPath(chartPathLeft, paintLineLeft);
            chartPathLeft.reset();
        }

        //--------------右-------------------------------------------------------------
        if(dataRight != null) {
            //连线
            int xRight = 0;
            float yRight = 0;
            boolean startedRight = false;
            // Uses the same mapping as the left series with the right paints; equal indexes share
            // an x position, so the two series overlay column by column.
            for(int i=0; i<dataRight.length; i++) {
                xRight = x+i*stepX+75;
                if(dataRight[i] > minY) {
                    int yValueRight = dataRight[i] > maxY ? 0 : (maxY - dataRight[i]);
                    yRight = y - stepY * ((float) yValueRight/offsetY);
                    if(!startedRight) {
                        chartPathRight.moveTo(xRight, yRight);
                        startedRight = true;
                    } else {
                        chartPathRight.lineTo(xRight, yRight);
                    }
                    canvas.drawCircle(xRight, yRight, thumbRadius, paintCircleRight);
                }
            }
            canvas.drawPath(chartPathRight, paintLineRight);
        }
        //--------------END-------------------------------------------------------------

    }

    /**
     * Updates both the line paint and the dot paint. Color.parseColor throws
     * IllegalArgumentException on an unrecognised string, after lineColorLeft has already been
     * replaced.
     */
    public void setLineColorLeft(String color) {
        this.lineColorLeft= color;
        paintLineLeft.setColor(Color.parseColor(lineColorLeft));
        paintCircleLeft.setColor(Color.parseColor(lineColorLeft));
    }

    /**
     * Right-series counterpart of setLineColorLeft, with the same parsing behaviour.
     */
    public void setLineColorRight(String color) {
        this.lineColorRight= color;
        paintLineRight.setColor(Color.parseColor(lineColorRight));
        paintCircleRight.setColor(Color.parseColor(lineColorRight));
    }

    /**
     * y轴坐标，最大值，最小值，间隔
     *
     * @param maxY
     * @param minY
     * @param offset
     */
    public void setMaxMinForY(int maxY, int minY, int offset) {
        this.maxY = maxY;
        this.minY = minY;
        this.offsetY = offset;
        // Rebuilds the labels from all three new bounds: (100, 0, 25) gives spaceNumY 4 and labels
        // 100, 75, 50 and 25, and onDraw adds 0 as the top line.
        setTextY();
    }

    /**
     * y轴坐标最小值
     *
     * @param min
     */
    public void setMinY(int min) {
        // Only stores the value: spaceNumY and textY keep their old contents until setMaxMinForY
        // runs, while onDraw's filter reads the new minY at once.
        this.minY= min;
    }

    /**
     * y轴坐标最大值
     *
     * @param max
     */
    public void setMaxY(int max) {
        // Like setMinY, this changes the value mapping in onDraw without rebuilding textY or
        // spaceNumY.
        this.maxY = max;
    }

    /**
     * y轴坐标间隔
     *
     * @param offset
     */
    public void setOffsetY(int offset) {
        // Changes the row conversion in onDraw without recomputing spaceNumY or textY.
        this.offsetY = offset;
    }

    public void setTextX(String[] strings) {
        // numX follows the array length. A null array throws NullPointerException at
        // strings.length, after textX has already been replaced.
        this.textX= strings;
        numX = strings.length;
    }

    public void setTitle(String title) {
        this.title= title;
    }

    /**
     * Copies the list into a new int array, so later changes to the list do not reach the chart. A
     * null list clears the series, and a null element throws NullPointerException on unboxing.
     */
    public void setDataLeft(List<Integer> list) {
        if(list==null) {
            this.dataLeft= null;
        } else {
            this.dataLeft = new int[list.size()];
            for(int i=0; i<list.size(); i++) this.dataLeft[i] = list.get(i);
        }
        LogUtil.e(TAG, "setDataLeft: "+ Arrays.toString(dataLeft));
    }

    /**
     * Right-series counterpart of setDataLeft, with the same copying and null behaviour.
     */
    public void setDataRight(List<Integer> list) {
        if(list==null) {
            this.dataRight= null;
        } else {
            this.dataRight = new int[list.size()];
            for(int i=0; i<list.size(); i++) this.dataRight[i] = list.get(i);
        }
        LogUtil.e(TAG, "setDataRight: "+ Arrays.toString(dataRight));
    }



}
