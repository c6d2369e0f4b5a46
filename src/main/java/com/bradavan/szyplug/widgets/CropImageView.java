package com.bradavan.szyplug.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Shows a picture under a centred focus rectangle; the area outside is masked. The user drags and
 * pinches the picture, which always covers the focus rectangle. getCropBitmap returns what lies
 * inside it. The drawable is drawn through the matrix, so any Drawable works (Glide's is not a
 * BitmapDrawable).
 */
public class CropImageView extends AppCompatImageView {

    private Matrix matrix;
    private final RectF focus = new RectF();
    private Paint maskPaint;
    private Paint borderPaint;
    private int focusWidth;
    private int focusHeight;
    private ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;
    private int lastPointers;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        float density = getResources().getDisplayMetrics().density;
        focusWidth = focusHeight = (int) (250 * density);
        maskPaint = new Paint();
        maskPaint.setColor(0x55000000);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.WHITE);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float f = detector.getScaleFactor();
                matrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                keepCovered();
                return true;
            }
        });
    }

    public void setFocusWidth(int px) {
        focusWidth = px;
        fit();
    }

    public void setFocusHeight(int px) {
        focusHeight = px;
        fit();
    }

    public void setMaskColor(int argb) {
        maskPaint.setColor(argb);
        invalidate();
    }

    public void setBorderColor(int argb) {
        borderPaint.setColor(argb);
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Called from the super constructor before the fields exist.
        if (matrix != null) {
            fit();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Centres the picture at the smallest scale that covers the focus rectangle. */
    private void fit() {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        focus.set(cx - focusWidth / 2f, cy - focusHeight / 2f, cx + focusWidth / 2f, cy + focusHeight / 2f);
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0) {
            float dw = d.getIntrinsicWidth();
            float dh = d.getIntrinsicHeight();
            float s = Math.max(focusWidth / dw, focusHeight / dh);
            matrix.setScale(s, s);
            matrix.postTranslate(cx - dw * s / 2, cy - dh * s / 2);
            setImageMatrix(matrix);
        }
        invalidate();
    }

    /** Scales up and moves the picture back so that it covers the focus rectangle. */
    private void keepCovered() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        float s = Math.max(focus.width() / r.width(), focus.height() / r.height());
        if (s > 1) {
            matrix.postScale(s, s, focus.centerX(), focus.centerY());
            r.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(r);
        }
        float dx = r.left > focus.left ? focus.left - r.left : r.right < focus.right ? focus.right - r.right : 0;
        float dy = r.top > focus.top ? focus.top - r.top : r.bottom < focus.bottom ? focus.bottom - r.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        float x = 0;
        float y = 0;
        int n = event.getPointerCount();
        for (int i = 0; i < n; i++) {
            x += event.getX(i) / n;
            y += event.getY(i) / n;
        }
        // A change in the number of fingers restarts the drag from the new average point.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && n == lastPointers) {
            matrix.postTranslate(x - lastX, y - lastY);
            keepCovered();
        }
        lastX = x;
        lastY = y;
        lastPointers = event.getActionMasked() == MotionEvent.ACTION_UP ? 0 : n;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, focus.top, maskPaint);
        canvas.drawRect(0, focus.bottom, w, h, maskPaint);
        canvas.drawRect(0, focus.top, focus.left, focus.bottom, maskPaint);
        canvas.drawRect(focus.right, focus.top, w, focus.bottom, maskPaint);
        canvas.drawRect(focus, borderPaint);
    }

    /**
     * The part of the picture inside the focus rectangle, scaled to expectWidth x expectHeight
     * (the caller always asks for a rectangle). Null while no picture is shown.
     */
    public Bitmap getCropBitmap(int expectWidth, int expectHeight, boolean isSaveRectangle) {
        Drawable d = getDrawable();
        if (d == null || expectWidth <= 0 || expectHeight <= 0 || focus.isEmpty()) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(expectWidth, expectHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        c.scale(expectWidth / focus.width(), expectHeight / focus.height());
        c.translate(-focus.left, -focus.top);
        c.concat(matrix);
        d.draw(c);
        return out;
    }
}
