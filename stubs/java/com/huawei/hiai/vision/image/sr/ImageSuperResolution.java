// Stand-in for the Huawei HiAI vision SDK (not served; its engine is a service of Huawei phones,
// absent here). Without the engine nothing is enhanced:
// the call answers null, as the SDK does when its service fails.
package com.huawei.hiai.vision.image.sr;

import android.content.Context;

import com.huawei.hiai.vision.visionkit.common.Frame;
import app.image.BitmapHolder;

public class ImageSuperResolution {
    public ImageSuperResolution(Context context) {
    }

    public BitmapHolder doSuperResolution(Frame frame, Object callback) {
        return null;
    }
}
