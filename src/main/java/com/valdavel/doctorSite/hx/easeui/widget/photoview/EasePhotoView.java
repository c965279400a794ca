package com.valdavel.doctorSite.hx.easeui.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * The zoomable picture of the big-image screen, on the served PhotoView.
 */
public class EasePhotoView extends PhotoView {

    /**
     * Both constructors only pass through to PhotoView; the AttributeSet one is the one layout
     * inflation calls.
     */
    public EasePhotoView(Context context) {
        super(context);
    }

    public EasePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
