// Stand-in for the MoPub SDK's splash ad views (com.mopub.nativeads.view, not served): no ad ever loads, so these only draw what a renderer hands them.
package com.mopub.nativeads.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** A GIF file shown by its first frame (the bitmap given); the stand-in does not animate. */
public class GifDrawable extends BitmapDrawable {
    public GifDrawable(String path, Bitmap firstFrame) {
        super(firstFrame);
    }
}
