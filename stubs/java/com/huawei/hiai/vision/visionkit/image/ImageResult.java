// Stand-in for the Huawei HiAI vision SDK (not served; its engine is a service of Huawei phones,
// absent here). A picture the engine produced.
package com.huawei.hiai.vision.visionkit.image;

import android.graphics.Bitmap;

public class ImageResult {
    private final Bitmap bitmap;

    public ImageResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
