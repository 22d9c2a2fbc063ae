// Stand-in for the Huawei HiAI vision SDK (not served; its engine is a service of Huawei phones,
// absent here; its picture results are the project's app.image.BitmapHolder). Without the engine no document is
// found and none is refined: each call answers null, as the SDK does when its service fails.
package com.huawei.hiai.vision.image.detector;

import android.content.Context;

import com.huawei.hiai.vision.visionkit.common.Frame;
import app.image.BitmapHolder;
import com.huawei.hiai.vision.visionkit.image.detector.DocCoordinates;

import org.json.JSONObject;

public class DocRefine {
    public DocRefine(Context context) {
    }

    public JSONObject docDetect(Frame frame, Object callback) {
        return null;
    }

    public DocCoordinates convertResult(JSONObject result) {
        return null;
    }

    public BitmapHolder docRefine(Frame frame, DocCoordinates coordinates, Object callback) {
        return null;
    }
}
