/*
 * Stand-in for Appnext's NativeAdView, which can't be had here: a plain FrameLayout that layouts
 * can hold as a native ad container.
 */
package com.appnext.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
