// Stands in for aigestudio WheelPicker (not served): a scrolling wheel of items; reports the item it settles on.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.Collections;
import java.util.List;

public class WheelPicker extends View {
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector gestures;
    private List<?> data = Collections.emptyList();
    private OnItemSelectedListener listener;
    private int selected;
    private int scrollY;            // selected * itemHeight() while at rest
    private boolean moving;
    private int visibleCount = 7;
    private boolean cyclic, curved, atmospheric;
    private int itemTextColor = Color.GRAY;
    private int selectedItemTextColor = Color.BLACK;
    private float textSize;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                removeCallbacks(step);
                moving = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                scrollY = clamp(scrollY + Math.round(dy));
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                int max = cyclic ? Integer.MAX_VALUE / 2 : (data.size() - 1) * itemHeight();
                scroller.fling(0, scrollY, 0, -Math.round(vy), 0, 0, cyclic ? -max : 0, max);
                moving = true;
                postOnAnimation(step);
                return true;
            }
        });
    }

    private int itemHeight() {
        return Math.max(1, Math.round(textSize * 1.8f));
    }

    private static int wrap(int i, int n) {
        return ((i % n) + n) % n;
    }

    private int clamp(int y) {
        return cyclic ? y : Math.max(0, Math.min(y, Math.max(0, data.size() - 1) * itemHeight()));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(List data) {
        this.data = data == null ? Collections.emptyList() : data;
        setSelectedItemPosition(selected);
        requestLayout();
    }

    /** Selects without calling the listener. */
    public void setSelectedItemPosition(int position) {
        scroller.forceFinished(true);
        moving = false;
        selected = data.isEmpty() ? 0 : Math.max(0, Math.min(position, data.size() - 1));
        scrollY = selected * itemHeight();
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        visibleCount = Math.max(1, count);
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
        invalidate();
    }

    public void setAtmospheric(boolean atmospheric) {
        this.atmospheric = atmospheric;
        invalidate();
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setItemTextSize(int px) {
        textSize = px;
        scrollY = selected * itemHeight();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        paint.setTextSize(textSize);
        float w = paint.measureText("0000");
        for (Object o : data) w = Math.max(w, paint.measureText(String.valueOf(o)));
        int width = Math.round(w) + getPaddingLeft() + getPaddingRight();
        int height = visibleCount * itemHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(height, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = data.size();
        if (n == 0) return;
        int h = itemHeight();
        float centerY = getHeight() / 2f;
        float half = Math.max(1f, getHeight() / 2f);
        int current = Math.round(scrollY / (float) h);
        for (int i = current - visibleCount / 2 - 1; i <= current + visibleCount / 2 + 1; i++) {
            if (!cyclic && (i < 0 || i >= n)) continue;
            float y = centerY + i * h - scrollY;
            float d = Math.min(1f, Math.abs(y - centerY) / half);
            // Curved mode only shrinks text toward the edges, down to 70% at the rim, while the
            // library bends the items in 3D with a camera rotation.
            paint.setTextSize(curved ? textSize * (1f - 0.3f * d) : textSize);
            paint.setColor(i == current ? selectedItemTextColor : itemTextColor);
            if (atmospheric) paint.setAlpha(Math.round(255 * (1f - 0.7f * d)));
            canvas.drawText(String.valueOf(data.get(wrap(i, n))), getWidth() / 2f,
                    y - (paint.ascent() + paint.descent()) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty() || !isEnabled()) return false;
        gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !moving) {
            settle();
        }
        return true;
    }

    /** Runs a fling or snap frame by frame; settles when the scroller stops. */
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollY = clamp(scroller.getCurrY());
                invalidate();
                postOnAnimation(this);
            } else if (moving) {
                moving = false;
                settle();
            }
        }
    };

    /** Snaps to the nearest item; once there, selects it and tells the listener. */
    private void settle() {
        int h = itemHeight();
        int index = Math.round(scrollY / (float) h);
        if (index * h != scrollY) {
            scroller.startScroll(0, scrollY, 0, index * h - scrollY, 200);
            moving = true;
            postOnAnimation(step);
            return;
        }
        selected = wrap(index, data.size());
        scrollY = selected * h;
        invalidate();
        if (listener != null) listener.onItemSelected(this, data.get(selected), selected);
    }
}
