/*
 * Clips the image to a rounded rectangle the size of the view, with an 8 dp corner radius, before
 * ImageView draws into the canvas.
 */
package com.dorromex.kuangji.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A picture with rounded corners.
 */
public class RoundImageView extends ImageView {
    private final Path path = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Turns 8 dp into pixels: at density 3 the radius is 24 px.
        float radius = getResources().getDisplayMetrics().density * 8;
        // The one path is reset and rebuilt on every draw, so a change in view size is picked up.
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
