package com.ianpinto.androidrangeseekbar.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

// Stand-in for the Android range seek bar library's RangeSeekBar (not served by any registry): a line
// with two thumbs over [min, max]; dragging the nearer thumb reports the selected values.
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = 12 * getResources().getDisplayMetrics().density;
    private T absoluteMin, absoluteMax;
    private double selectedMin, selectedMax;
    private Boolean draggingMin;
    private OnRangeSeekBarChangeListener<T> listener;

    @SuppressWarnings("unchecked")
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRangeValues((T) Integer.valueOf(0), (T) Integer.valueOf(100));
    }

    /**
     * In this stub defStyleAttr is dropped, so a style passed here is never applied, unlike the
     * library's three-argument constructor, which hands it on to View.
     */
    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public void setRangeValues(T min, T max) {
        absoluteMin = min;
        absoluteMax = max;
        selectedMin = min.doubleValue();
        selectedMax = max.doubleValue();
        invalidate();
    }

    public void setSelectedMinValue(T value) {
        selectedMin = Math.max(absoluteMin.doubleValue(), Math.min(value.doubleValue(), selectedMax));
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        selectedMax = Math.min(absoluteMax.doubleValue(), Math.max(value.doubleValue(), selectedMin));
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    private T toValue(double v) {
        if (absoluteMin instanceof Integer) return (T) Integer.valueOf((int) Math.round(v));
        if (absoluteMin instanceof Long) return (T) Long.valueOf(Math.round(v));
        if (absoluteMin instanceof Float) return (T) Float.valueOf((float) v);
        return (T) Double.valueOf(v);
    }

    private float toX(double value) {
        double min = absoluteMin.doubleValue(), span = absoluteMax.doubleValue() - min;
        return (float) (radius + (span == 0 ? 0 : (value - min) / span) * (getWidth() - 2 * radius));
    }

    private double toValueAt(float x) {
        double min = absoluteMin.doubleValue(), max = absoluteMax.doubleValue();
        double ratio = (x - radius) / (getWidth() - 2 * radius);
        return toValue(min + Math.max(0, Math.min(1, ratio)) * (max - min)).doubleValue();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.round(3 * radius), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f, xMin = toX(selectedMin), xMax = toX(selectedMax);
        paint.setStrokeWidth(radius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(Color.rgb(0x30, 0x80, 0xD0));
        canvas.drawLine(xMin, y, xMax, y, paint);
        canvas.drawCircle(xMin, y, radius, paint);
        canvas.drawCircle(xMax, y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float dMin = Math.abs(x - toX(selectedMin)), dMax = Math.abs(x - toX(selectedMax));
                draggingMin = dMin < dMax || (dMin == dMax && x < toX(selectedMin));
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the touched thumb jumps to the finger
            case MotionEvent.ACTION_MOVE:
                if (draggingMin == null) return true;
                double value = toValueAt(x);
                double oldMin = selectedMin, oldMax = selectedMax;
                if (draggingMin) selectedMin = Math.min(value, selectedMax);
                else selectedMax = Math.max(value, selectedMin);
                if (oldMin != selectedMin || oldMax != selectedMax) {
                    invalidate();
                    if (listener != null)
                        listener.onRangeSeekBarValuesChanged(this, toValue(selectedMin), toValue(selectedMax));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggingMin = null;
                return true;
        }
        return true;
    }
}
