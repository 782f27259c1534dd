package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for PhotoView 2.x's com.github.chrisbanes.photoview.PhotoView, which no registry
 * serves: the zoomable image view of PhotoView 1.2.4 (uk.co.senab.photoview) under that name.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
