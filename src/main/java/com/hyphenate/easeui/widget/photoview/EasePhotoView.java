package com.hyphenate.easeui.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;

import com.bm.library.PhotoView;

/**
 * A picture that zooms with a pinch or a double tap.
 */
public class EasePhotoView extends PhotoView {

    public EasePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        enable();
    }
}
