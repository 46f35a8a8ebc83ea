// Stand-in for androidx.constraintlayout.widget.ConstraintLayout (Google's androidx cannot be had here): a ViewGroup
// that places each child by its app: constraints (declared in res/values/attrs.xml): top/bottom/start/end to
// "parent" or to a sibling's edge, the horizontal and vertical bias (0.5 by default) for a child constrained on
// both sides, and the android:layout_margin*. A size of 0dp fills the space between two constraints, match_parent
// fills the parent; a child without constraints sits at the top/start. Left to right only; no chains, guidelines,
// barriers or baselines. When wrapping its content, the layout takes the smallest size in which every child fits.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ConstraintLayout extends ViewGroup {

    private int[] childLeft = new int[0];
    private int[] childTop = new int[0];

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public static final int UNSET = -1;
        public static final int PARENT_ID = 0;

        /**
         * Only these edge constraints and two biases are kept; androidx's left/right edges,
         * baseline, dimension ratio, chain style, gone margins and min/max sizes have no field
         * here.
         */
        public int topToTop = UNSET;
        public int topToBottom = UNSET;
        public int bottomToBottom = UNSET;
        public int bottomToTop = UNSET;
        public int startToStart = UNSET;
        public int startToEnd = UNSET;
        public int endToEnd = UNSET;
        public int endToStart = UNSET;
        public float horizontalBias = 0.5f;
        public float verticalBias = 0.5f;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) source;
                setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
                setMarginStart(margins.getMarginStart());
                setMarginEnd(margins.getMarginEnd());
            }
        }

        /** Reads the constraints by attribute name, so no generated R.styleable is needed. */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                switch (attrs.getAttributeName(i)) {
                    case "layout_constraintTop_toTopOf": topToTop = anchor(attrs, i); break;
                    case "layout_constraintTop_toBottomOf": topToBottom = anchor(attrs, i); break;
                    case "layout_constraintBottom_toBottomOf": bottomToBottom = anchor(attrs, i); break;
                    case "layout_constraintBottom_toTopOf": bottomToTop = anchor(attrs, i); break;
                    case "layout_constraintStart_toStartOf": startToStart = anchor(attrs, i); break;
                    case "layout_constraintStart_toEndOf": startToEnd = anchor(attrs, i); break;
                    case "layout_constraintEnd_toEndOf": endToEnd = anchor(attrs, i); break;
                    case "layout_constraintEnd_toStartOf": endToStart = anchor(attrs, i); break;
                    case "layout_constraintHorizontal_bias": horizontalBias = attrs.getAttributeFloatValue(i, 0.5f); break;
                    case "layout_constraintVertical_bias": verticalBias = attrs.getAttributeFloatValue(i, 0.5f); break;
                    // Any other attribute, such as layout_constraintLeft_toLeftOf or
                    // layout_constraintDimensionRatio, is ignored here without error, whereas
                    // androidx applies it.
                    default: break;
                }
            }
        }

        /** An @id reference, or "parent" (the enum value 0). */
        private static int anchor(AttributeSet attrs, int index) {
            int id = attrs.getAttributeResourceValue(index, UNSET);
            if (id != UNSET) {
                return id;
            }
            String value = attrs.getAttributeValue(index);
            if ("parent".equals(value) || "0".equals(value)) {
                return PARENT_ID;
            }
            return attrs.getAttributeIntValue(index, UNSET);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = getChildCount();
        int[] wrapWidth = new int[n];
        int[] wrapHeight = new int[n];
        int[] width = new int[n];
        int[] height = new int[n];
        childLeft = new int[n];
        childTop = new int[n];
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();

        // 1. Each child's own width (a text may wrap within the space the parent offers).
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.measure(childSpec(widthMeasureSpec, paddingH + lp.getMarginStart() + lp.getMarginEnd(), lp.width),
                    childSpec(heightMeasureSpec, paddingV + lp.topMargin + lp.bottomMargin, lp.height));
            wrapWidth[i] = child.getMeasuredWidth();
        }
        // 2. Horizontal placement, then each child's height at its final width.
        int parentWidth = solve(true, widthMeasureSpec, wrapWidth, childLeft, width);
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.measure(MeasureSpec.makeMeasureSpec(width[i], MeasureSpec.EXACTLY),
                    childSpec(heightMeasureSpec, paddingV + lp.topMargin + lp.bottomMargin, lp.height));
            wrapHeight[i] = child.getMeasuredHeight();
        }
        // 3. Vertical placement; children whose height the constraints set are measured once more.
        int parentHeight = solve(false, heightMeasureSpec, wrapHeight, childTop, height);
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getMeasuredHeight() != height[i]) {
                child.measure(MeasureSpec.makeMeasureSpec(width[i], MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height[i], MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(parentWidth, parentHeight);
    }

    /** A fixed size exactly; wrap_content, 0dp and match_parent at most the space the parent offers. */
    private static int childSpec(int parentSpec, int used, int size) {
        if (size > 0) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        if (MeasureSpec.getMode(parentSpec) == MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        return MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(parentSpec) - used), MeasureSpec.AT_MOST);
    }

    /**
     * Places the children along one axis. Every edge is a linear function a + b * S of the parent's size S
     * (double[] {a, b}); each child adds the condition that it fits (c + d * S >= 0), which gives the smallest S
     * when the parent wraps its content. Fills pos[] (start offsets) and size[]; returns S.
     */
    private int solve(boolean horizontal, int spec, int[] wrap, int[] pos, int[] size) {
        // androidx solves all children together in its linear constraint solver; here each child
        // is placed in turn as edges a + b·S, and a wrapping parent takes the smallest S that
        // every fit allows. Example with no padding and zero margins: a wrap_content child 40
        // wide, with start and end both to parent, has room {-40, 1}, so S = 40 (if the suggested
        // minimum is smaller). Its start edge {-20, 0.5} then lands at -20 + 0.5·40 = 0.
        Axis axis = new Axis(horizontal, MeasureSpec.getMode(spec) == MeasureSpec.EXACTLY, wrap);
        for (int i = 0; i < getChildCount(); i++) {
            axis.place(i);
        }
        int parentSize;
        if (axis.exact) {
            parentSize = MeasureSpec.getSize(spec);
        } else {
            double s = axis.parentStart[0] - axis.parentEnd[0];
            for (double[] fit : axis.fits) {
                if (fit[1] > 1e-9) {
                    s = Math.max(s, -fit[0] / fit[1]);
                }
            }
            parentSize = Math.max((int) Math.ceil(s - 1e-6),
                    horizontal ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight());
            if (MeasureSpec.getMode(spec) == MeasureSpec.AT_MOST) {
                parentSize = Math.min(parentSize, MeasureSpec.getSize(spec));
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (axis.lo[i] != null) {
                pos[i] = (int) Math.round(at(axis.lo[i], parentSize));
                size[i] = axis.fill[i] ? Math.max(0, (int) Math.round(at(axis.hi[i], parentSize)) - pos[i]) : wrap[i];
            }
        }
        return parentSize;
    }

    private static double at(double[] edge, int parentSize) {
        return edge[0] + edge[1] * parentSize;
    }

    private static double[] plus(double[] a, double c) {
        return new double[] {a[0] + c, a[1]};
    }

    private static double[] minus(double[] a, double[] b) {
        return new double[] {a[0] - b[0], a[1] - b[1]};
    }

    /** One axis of a measure pass: the children's edges, placed in the order their constraints need. */
    private final class Axis {
        final boolean horizontal;
        final boolean exact;
        final int[] wrap;
        final double[] parentStart;
        final double[] parentEnd;
        final double[][] lo = new double[getChildCount()][];
        final double[][] hi = new double[getChildCount()][];
        final boolean[] fill = new boolean[getChildCount()];
        final int[] visit = new int[getChildCount()];
        final ArrayList<double[]> fits = new ArrayList<>();

        Axis(boolean horizontal, boolean exact, int[] wrap) {
            this.horizontal = horizontal;
            this.exact = exact;
            this.wrap = wrap;
            parentStart = new double[] {horizontal ? getPaddingLeft() : getPaddingTop(), 0};
            parentEnd = new double[] {-(horizontal ? getPaddingRight() : getPaddingBottom()), 1};
        }

        void place(int i) {
            if (visit[i] != 0) { // placed, or a constraint cycle (which then counts as no constraint)
                return;
            }
            visit[i] = 1;
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            double[] start = horizontal ? edge(lp.startToStart, lp.startToEnd, false) : edge(lp.topToTop, lp.topToBottom, false);
            double[] end = horizontal ? edge(lp.endToEnd, lp.endToStart, true) : edge(lp.bottomToBottom, lp.bottomToTop, true);
            int dimension = horizontal ? lp.width : lp.height;
            double marginStart = horizontal ? lp.getMarginStart() : lp.topMargin;
            double marginEnd = horizontal ? lp.getMarginEnd() : lp.bottomMargin;
            double bias = horizontal ? lp.horizontalBias : lp.verticalBias;
            // A gone child still adds its own margins to its edges here, whereas androidx counts a
            // gone widget's margins as zero; its size is zero in both.
            boolean gone = child.getVisibility() == GONE;
            int w = gone ? 0 : wrap[i];
            if (dimension == LayoutParams.MATCH_PARENT) {
                start = parentStart;
                end = parentEnd;
            }
            double[] l;
            double[] h;
            double[] fit;
            if (start != null && end != null && dimension <= 0 && dimension != LayoutParams.WRAP_CONTENT && !gone) {
                // 0dp or match_parent: fills the space between its constraints (at least its own size if wrapping).
                fill[i] = true;
                l = plus(start, marginStart);
                h = plus(end, -marginEnd);
                fit = plus(minus(h, l), exact ? 0 : -w);
            } else if (start != null && end != null) {
                double[] room = plus(minus(end, start), -marginStart - marginEnd - w);
                l = plus(start, marginStart + room[0] * bias);
                l[1] += room[1] * bias;
                h = plus(l, w);
                fit = room;
            } else if (end != null) {
                h = plus(end, -marginEnd);
                l = plus(h, -w);
                fit = minus(plus(l, -marginStart), parentStart);
            } else {
                l = start != null ? plus(start, marginStart) : parentStart;
                h = plus(l, w);
                fit = minus(parentEnd, plus(h, start != null ? marginEnd : 0));
            }
            lo[i] = l;
            hi[i] = h;
            if (!gone) {
                fits.add(fit);
            }
            visit[i] = 2;
        }

        /** The edge a constraint points at (same side, else the opposite side): the parent's or a sibling's. */
        private double[] edge(int toSame, int toOpposite, boolean endSide) {
            int id = toSame != LayoutParams.UNSET ? toSame : toOpposite;
            boolean targetEnd = toSame != LayoutParams.UNSET ? endSide : !endSide;
            if (id == LayoutParams.UNSET) {
                return null;
            }
            if (id == LayoutParams.PARENT_ID) {
                return targetEnd ? parentEnd : parentStart;
            }
            for (int j = 0; j < getChildCount(); j++) {
                if (getChildAt(j).getId() == id) {
                    place(j);
                    return targetEnd ? hi[j] : lo[j];
                }
            }
            return null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount() && i < childLeft.length; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(childLeft[i], childTop[i],
                        childLeft[i] + child.getMeasuredWidth(), childTop[i] + child.getMeasuredHeight());
            }
        }
    }
}
