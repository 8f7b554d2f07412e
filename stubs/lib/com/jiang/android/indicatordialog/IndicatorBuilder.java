// Stand-in for the IndicatorDialog library (not served by any registry): the builder members the app calls.
package com.jiang.android.indicatordialog;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

public class IndicatorBuilder {
    // Values the app passes as literals (ArrowDirection(12), gravity 689).
    static final int TOP = 12;
    static final int GRAVITY_LEFT = 688;
    static final int GRAVITY_RIGHT = 689;
    static final int GRAVITY_CENTER = 670;

    final Activity activity;
    int width;
    /** Maximum height in pixels; 0 or less wraps the list. */
    int height;
    int arrowDirection = TOP;
    int bgColor = 0xFF1C1C1C;
    int gravity = GRAVITY_CENTER;
    float arrowRectage = 0.5f;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;

    public IndicatorBuilder(Activity activity) {
        this.activity = activity;
    }

    public IndicatorBuilder width(int width) {
        this.width = width;
        return this;
    }

    public IndicatorBuilder height(int height) {
        this.height = height;
        return this;
    }

    public IndicatorBuilder ArrowDirection(int direction) {
        this.arrowDirection = direction;
        return this;
    }

    public IndicatorBuilder bgColor(int color) {
        this.bgColor = color;
        return this;
    }

    public IndicatorBuilder gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Where the arrow sits along the popup's width, 0..1 from the left edge. */
    public IndicatorBuilder ArrowRectage(float rectage) {
        this.arrowRectage = rectage;
        return this;
    }

    public IndicatorBuilder layoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public IndicatorBuilder adapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public IndicatorDialog create() {
        return new IndicatorDialog(this);
    }
}
