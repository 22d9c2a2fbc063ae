/*
 * Runs super-resolution through an engine of one of two types, fixed at construction.
 * doSuperResolution first calls checkInput, which the subclass overrides, and needs 210 from it.
 * It then starts the engine through startEngine and builds a Feature whose code depends on the
 * type. Failures come back as a BitmapHolder with no bitmap and a status code.
 */
package superresolution;

import android.content.Context;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.huawei.hiai.vision.visionkit.internal.Feature;

import common.ImageFrame;
import log.Logger;
import config.EngineOptions;
import engine.BaseEngine;
import app.image.BitmapHolder;
import options.DetectOptions;

public class SuperResolutionBase extends BaseEngine {
    /**
     * Read by getTypeCode and doSuperResolution; constructors pass 1 or 2, and any other value
     * makes getTypeCode return -1.
     */
    protected int superResolutionType = -1;

    /**
     * Gson serializes these options to JSON as the feature parameters, only for type 1.
     */
    protected EngineOptions engineOptions = new EngineOptions();

    public SuperResolutionBase(Context context, int detectType) {
        super(context);
        superResolutionType = detectType;
        Logger.debug("SuperResolutionBase", "super resolution type = " + superResolutionType);
    }

    /**
     * 获取识别类型
     */
    @Override
    public int getTypeCode() {
        int typeCode = -1;
        // Example: type 2 returns 131085, while a value with no case, such as -1, keeps the
        // initial -1.
        switch (superResolutionType) {
            case 1:
                typeCode = 131080;
                break;
            case 2:
                typeCode = 131085;
                break;
        }
        return typeCode;
    }

    /**
     * 超分入口函数
     * @param frame 待识别的图片帧对象
     * @param detectOptions  获取参数
     */
    public BitmapHolder doSuperResolution(ImageFrame frame, DetectOptions detectOptions) {
        Logger.debug("SuperResolutionBase", "doSuperResolution !!!");

        // 210 表示输入检查通过
        int checkValue = checkInput(frame);
        // Any other check result becomes the holder's status, and the engine is not started.
        if (checkValue != 210) {
            return new BitmapHolder(null, checkValue);
        }
        int errorType = startEngine();
        // A nonzero start status goes through convertStatus before it is logged and returned.
        if (errorType != 0) {
            errorType = convertStatus(errorType);
            Logger.error("SuperResolutionBase", "Can't start engine, try restart app, status " + errorType);
            return new BitmapHolder(null, errorType);
        }
        Gson gson = new Gson();
        Feature feature = null;
        try {
            if (false) {
                throw (RemoteException) null;
            }
            feature = new Feature();
            // 类型 1 需要附带引擎参数
            if (superResolutionType == 1) {
                feature.setParameters(gson.toJson(engineOptions));
                feature.setFeature(131080);
            } else {
                feature.setFeature(131085);
            }
            frame.getBitmap();
        } catch (RemoteException e) {
            Logger.error("SuperResolutionBase", "doSuperResolution error: " + e.getMessage());
            return new BitmapHolder(null, 521);
        }
        throw new NullPointerException();
    }
}
