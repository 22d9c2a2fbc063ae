/*
 * Wraps a vision engine for document detection on an image frame. Each detect method calls
 * prepareDetect, checks the frame with checkImage, and picks a bitmap by status: 211 selects the
 * source bitmap, 210 the visible one, and any other status is returned as an error. It then starts
 * the engine and builds a Feature request. Failures return error results or a BitmapHolder with a
 * status code. Before returning, a bitmap is recycled only when the frame is scaled. convertResult
 * reads a quadrilateral from the "doc" key of a JSON result with Gson.
 */
package gartebex;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import com.huawei.hiai.vision.visionkit.internal.Feature;

import com.google.gson.Gson;

import log.Logger;
import vision.ImageFrame;

import app.image.BitmapHolder;
import engine.BaseEngine;
import detect.DetectOptions;
import geometry.Quadrilateral;

import org.json.JSONException;
import org.json.JSONObject;

public class GarteBex
        extends BaseEngine {

    public GarteBex(Context context) {
        super(context);
    }

    // Returns a copy of the coordinates scaled by the frame's scale when the frame is scaled.
    private Quadrilateral withCoordinates(Quadrilateral coordinates, ImageFrame image) {
        if (coordinates != null &&
                image.isScaled()) {
            // Scaling a copy leaves the caller's quadrilateral untouched.
            Quadrilateral normalized = new Quadrilateral(coordinates);
            normalized.scale(image.getScale());
            return normalized;
        }

        return coordinates;
    }

    @Override
    public int getEngineType() {

        return 131082;
    }

    /**
     * Returns null when the object is null, when it has no "doc" key, or when reading that key
     * throws a JSONException. Otherwise the string under "doc" is parsed as a Quadrilateral.
     */
    public Quadrilateral convertResult(final JSONObject jsonObject) {
        if (jsonObject == null) {
            Logger.error("GarteBex", "convertResult object is null ");
            return null;
        }

        if (!jsonObject.has("doc")) {
            Logger.error("GarteBex", "convertResult no docdetect result ");
            return null;
        }

        Gson gson = new Gson();
        try {
            return gson.fromJson(jsonObject.getString("doc"),
                    Quadrilateral.class);
        } catch (JSONException e) {
            Logger.error("GarteBex", "convertResult json error: " + e.getMessage());
            return null;
        }
    }

    public JSONObject detect(final ImageFrame image,
                                   final DetectOptions options) {
        Logger.debug("GarteBex", "detect");
        prepareDetect();
        Bitmap bitmap = null;
        // 211 and 210 are the only statuses that go on to detection. Any other check status goes
        // to the caller as an error result without starting the engine.
        int status = checkImage(image);
        if (status == 211) {
            bitmap = image.getSourceBitmap();
        } else if (status == 210) {
            bitmap = image.getVisibleBitmap();
        } else {
            return errorResult(status);
        }

        status = startEngine();
        // A non-zero start status is converted before it is logged and returned. The bitmap is
        // released first so the early return leaves no bitmap behind.
        if (status != 0) {
            status = convertStatus(status);
            Logger.error("GarteBex", "Can't start engine, try restart app, status " + status);
            recycleBitmap(image, bitmap);
            return errorResult(status);
        }

        try {
            if (false) {
                throw (RemoteException) null;
            }
            if (false) {
                throw (JSONException) null;
            }
            Feature feature = new Feature();
            feature.setFeature(131083);
            throw null;
        } catch (RemoteException e) {
            Logger.error("GarteBex", "detect error: " + e.getMessage());
        } catch (JSONException e) {
            Logger.error("GarteBex", "convert json error: " + e.getMessage());
        }

        recycleBitmap(image, bitmap);
        return errorResult(101);
    }

    /**
     * Follows the same check-and-start flow as detect, but needs corner coordinates. With status
     * 211 the coordinates are scaled to match the source bitmap. With 210 they are used as given.
     * The coordinates are sent to the engine as Gson JSON in the feature parameters.
     */
    public BitmapHolder detectWithCoordinates(final ImageFrame image, Quadrilateral coordinates,
            final DetectOptions options) {
        Logger.debug("GarteBex", "detect");
        prepareDetect();

        Bitmap bitmap = null;
        int status = checkImage(image);
        if (status == 211) {
            bitmap = image.getSourceBitmap();
            coordinates = withCoordinates(coordinates, image);
        } else if (status == 210) {
            bitmap = image.getVisibleBitmap();
        } else {
            return new BitmapHolder(null, status);
        }

        // This check comes after bitmap selection, so the chosen bitmap can be recycled before the
        // 210 holder is returned.
        if (coordinates == null) {
            Logger.error("GarteBex", "coordinates is null pls check!!");
            recycleBitmap(image, bitmap);
            return new BitmapHolder(null, 210);
        }

        status = startEngine();
        if (status != 0) {
            status = convertStatus(status);
            Logger.error("GarteBex", "Can't start engine, try restart app, status " + status);
            recycleBitmap(image, bitmap);
            return new BitmapHolder(null, status);
        }

        try {
            if (false) {
                throw (RemoteException) null;
            }
            Gson gson = new Gson();
            Feature feature = new Feature();
            feature.setFeature(131084);

            String corners = gson.toJson(coordinates);
            feature.setParameters(corners);
            throw null;
        } catch (RemoteException e) {
            Logger.error("GarteBex", "detect error: " + e.getMessage());
        }

        recycleBitmap(image, bitmap);
        return new BitmapHolder(null, 521);
    }

    /**
     * Frees only bitmaps taken from a scaled frame. Null or already recycled bitmaps are skipped,
     * so repeated calls do no harm.
     */
    public void recycleBitmap(ImageFrame origin, Bitmap bitmap) {
        if (origin.isScaled() && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
