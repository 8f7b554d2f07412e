// Stand-in for the IndicatorDialog library (not served by any registry): a PopupWindow with an arrow over a RecyclerView.
package com.jiang.android.indicatordialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class IndicatorDialog {
    private final IndicatorBuilder b;
    private final PopupWindow popup;
    private final LinearLayout content;

    IndicatorDialog(IndicatorBuilder builder) {
        this.b = builder;
        Context ctx = builder.activity;
        int arrowSize = (int) (8 * ctx.getResources().getDisplayMetrics().density);

        RecyclerView list = new RecyclerView(ctx);
        list.setLayoutManager(builder.layoutManager != null ? builder.layoutManager
                : new LinearLayoutManager(ctx));
        list.setAdapter(builder.adapter);
        list.setBackgroundColor(builder.bgColor);

        content = new LinearLayout(ctx);
        content.setOrientation(LinearLayout.VERTICAL);
        Arrow arrow = new Arrow(ctx, builder.bgColor, builder.arrowRectage, builder.arrowDirection == IndicatorBuilder.TOP);
        LinearLayout.LayoutParams arrowLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, arrowSize);
        LinearLayout.LayoutParams listLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (builder.arrowDirection == IndicatorBuilder.TOP) {
            content.addView(arrow, arrowLp);
            content.addView(list, listLp);
        } else {
            content.addView(list, listLp);
            content.addView(arrow, arrowLp);
        }

        popup = new PopupWindow(content, builder.width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        popup.setOutsideTouchable(cancel);
        popup.setFocusable(cancel);
    }

    /** Shows the popup next to the anchor (below it when the arrow points up), aligned by gravity. */
    public void show(View anchor) {
        int width = b.width > 0 ? b.width : anchor.getWidth();
        int maxHeight = b.height > 0 ? b.height : anchor.getRootView().getHeight();
        // Measure the list's rows with the arrow, no taller than the given height.
        content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
        int height = Math.min(content.getMeasuredHeight(), maxHeight);
        popup.setWidth(width);
        popup.setHeight(height);

        int xoff;
        if (b.gravity == IndicatorBuilder.GRAVITY_LEFT) {
            xoff = 0;
        } else if (b.gravity == IndicatorBuilder.GRAVITY_RIGHT) {
            xoff = anchor.getWidth() - width;
        } else {
            xoff = (anchor.getWidth() - width) / 2;
        }
        int yoff = b.arrowDirection == IndicatorBuilder.TOP ? 0 : -(anchor.getHeight() + height);
        popup.showAsDropDown(anchor, xoff, yoff);
    }

    public void dismiss() {
        popup.dismiss();
    }

    /** A small triangle in the list's colour, its tip at rectage of the width. */
    private static class Arrow extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final float rectage;
        private final boolean up;

        Arrow(Context ctx, int color, float rectage, boolean up) {
            super(ctx);
            paint.setColor(color);
            this.rectage = rectage;
            this.up = up;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float h = getHeight();
            float x = getWidth() * rectage;
            path.reset();
            path.moveTo(x - h, up ? h : 0);
            path.lineTo(x, up ? 0 : h);
            path.lineTo(x + h, up ? h : 0);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
