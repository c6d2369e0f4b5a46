/*
 * Draws a scrollable scale of tick lines past a fixed centre marker and turns drags, flings and
 * requested values into a scroll position, pos. Drags and scroller steps reach pos through moveTo,
 * which clamps it to [0, maxPos()] and reports the index when the rounded line under the marker
 * changes. setCurrentValue sets pos directly and always reports. Flings and snaps run on an
 * OverScroller along its x axis only, and computeScroll feeds each frame's position back to
 * moveTo, snapping once the motion ends so the ruler settles on a line.
 */
package com.bradavan.szyplug.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.bradavan.szyplug.R;

/**
 * A ruler with a fixed centre marker. Line i has the value startLineValue + i * setupValue. Drags
 * and flings snap to the nearest line; every change of the centred line is reported. The ruler is
 * vertical when the view is taller than wide, horizontal otherwise.
 */
public class RulerView extends View {

    public interface OnItemChangedListener {
        void onItemChanged(int index, int value);
    }

    private int setupValue = 1;
    private int startLineValue = 0;
    private int lines = 100;
    /**
     * The line currently under the marker, round(pos / gap), and the last index reported to the
     * listener.
     */
    private int index = 0;
    /** Scroll position along the ruler in px; line i is centred at i * gap. */
    private float pos = 0;
    /**
     * Spacing between lines, 10dp; that is 20 px at density 2.
     */
    private final float gap;
    /**
     * Last touch coordinate along the ruler's axis, used to turn each move event into a delta.
     */
    private float lastCoord;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFling;
    private final int maxFling;
    private OnItemChangedListener listener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        gap = 10 * density;
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
        markPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        markPaint.setStrokeWidth(3 * density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
    }

    public void setSetupValue(int step) {
        this.setupValue = step;
        invalidate();
    }

    public void setStartLineValue(int value) {
        this.startLineValue = value;
        invalidate();
    }

    public void setLines(int count) {
        // At least one line, so maxPos() never goes negative; pos is pulled back if the ruler
        // shrank, but index is not re-reported here.
        this.lines = Math.max(1, count);
        pos = Math.min(pos, maxPos());
        invalidate();
    }

    /** Scrolls to the value (clamped to the ruler) and reports it. */
    public void setCurrentValue(int value) {
        scroller.forceFinished(true);
        int i = Math.max(0, Math.min(lines - 1, (value - startLineValue) / setupValue));
        pos = i * gap;
        index = i;
        if (listener != null) {
            listener.onItemChanged(index, startLineValue + index * setupValue);
        }
        invalidate();
    }

    public void setOnItemChangedListener(OnItemChangedListener l) {
        this.listener = l;
    }

    private boolean isVertical() {
        return getHeight() > getWidth();
    }

    private float maxPos() {
        // Position of the last line; 100 lines at gap 10 give 990 px.
        return (lines - 1) * gap;
    }

    private void moveTo(float p) {
        pos = Math.max(0, Math.min(maxPos(), p));
        int i = Math.round(pos / gap);
        if (i != index) {
            index = i;
            if (listener != null) {
                listener.onItemChanged(index, startLineValue + index * setupValue);
            }
        }
        invalidate();
    }

    private void snap() {
        // The nearest line's position in whole pixels. From pos 34 with gap 10, this scrolls -4 px
        // over 200 ms; when pos already sits on a line, nothing starts.
        int target = (int) (Math.round(pos / gap) * gap);
        if (target != (int) pos) {
            scroller.startScroll((int) pos, 0, target - (int) pos, 0, 200);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float coord = isVertical() ? event.getY() : event.getX();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastCoord = coord;
                // Stops an enclosing scroll container from taking over the drag once it has begun.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving toward smaller coordinates raises pos, so the lines follow the
                // finger.
                moveTo(pos + lastCoord - coord);
                lastCoord = coord;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                float v = isVertical() ? velocityTracker.getYVelocity() : velocityTracker.getXVelocity();
                if (Math.abs(v) > minFling) {
                    // Velocity is negated for the same reason as the drag delta, and the fling is
                    // bounded to the two ends of the ruler.
                    scroller.fling((int) pos, 0, (int) -v, 0, 0, (int) maxPos(), 0, 0);
                    postInvalidateOnAnimation();
                } else {
                    snap();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        // Claims every event so the view receives the whole gesture after ACTION_DOWN.
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrX());
            if (scroller.isFinished()) {
                // When a fling or snap finishes, snap runs again; after a snap, pos already sits
                // on a line, so nothing more starts.
                snap();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean vertical = isVertical();
        float length = vertical ? getHeight() : getWidth();
        float breadth = vertical ? getWidth() : getHeight();
        float centre = length / 2;
        // Only lines within half the view length of the marker are drawn, plus one extra line on
        // the far side.
        int first = Math.max(0, (int) ((pos - centre) / gap));
        int last = Math.min(lines - 1, (int) ((pos + centre) / gap) + 1);
        for (int i = first; i <= last; i++) {
            // Line i lands exactly on the marker when pos equals i * gap.
            float at = centre + i * gap - pos;
            int value = startLineValue + i * setupValue;
            // Multiples of 10 get a third of the breadth and a label, multiples of 5 get a
            // quarter, and all others a sixth.
            float size = value % 10 == 0 ? breadth / 3 : value % 5 == 0 ? breadth / 4 : breadth / 6;
            if (vertical) {
                canvas.drawLine(0, at, size, at, linePaint);
                if (value % 10 == 0) {
                    canvas.drawText(String.valueOf(value), size + textPaint.getTextSize() * 1.5f,
                            at + textPaint.getTextSize() / 3, textPaint);
                }
            } else {
                canvas.drawLine(at, 0, at, size, linePaint);
                if (value % 10 == 0) {
                    canvas.drawText(String.valueOf(value), at, size + textPaint.getTextSize() * 1.5f, textPaint);
                }
            }
        }
        if (vertical) {
            canvas.drawLine(0, centre, breadth / 2, centre, markPaint);
        } else {
            canvas.drawLine(centre, 0, centre, breadth / 2, markPaint);
        }
    }
}
