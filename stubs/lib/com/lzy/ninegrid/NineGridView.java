// Stand-in for the NineGridView library (not served by any registry): up to nine pictures in a 3-column grid.
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class NineGridView extends ViewGroup {

    /** Loads a picture URL into an ImageView; set once for all grids. */
    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);

        Bitmap getCacheImage(String url);
    }

    private static final int COLUMNS = 3;
    private static final int MAX = 9;
    private static ImageLoader imageLoader;

    private NineGridViewAdapter adapter;
    private String[] loaded = new String[0];
    private final int spacing;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        // Pictures past the ninth are simply dropped here. The library instead marks the last
        // visible cell with the number of pictures left over.
        int count = adapter == null || adapter.imageInfo == null ? 0 : Math.min(adapter.imageInfo.size(), MAX);
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NineGridView.this.adapter.onImageItemClick(getContext(), NineGridView.this, index,
                            NineGridView.this.adapter.imageInfo);
                }
            });
            addView(image);
        }
        loaded = new String[count];
        requestLayout();
    }

    private int cellSize(int width) {
        // A lone picture always gets a square cell two thirds of the width here. The library sizes
        // a single picture from its own single-image size and ratio settings.
        if (getChildCount() == 1) return width * 2 / 3;
        return (width - spacing * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int height = 0;
        if (count > 0) {
            int cell = cellSize(width - getPaddingLeft() - getPaddingRight());
            int rows = (count + COLUMNS - 1) / COLUMNS;
            int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) getChildAt(i).measure(spec, spec);
            height = rows * cell + (rows - 1) * spacing;
        }
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int cell = cellSize(r - l - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < count; i++) {
            ImageView child = (ImageView) getChildAt(i);
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + spacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
            // The app sets the loader after the adapter, so pictures load at layout time, once each.
            String url = adapter.imageInfo.get(i).thumbnailUrl;
            if (imageLoader != null && url != null && !url.equals(loaded[i])) {
                loaded[i] = url;
                imageLoader.onDisplayImage(getContext(), child, url);
            }
        }
    }
}
