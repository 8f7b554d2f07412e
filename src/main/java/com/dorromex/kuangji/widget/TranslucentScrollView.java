/*
 * A ScrollView subclass with only the two-argument constructor that layout inflation uses, so it
 * scrolls exactly as ScrollView does.
 */
package com.dorromex.kuangji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The goods detail's scrolling page.
 */
public class TranslucentScrollView extends ScrollView {

    public TranslucentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
