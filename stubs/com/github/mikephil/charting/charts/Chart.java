// Stand-in for MPAndroidChart 2.x (not served by any registry here): the chart view. It keeps the
// data, the axes and the view port, draws them plainly, turns a tap into a highlight and drags and
// pinches into its touch matrix.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Extends View, while MPAndroidChart's Chart is a ViewGroup. The axes, gestures and drawing that
 * the library spreads over BarLineChartBase, its touch listener and its renderers all sit in this
 * one class here.
 */
public abstract class Chart extends View {

    private static final int NONE = 0, DRAG = 1, PINCH = 2, DONE = 3;

    protected ChartData mData;
    protected XAxis mXAxis = new XAxis();
    protected YAxis mAxisLeft = new YAxis();
    protected YAxis mAxisRight = new YAxis();
    protected DataRenderer mRenderer;
    /** The selected value, or null. */
    protected Highlight mHighlight;

    /**
     * No legend is ever drawn here, while MPAndroidChart draws one by default.
     */
    private final Legend mLegend = new Legend();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnChartValueSelectedListener mSelectionListener;
    private OnChartGestureListener mGestureListener;
    /**
     * Empty by default, so nothing is drawn at the bottom right. MPAndroidChart starts with a
     * default description text that stays visible until it is set to an empty string.
     */
    private String mDescription = "";
    private String mNoDataText = "No chart data available.";
    private boolean mDrawBorders = false;
    private float mBorderWidth = 1f;
    private int mBorderColor = Color.BLACK;
    private boolean mDragEnabled = true, mScaleXEnabled = true, mScaleYEnabled = true;
    private boolean mAutoScaleMinMax = false;
    private float mExtraLeftOffset, mExtraRightOffset;
    private boolean mCustomViewPort = false;
    private float mPendingMoveX = Float.NaN;

