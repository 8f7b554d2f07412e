/*
 * Pull-to-refresh frame that creates the library's classic header in its constructor. The header
 * is installed as the header view and also registered as a UI handler, so it both shows and
 * follows the pull and refresh states.
 */
package com.dorromex.kuangji.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull to refresh with the library's classic header.
 */
public class PtrLayout extends PtrFrameLayout {

    public PtrLayout(Context context) {
        this(context, null);
    }

    public PtrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        setHeaderView(header);
        addPtrUIHandler(header);
    }
}
