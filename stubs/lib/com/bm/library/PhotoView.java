// Stand-in for the PhotoView library (not served by any registry): an ImageView with pinch and double-tap zoom.
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private static final float MAX_ZOOM = 4f;

    private ScaleType baseType;
    private boolean zoomEnabled;
    private Matrix zoom;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseType = super.getScaleType();
        zoom = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float factor = d.getScaleFactor();
                float now = currentZoom();
                factor = Math.max(1f / now, Math.min(factor, MAX_ZOOM / now));
                zoom.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (currentZoom() > 1.01f) {
                    zoom.reset();
                } else {
                    zoom.postScale(2f, 2f, e.getX(), e.getY());
                }
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (currentZoom() <= 1.01f) return false;
                zoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    /** Turns on pinch and double-tap zoom. */
    public void enable() {
        zoomEnabled = true;
        super.setScaleType(ScaleType.MATRIX);
        apply();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (zoom == null || !zoomEnabled) {
            // Also reached from ImageView's constructor, before this class's fields are set.
            baseType = scaleType;
            super.setScaleType(scaleType);
        } else {
            baseType = scaleType;
            apply();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (zoom != null) {
            zoom.reset();
            apply();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        apply();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) return super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Keep a pager from taking the drag while the picture is zoomed.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(currentZoom() > 1.01f || event.getPointerCount() > 1);
        }
        return true;
    }

    private float currentZoom() {
        float[] v = new float[9];
        zoom.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    /** Image matrix = the base scale type's fit, then the user's zoom, kept over the view. */
    private void apply() {
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (!zoomEnabled || zoom == null || d == null || vw <= 0 || vh <= 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        float sx = vw / dw, sy = vh / dh;
        Matrix m = new Matrix();
        if (baseType == ScaleType.FIT_XY) {
            m.setScale(sx, sy);
        } else {
            float s;
            if (baseType == ScaleType.CENTER_CROP) s = Math.max(sx, sy);
            else if (baseType == ScaleType.CENTER) s = 1f;
            else if (baseType == ScaleType.CENTER_INSIDE) s = Math.min(1f, Math.min(sx, sy));
            else s = Math.min(sx, sy);
            m.setScale(s, s);
            m.postTranslate((vw - dw * s) / 2f, (vh - dh * s) / 2f);
        }
        if (currentZoom() <= 1.0001f) zoom.reset();
        m.postConcat(zoom);
        // Don't let a zoomed picture slide away from the view's edges.
        RectF r = new RectF(0, 0, dw, dh);
        m.mapRect(r);
        float fx = r.width() <= vw ? (vw - r.width()) / 2f - r.left
                : Math.min(0, -r.left) + Math.max(0, vw - r.right);
        float fy = r.height() <= vh ? (vh - r.height()) / 2f - r.top
                : Math.min(0, -r.top) + Math.max(0, vh - r.bottom);
        if (currentZoom() > 1.0001f) {
            zoom.postTranslate(fx, fy);
            m.postTranslate(fx, fy);
        }
        setImageMatrix(m);
    }
}