    private int mTouchMode = NONE;
    private final Matrix mSavedMatrix = new Matrix();
    private float mStartX, mStartY, mStartDist, mMidX, mMidY;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        Utils.init(context);
        mRenderer = new DataRenderer(this);
        mPaint.setTextSize(Utils.convertDpToPixel(10f));
        calculateOffsets();
    }

    public ChartData getData() {
        return mData;
    }

    public void setData(ChartData data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
        invalidate();
    }

    /** Drops the data: getData() is null afterwards. */
    public void clear() {
        mData = null;
        mHighlight = null;
        invalidate();
    }

    /** Call after changing the data in place; ranges are taken anew at every draw. */
    public void notifyDataSetChanged() {
        calculateOffsets();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public DataRenderer getRenderer() {
        return mRenderer;
    }

    public void setDescription(String desc) {
        mDescription = desc;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /** Width in dp. */
    public void setBorderWidth(float width) {
        mBorderWidth = width;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    /** With it, the y range follows the values in view instead of all values. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMax = enabled;
    }

    /**
     * The argument is ignored. In MPAndroidChart, deceleration is on by default and lets a
     * released drag keep scrolling while it slows down.
     */
    public void setDragDecelerationEnabled(boolean enabled) {
        // a drag here stops with the finger
    }

    /**
     * The argument is ignored. In MPAndroidChart, double-tap zoom is on by default and a double
     * tap zooms in.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        // no double-tap zoom here
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        mGestureListener = l;
    }

    /** Selects (or with null clears) a value without telling the selection listener. */
    public void highlightValue(Highlight h) {
        mHighlight = h;
        invalidate();
    }

    /** Extra room in dp left of the content. */
    public void setExtraLeftOffset(float offset) {
        mExtraLeftOffset = offset;
        calculateOffsets();
    }

    public void setExtraRightOffset(float offset) {
        mExtraRightOffset = offset;
        calculateOffsets();
    }

    /** Fixes the offsets (px); they are no longer calculated. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPort = true;
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        invalidate();
    }

    private float textHeight() {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private void calculateOffsets() {
        if (mCustomViewPort)
            return;
        float base = Utils.convertDpToPixel(2f);
        float labels = mXAxis.isDrawLabelsEnabled() ? textHeight() + Utils.convertDpToPixel(4f) : 0f;
        boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        mViewPortHandler.restrainViewPort(base + Utils.convertDpToPixel(mExtraLeftOffset), base + (top ? labels : 0f),
                base + Utils.convertDpToPixel(mExtraRightOffset), base + (top ? 0f : labels));
    }

    // ---- x index / value <-> pixel ----

    /** Bars and candles take a whole slot, so their x range gets half a slot on each side. */
    private float xMin() {
        for (DataSet<?> set : mData.getDataSets()) {
            if (!(set instanceof LineDataSet))
                return -0.5f;
        }
        return 0f;
    }

    private float xRange() {
        float range = Math.max(mData.getXValCount() - 1, 0) - 2 * xMin();
        return range == 0f ? 1f : range;
    }

    public float getPixelX(float xIndex) {
        float local = (xIndex - xMin()) / xRange() * mViewPortHandler.contentWidth();
        return local * mViewPortHandler.getScaleX() + mViewPortHandler.getTransX() + mViewPortHandler.offsetLeft();
    }

    public float getPixelY(float val, YAxis axis) {
        float local = (axis.mAxisMaximum - val) / (axis.mAxisMaximum - axis.mAxisMinimum) * mViewPortHandler.contentHeight();
        return local * mViewPortHandler.getScaleY() + mViewPortHandler.getTransY() + mViewPortHandler.offsetTop();
    }

    private float getXValueForPixel(float px) {
        float local = (px - mViewPortHandler.offsetLeft() - mViewPortHandler.getTransX()) / mViewPortHandler.getScaleX();
        return mViewPortHandler.contentWidth() == 0f ? xMin() : local / mViewPortHandler.contentWidth() * xRange() + xMin();
    }

    public int getLowestVisibleXIndex() {
        return Math.max(0, (int) Math.ceil(getXValueForPixel(mViewPortHandler.offsetLeft())));
    }

    public int getHighestVisibleXIndex() {
        float right = mViewPortHandler.offsetLeft() + mViewPortHandler.contentWidth();
        return Math.min(mData.getXValCount() - 1, (int) Math.floor(getXValueForPixel(right)));
    }

    /** Scrolls so that the x index is at the left edge, as far as the content allows. */
    public void moveViewToX(float xIndex) {
        if (mViewPortHandler.contentWidth() == 0f || mData == null) {
            mPendingMoveX = xIndex;
            return;
        }
        mPendingMoveX = Float.NaN;
        Matrix m = new Matrix(mViewPortHandler.getMatrixTouch());
        m.postTranslate(-(getPixelX(xIndex) - mViewPortHandler.offsetLeft()), 0f);
        mViewPortHandler.refresh(m, this, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
        if (!Float.isNaN(mPendingMoveX))
            moveViewToX(mPendingMoveX);
    }

    // ---- drawing ----

    private void calcMinMax() {
        int from = mAutoScaleMinMax ? getLowestVisibleXIndex() : Integer.MIN_VALUE;
        int to = mAutoScaleMinMax ? getHighestVisibleXIndex() : Integer.MAX_VALUE;
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (DataSet<?> set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                if (e.getXIndex() >= from && e.getXIndex() <= to) {
                    min = Math.min(min, e.getLow());
                    max = Math.max(max, e.getHigh());
                }
            }
        }
        if (min > max) {
            min = 0f;
            max = 0f;
        }
        mAxisLeft.calculate(min, max);
        mAxisRight.calculate(min, max);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setPathEffect(null);
        if (mData == null) {
            if (!TextUtils.isEmpty(mNoDataText)) {
                mPaint.setTextAlign(Paint.Align.CENTER);
                mPaint.setColor(Color.GRAY);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            }
            return;
        }
        calcMinMax();
        RectF content = mViewPortHandler.getContentRect();
        drawYAxis(canvas, mAxisLeft, content, true);
        drawYAxis(canvas, mAxisRight, content, false);
        drawXAxis(canvas, content);
        canvas.save();
        canvas.clipRect(content);
        mRenderer.drawData(canvas);
        drawHighlight(canvas, content);
        canvas.restore();
        if (mDrawBorders) {
            line(mBorderColor, Utils.convertDpToPixel(mBorderWidth), null);
            canvas.drawRect(content, mPaint);
        }
        if (!TextUtils.isEmpty(mDescription)) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.BLACK);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - 2f, getHeight() - 2f, mPaint);
        }
        drawMarkers(canvas);
    }

    /** Draws the marker views of the selected value; the charts that have markers override it. */
    protected void drawMarkers(Canvas canvas) {
    }

    private void line(int color, float width, android.graphics.PathEffect effect) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(width);
        mPaint.setPathEffect(effect);
    }

    private void hLine(Canvas c, float y, RectF content) {
        Path p = new Path();
        p.moveTo(content.left, y);
        p.lineTo(content.right, y);
        c.drawPath(p, mPaint);
    }

    private void vLine(Canvas c, float x, RectF content) {
        Path p = new Path();
        p.moveTo(x, content.top);
        p.lineTo(x, content.bottom);
        c.drawPath(p, mPaint);
    }

    private void label(Canvas c, String text, float x, float y, int color, Paint.Align align) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setPathEffect(null);
        mPaint.setColor(color);
        mPaint.setTextAlign(align);
        c.drawText(text, x, y, mPaint);
    }

    /** Grid, limit lines, axis line and labels (inside the content) of a y axis. */
    private void drawYAxis(Canvas c, YAxis axis, RectF content, boolean left) {
        // Labels are always drawn inside the content area here, while MPAndroidChart places y-axis
        // labels outside it by default.
        int n = axis.getLabelCount();
        float th = textHeight(), pad = Utils.convertDpToPixel(2f);
        for (int i = 0; i < n; i++) {
            float v = axis.mAxisMinimum + (axis.mAxisMaximum - axis.mAxisMinimum) * i / (n - 1);
            float y = getPixelY(v, axis);
            if (axis.isDrawGridLinesEnabled()) {
                line(axis.getGridColor(), 1f, axis.getGridDashPathEffect());
                hLine(c, y, content);
            }
            if (axis.isDrawLabelsEnabled()) {
                float baseline = Math.min(Math.max(y + th / 3f, content.top + th), content.bottom - pad);
                label(c, axis.getFormattedLabel(v), left ? content.left + pad : content.right - pad, baseline,
                        axis.getLabelColor(v), left ? Paint.Align.LEFT : Paint.Align.RIGHT);
            }
        }
        for (LimitLine l : axis.getLimitLines()) {
            line(l.getLineColor(), Utils.convertDpToPixel(l.getLineWidth()), l.getDashPathEffect());
            float y = getPixelY(l.getLimit(), axis);
            if (y >= content.top && y <= content.bottom)
                hLine(c, y, content);
        }
        if (axis.isDrawAxisLineEnabled()) {
            line(axis.getAxisLineColor(), 1f, null);
            vLine(c, left ? content.left : content.right, content);
        }
    }

    /** Grid lines and labels at the x axis labels in view, and the axis line. */
    private void drawXAxis(Canvas c, RectF content) {
        List<String> xVals = mData.getXVals();
        String sample = "";
        for (int i = 0; i < xVals.size() && TextUtils.isEmpty(sample); i++)
            sample = xVals.get(i);
        float w = sample == null ? 0f : mPaint.measureText(sample);
        float slot = getPixelX(1) - getPixelX(0);
        int step = Math.max(1, (int) Math.ceil(w * 1.5f / Math.max(slot, 1e-3f)));
        SparseArray<String> labels = mXAxis.getLabels(xVals, step);
        boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        int lo = getLowestVisibleXIndex(), hi = getHighestVisibleXIndex();
        for (int i = 0; i < labels.size(); i++) {
            int key = labels.keyAt(i);
            if (key < lo || key > hi)
                continue;
            float x = getPixelX(key);
            if (mXAxis.isDrawGridLinesEnabled()) {
                line(mXAxis.getGridColor(), 1f, mXAxis.getGridDashPathEffect());
                vLine(c, x, content);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                float half = mPaint.measureText(labels.valueAt(i)) / 2f;
                x = Math.min(Math.max(x, content.left + half), content.right - half);
                float y = top ? content.top - Utils.convertDpToPixel(3f) : content.bottom + textHeight();
                label(c, labels.valueAt(i), x, y, mXAxis.getTextColor(), Paint.Align.CENTER);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            line(mXAxis.getAxisLineColor(), 1f, null);
            hLine(c, top ? content.top : content.bottom, content);
        }
    }

    private void drawHighlight(Canvas c, RectF content) {
        List<DataSet<?>> sets = mData.getDataSets();
        if (mHighlight == null || mHighlight.getDataSetIndex() >= sets.size())
            return;
        DataSet<?> set = sets.get(mHighlight.getDataSetIndex());
        if (!set.isHighlightEnabled())
            return;
        line(set.getHighLightColor(), 1f, null);
        vLine(c, getPixelX(mHighlight.getXIndex()), content);
        Entry e = set.getEntryForXIndex(mHighlight.getXIndex());
        if (e != null && (!(set instanceof LineDataSet) || ((LineDataSet) set).isHorizontalHighlightIndicatorEnabled()))
            hLine(c, getPixelY(e.getVal(), mAxisLeft), content);
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mData == null)
            return false;
        Matrix m = new Matrix(mSavedMatrix);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mSavedMatrix.set(mViewPortHandler.getMatrixTouch());
                mStartX = ev.getX();
                mStartY = ev.getY();
                mTouchMode = NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (ev.getPointerCount() == 2 && (mScaleXEnabled || mScaleYEnabled)) {
                    mSavedMatrix.set(mViewPortHandler.getMatrixTouch());
                    mStartDist = (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1));
                    mMidX = (ev.getX(0) + ev.getX(1)) / 2f - mViewPortHandler.offsetLeft();
                    mMidY = (ev.getY(0) + ev.getY(1)) / 2f - mViewPortHandler.offsetTop();
                    mTouchMode = PINCH;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mStartX, dy = ev.getY() - mStartY;
                if (mTouchMode == PINCH && ev.getPointerCount() >= 2 && mStartDist > 0f) {
                    float s = (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1)) / mStartDist;
                    float before = mViewPortHandler.getScaleX();
                    m.postScale(mScaleXEnabled ? s : 1f, mScaleYEnabled ? s : 1f, mMidX, mMidY);
                    mViewPortHandler.refresh(m, this, true);
                    if (mGestureListener != null)
                        mGestureListener.onChartScale(ev, mViewPortHandler.getScaleX() / before, 1f);
                } else if (mTouchMode == DRAG || (mTouchMode == NONE && mDragEnabled
                        && Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
                    mTouchMode = DRAG;
                    if (getParent() != null)
                        getParent().requestDisallowInterceptTouchEvent(true);
                    m.postTranslate(dx, dy);
                    mViewPortHandler.refresh(m, this, true);
                    if (mGestureListener != null)
                        mGestureListener.onChartTranslate(ev, dx, dy);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mTouchMode == PINCH)
                    mTouchMode = DONE;
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchMode == NONE)
                    performTap(ev.getX());
                mTouchMode = NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                mTouchMode = NONE;
                break;
        }
        return true;
    }

    /** Selects the first highlightable set's entry at the tapped x index and tells the listener. */
    private void performTap(float x) {
        // Takes the first highlightable set with an entry at the tapped index. MPAndroidChart
        // instead picks the data set closest to the touched y position, and a tap on the value
        // that is already selected clears the selection there, but selects it again here.
        int xIndex = Math.round(getXValueForPixel(x));
        List<DataSet<?>> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            Entry e = sets.get(i).isHighlightEnabled() ? sets.get(i).getEntryForXIndex(xIndex) : null;
            if (e != null) {
                Highlight h = new Highlight(xIndex, i);
                highlightValue(h);
                if (mSelectionListener != null)
                    mSelectionListener.onValueSelected(e, i, h);
                return;
            }
        }
        highlightValue(null);
        if (mSelectionListener != null)
            mSelectionListener.onNothingSelected();
    }
}
