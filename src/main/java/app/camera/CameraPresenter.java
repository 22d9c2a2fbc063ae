/*
 * Drives a Camera2 scanner screen: it opens the first non-front camera into a TextureView preview,
 * captures full-size JPEG stills through an ImageReader, and hands each frame to ImageSaveTask for
 * saving. Pressing the shutter either captures at once or, when flash is on or auto, runs a
 * focus-lock and auto-exposure precapture state machine fed by every preview and capture result.
 * All camera work runs on backgroundHandler, and cameraOpenCloseLock serializes opening against
 * closing. The save callbacks update the thumbnail, page counter and navigation, and clickEnabled
 * blocks UI input from the shutter press until the thumbnail is shown.
 */
package app.camera;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.media.MediaActionSound;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.RequestOptions;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.data.EditRecord;
import cn.norvavio.pdf.picture.data.EditableImageList;
import cn.norvavio.pdf.picture.fragment.BaseFragment;
import cn.norvavio.pdf.picture.fragment.CameraFragment;
import cn.norvavio.pdf.picture.ui.AutoFitTextureView;
import cn.norvavio.pdf.share.util.ImageLoader;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.share.util.DeviceUtil;

import app.scan.CameraUtils;
import app.scan.ImageSaveUtils;
import app.scan.PictureManager;
import app.scan.SizeAreaComparator;
import app.scan.ViewModelCache;

import app.ai.model.ModelUpdateManager;
import app.log.Logger;
import app.log.Logger;
import app.picture.binding.CameraBaseBinding;
import check.Preconditions;
import executor.TaskExecutor;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * 相机fragment业务类
 * 主要处理相机的开启关闭，拍照，保存图片等具体业务
 */
public class CameraPresenter extends BasePresenter<CameraBaseBinding> implements TextureView.SurfaceTextureListener {

    public static final String TAG = "b";

    /**
     * Id of the camera chosen by setUpCameraOutputs; openCameraDevice does nothing while it is
     * empty.
     */
    private String cameraId;
    private AutoFitTextureView textureView;
    /**
     * Null until the session is configured and again after closeCamera; isClosed treats null as
     * closed.
     */
    private CameraCaptureSession captureSession;
    private CameraDevice cameraDevice;
    /**
     * Preview buffer size chosen in setUpCameraOutputs; it is used for the surface buffer and the
     * view transform, so it must be set before either.
     */
    private Size previewSize;
    private Handler backgroundHandler;
    /**
     * Shared builder for preview, focus-trigger and precapture requests; trigger keys set on it
     * carry into every later build until reset.
     */
    private CaptureRequest.Builder previewRequestBuilder;
    private CaptureRequest previewRequest;
    private HandlerThread backgroundThread;
    /**
     * Receives full-resolution JPEG stills; its surface is one of the two session outputs, so it
     * must exist before the session is created.
     */
    private ImageReader imageReader;
    private EditableImageList pageData;
    private CameraManager cameraManager;
    private WindowManager windowManager;
    private MediaActionSound shutterSound;

    /**
     * Single permit: taken before openCamera and released by the device state callback, or taken
     * while closing, so open and close never overlap.
     */
    private Semaphore cameraOpenCloseLock = new Semaphore(1);

    /**
     * Device rotation snapped to 0, 90, 180 or 270 by the orientation listener; passed to
     * ImageSaveTask with each saved image.
     */
    private int jpegOrientation = 0;
    /**
     * Sensor mount angle in degrees, read from the chosen camera and written into each still
     * request as its JPEG orientation.
     */
    private int sensorOrientation;
    private boolean flashSupported;
    private boolean ready = false;
    private int flashMode = 0; // 0 - 关闭(默认) 1 - 打开 2 - 自动
    private int scanMode = 0;  // 0 - 单页模式(默认) 1- 批量模式
    /**
     * When true, the refresh task runs corner detection on each tick.
     */
    private boolean gridVisible = false;
    /**
     * Gate for all click handlers and corner detection; cleared when a capture starts or the
     * device fails, set again on open or once the new thumbnail is shown.
     */
    private boolean clickEnabled = true;

    /**
     * Self-rescheduling loop on the background handler: every 80 ms it runs corner detection when
     * the grid is on, and it keeps ticking while the grid is off.
     */
    private Runnable previewRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (gridVisible) {
                detectCorners();
            }
            backgroundHandler.postDelayed(previewRefreshTask, 80);
        }
    };

    /**
     * Grabs the current preview frame from the TextureView and passes it to the corner model;
     * detected points go to the fragment as the crop outline, and failures are ignored. It is
     * skipped during a capture so frames are not analysed mid-shot.
     */
    private void detectCorners() {
        if (!clickEnabled) {
            return;
        }
        Bitmap bitmap = textureView.getBitmap();
        if (bitmap != null) {
            ModelUpdateManager.getInstance().detectCorners(bitmap, "",
                    new ModelUpdateManager.DetectCallback() {
                        @Override
                        public void onDetected(float[] points) {
                            ((CameraFragment) fragment).setCropCoordinate(points);
                        }

                        @Override
                        public void onFailed() {

                        }
                    });
        }
    }

    /**
     * Sums pages held in pageData and pictures held by PictureManager, e.g. 3 + 2 = 5; before
     * pageData is loaded only the PictureManager count is returned.
     */
    public final int getTotalPageCount() {
        return pageData != null ? pageData.getPictureCount() + PictureManager.getInstance().getCount()
                : PictureManager.getInstance().getCount();
    }

    public final boolean isBatchMode() {
        return scanMode == 1;
    }

    public final boolean isSingleMode() {
        return scanMode == 0;
    }

    /**
     * Only 0 and 1 are read back by isSingleMode and isBatchMode; any other value makes both
     * return false.
     */
    public final void setScanMode(int mode) {
        scanMode = mode;
    }

    /**
     * Services and the orientation listener are created here, so openCamera and closeCamera can
     * use them straight away.
     */
    public CameraPresenter(BaseFragment fragment, CameraBaseBinding binding) {
        super(fragment, binding);
        initServices();
    }

    private void initServices() {
        textureView = binding.cameraTextureView;
        cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        shutterSound = new MediaActionSound();
        // Preloads the shutter click sound.
        shutterSound.load(MediaActionSound.SHUTTER_CLICK);
        orientationListener = new OrientationListener(activity);
    }

    /**
     * Turns raw device angles into one of four right-angle rotations used for saved images.
     */
    public class OrientationListener extends OrientationEventListener {

        public OrientationListener(Context context) {
            super(context);
        }

        /**
         * Buckets degrees into 90-degree sectors centred on each right angle, e.g. 100 gives 90,
         * 330 gives 0, 45 gives 0 and 46 gives 90.
         */
        private int rotationFromDegrees(int orientation) {
            if (orientation > 315 || orientation <= 45) {
                return 0;
            }
            if (orientation > 45 && orientation <= 135) {
                return 90;
            }
            if (orientation > 135 && orientation <= 225) {
                return 180;
            }
            if (orientation > 225 && orientation <= 315) {
                return 270;
            }
            return 0;
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Skip readings taken while the device lies flat, keeping the last known rotation.
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }
            jpegOrientation = rotationFromDegrees(orientation);
        }
    }

    private OrientationListener orientationListener;

    /**
     * Reloads pageData from the view-model cache and shows either the back icon (no pages
     * anywhere) or the newest page as the thumbnail with the total count. The newest page comes
     * from PictureManager when it holds any, otherwise from pageData; in that branch the batch
     * count is 0, so count - 1 indexes the last pageData entry, e.g. 4 pages gives index 3.
     */
    private void updateThumbnail() {
        pageData = ViewModelCache.getInstance().get(activity, CameraFragment.class);
        int batchModePictureCount = PictureManager.getInstance().getCount();
        if (pageData.isEmpty() && batchModePictureCount <= 0) {
            binding.cameraTextureHost.setVisibility(View.GONE);
            binding.thumbNum.setVisibility(View.GONE);
            binding.cameraBackIcon.setVisibility(View.VISIBLE);
            binding.topBarTitle.setVisibility(View.GONE);
            ((CameraFragment) fragment).switchMode(false);
        } else {
            int count = pageData.getPictureCount() + batchModePictureCount;
            EditRecord record;
            if (batchModePictureCount > 0) {
                record = PictureManager.getInstance().getPictures().get(batchModePictureCount - 1);
            } else {
                record = pageData.getPicture(count - 1);
            }
            // The thumbnail is drawn with the record's saved rotation applied.
            RequestOptions crop = new RequestOptions().transform(new ImageTransformation(activity, record.getRotation()));
            ImageLoader.loadUrlWithOptions(activity, record.getPath(), binding.cameraTextureHost, crop);

            binding.cameraTextureHost.setVisibility(View.VISIBLE);
            binding.thumbNum.setVisibility(View.VISIBLE);
            binding.cameraBackIcon.setVisibility(View.GONE);
            binding.thumbNum.setText(String.valueOf(count));
            binding.topBarTitle.setVisibility(View.VISIBLE);
            ((CameraFragment) fragment).switchMode(true);
        }
    }

    /**
     * Starts an autofocus lock with a single capture and puts the state machine into
     * waiting-for-lock; processCaptureResult carries on from there.
     */
    private void lockFocus() {
        Logger.debug(TAG, "lockFocus");
        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
        captureState = STATE_WAITING_LOCK;
        captureWithoutAbort(previewRequestBuilder.build());
    }

    public void onGridClick(View view) {
        if (!clickEnabled) {
            return;
        }
        toggleGrid();
    }

    /**
     * Delegates to the fragment's result action 2.
     */
    public void onSwitchClick(View view) {
        if (!clickEnabled) {
            return;
        }
        ((CameraFragment) fragment).onResultAction(2);
    }

    public void onNextClick(View view) {
        if (!clickEnabled) {
            return;
        }
        ((CameraFragment) fragment).reportItemClick("scan_page_next_btn");
        ((CameraFragment) fragment).gotoEditor();
    }

    public void onBackClick(View view) {
        if (!clickEnabled) {
            return;
        }
        ((CameraFragment) fragment).onBackRequested();
        ((CameraFragment) fragment).reportItemClick("scan_page_back_btn");
    }

    public void onFlashClick(View view) {
        if (!clickEnabled) {
            return;
        }
        toggleFlash();
    }

    public void onCropClick(View view) {
        if (!clickEnabled) {
            return;
        }
        ((CameraFragment) fragment).gotoAllPictures();
    }

    /**
     * clickEnabled is checked again after takePicture: it is false only when a capture really
     * began, so the loading view appears only for a started single-page capture.
     */
    public void onShutterClick(View view) {
        if (!clickEnabled) {
            return;
        }

        takePicture();
        ((CameraFragment) fragment).reportItemClick("scan_btn");

        if (isSingleMode() && !clickEnabled) {// 单页模式下,进入图片编辑界面前需要显示等待界面
            binding.loadingView.show();
        }
    }

    /**
     * Cycles flash off, on, auto and back to off, updates the icon and restarts the preview with
     * the new exposure mode. Flash firing is left to the AE mode, so FLASH_MODE stays OFF in every
     * case. It needs a live preview builder, so it does nothing before the session exists.
     */
    private void toggleFlash() {
        if (!flashSupported || previewRequestBuilder == null) {
            return;
        }

        int drawableId = -1;
        switch (flashMode) {
            case 0:
                flashMode = 1;
                drawableId = R.drawable.scan_icon_flashlight_on;
                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
                break;
            case 1:
                flashMode = 2;
                drawableId = R.drawable.scan_icon_flashlight_auto;
                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH);
                previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
                break;
            case 2:
                flashMode = 0;
                drawableId = R.drawable.scan_icon_flashlight_off;
                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);
                previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
                break;
        }

        binding.flashButton.setImageDrawable(activity.getDrawable(drawableId));
        setRepeatingRequest(previewRequestBuilder.build());
    }

    /**
     * Flipping the grid also turns corner detection in the refresh loop on or off.
     */
    private void toggleGrid() {
        gridVisible = !gridVisible;
        if (fragment instanceof CameraFragment) {
            ((CameraFragment) fragment).updateSignIcon(gridVisible);
        }
    }

    /**
     * Opens the camera once the preview surface exists: if it is not ready yet, the surface
     * listener opens it later from onSurfaceTextureAvailable. The thumbnail is refreshed either
     * way.
     */
    public void openCamera() {
        Logger.debug(TAG, "openCamera");
        orientationListener.enable();
        Preconditions.checkNotNull(textureView);
        if (!textureView.isAvailable()) {
            textureView.setSurfaceTextureListener(this);
        } else {
            openCameraDevice(textureView.getWidth(), textureView.getHeight());
        }
        updateThumbnail();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        openCameraDevice(width, height);
    }

    /**
     * Rebuilds the preview transform for the new view size using the current previewSize.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (textureView != null) {
            Matrix transform =
                    CameraUtils.getTransformMatrix(activity, previewSize, width, height);
            textureView.setTransform(transform);
        }
    }

    /**
     * Returning false tells TextureView not to release the texture itself, since it is released
     * here before the camera is closed.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surface.release();
        closeCamera();
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Marks the presenter closed first, so capture paths and callbacks stop through isClosed, then
     * closes the session, device and reader in that order under the open/close lock. If the lock
     * cannot be taken within 3000 ms the method returns without closing or stopping the background
     * thread. The lock is released only when it was acquired.
     */
    public void closeCamera() {
        Logger.debug(TAG, "closeCamera");
        this.enabled = true;
        orientationListener.disable();
        boolean locked = false;
        try {
            if (!cameraOpenCloseLock.tryAcquire(3000, TimeUnit.MILLISECONDS)) {
                return;
            }
            locked = true;
            if (null != captureSession) {
                captureSession.close();
                captureSession = null;
            }
            if (null != cameraDevice) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (null != imageReader) {
                imageReader.close();
                imageReader = null;
            }
        } catch (Exception e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        } finally {
            try {
                if (locked) {
                    cameraOpenCloseLock.release();
                }
            } catch (Exception e) {
                Logger.error("", e.getLocalizedMessage());
            }
        }
        stopBackgroundThread();
    }

    /**
     * Returns quietly without camera permission or when no usable camera was found. The open/close
     * lock taken here stays held until stateCallback reports open, disconnect or error; only an
     * access exception releases it here.
     */
    private void openCameraDevice(int width, int height) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        setUpCameraOutputs(width, height);
        if (TextUtils.isEmpty(cameraId)) {
            return;
        }
        Matrix transform =
                CameraUtils.getTransformMatrix(activity, previewSize, width, height);
        textureView.setTransform(transform);

        try {
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                return;
            }
            // A device that is still open and not marked closed is closed before the new open
            // request.
            if (!enabled && cameraDevice != null) {
                cameraDevice.close();
            }
            cameraManager.openCamera(cameraId, stateCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            cameraOpenCloseLock.release();
            e.printStackTrace();
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera opening.", e);
        }
    }

    /**
     * Picks the first camera that is not front-facing and has a stream map. It sizes the JPEG
     * reader to that camera's largest output per SizeAreaComparator (up to 2 images), chooses a
     * matching preview size and records sensor angle and flash support. If nothing qualifies or an
     * exception occurs, cameraId keeps its earlier value.
     */
    private void setUpCameraOutputs(int width, int height) {
        try {
            for (String cameraId : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics
                        = cameraManager.getCameraCharacteristics(cameraId);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    continue;
                }
                StreamConfigurationMap map = characteristics.get(
                        CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map == null) {
                    continue;
                }

                Size largest = Collections.max(
                        Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)),
                        new SizeAreaComparator());
                imageReader = ImageReader.newInstance(largest.getWidth(), largest.getHeight(),
                        ImageFormat.JPEG, 2);
                imageReader.setOnImageAvailableListener(imageAvailableListener, backgroundHandler);

                // Auto-unboxes the characteristic, so a camera that reported no sensor orientation
                // would throw here; the broad catch below swallows it.
                sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                Logger.debug(TAG, "mSensorOrientation  ： " + sensorOrientation);

                Size[] previewSizes = map.getOutputSizes(SurfaceTexture.class);

                previewSize =
                        CameraUtils.chooseOptimalSize(activity, previewSizes, sensorOrientation, width, height, largest);

                Logger.debug(TAG, "previewsize width : " + previewSize.getWidth() + "; height : " + previewSize.getHeight());
                Logger.debug(TAG, "width : " + width + "; height : " + height);

                // Preview sizes are sensor-oriented (landscape), so in portrait the ratio is
                // swapped, e.g. a 1920x1080 preview sets the view to 1080x1920.
                int orientation = activity.getResources().getConfiguration().orientation;
                int previewWidth = previewSize.getWidth();
                int previewHeight = previewSize.getHeight();
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    textureView.setAspectRatio(previewWidth, previewHeight);
                } else {
                    textureView.setAspectRatio(previewHeight, previewWidth);
                }

                Boolean available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                flashSupported = available == null ? false : available;

                // The loop variable shadows the field, hence the explicit this.
                this.cameraId = cameraId;
                return;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
    }

    /**
     * quitSafely lets already queued messages finish, and join waits for the thread to end. The
     * references are cleared only if the join completes, so an interrupted join leaves them set.
     */
    private void stopBackgroundThread() {
        if (null == backgroundHandler) {
            return;
        }
        backgroundThread.quitSafely();
        try {
            backgroundThread.join();
            backgroundThread = null;
            backgroundHandler = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on backgroundHandler; every branch releases the open/close lock taken in
     * openCameraDevice.
     */
    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {

        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            Logger.debug(TAG, "onOpened success");
            cameraOpenCloseLock.release();
            cameraDevice = camera;
            // enabled false marks the presenter open for isClosed, letting captures and callbacks
            // proceed.
            enabled = false;
            clickEnabled = true;
            Logger.log("mClickEnable = true; onOpened");
            createCameraPreviewSession();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            Logger.debug(TAG, "onDisconnected");
            cameraDevice = null;
            // enabled true and clickEnabled false stop captures and UI input until a new open
            // succeeds.
            enabled = true;
            cameraOpenCloseLock.release();
            clickEnabled = false;
            Logger.log("mClickEnable = false; onDisconnected");
            camera.close();
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            Logger.debug(TAG, "onOpened  onError");
            cameraDevice = null;
            enabled = true;
            cameraOpenCloseLock.release();
            clickEnabled = false;
            Logger.log("mClickEnable = false; onError");
            camera.close();
        }
    };

    /**
     * Builds the preview request on the TextureView surface and creates a session with both the
     * preview and ImageReader surfaces. Both are declared here so that later still requests can
     * target the reader without reconfiguring. Once configured, the repeating preview starts with
     * continuous-picture autofocus.
     */
    private void createCameraPreviewSession() {
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            Preconditions.checkNotNull(texture);
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface surface = new Surface(texture);

            previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(surface);

            cameraDevice.createCaptureSession(
                    Arrays.asList(surface, imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {

                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession session) {
                            // The device may have closed while the session was being configured.
                            if (null == cameraDevice) {
                                return;
                            }
                            captureSession = session;
                            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                            previewRequest = previewRequestBuilder.build();
                            setRepeatingRequest(previewRequest);
                        }

                        @Override
                        public void onConfigureFailed(
                                @NonNull CameraCaptureSession cameraCaptureSession) {

                        }
                    }, null
            );
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Guards against a closed camera, fast double taps and a limit of 99 pages counted in pageData
     * only, then locks clicks for the capture. With flash off the still is taken at once;
     * otherwise focus is locked first so the flash metering can run.
     */
    public void takePicture() {
        Logger.debug(TAG, "takePicture closed + " + this.enabled);
        if (isClosed())
            return;

        if (ImageSaveUtils.isFastClick()) {
            return;
        }

        if (pageData.getPictureCount() >= 99) {
            ToastUtil.show(activity, R.string.pdf_picture_all_picture_limit_toast_text);
            return;
        }

        clickEnabled = false;
        Logger.log("mClickEnable = false; takePicture");

        int flashMode = this.flashMode;
        if (flashMode == 0) {
            captureStillPicture();
        } else {
            lockFocus();
        }
    }

    /**
     * The view animation is posted to the main thread because this runs from capture paths on the
     * background thread; the animation shows the overlay at its start and hides it at its end.
     */
    protected void playCaptureAnimation() {
        final View captureView = binding.captureAnimView;
        final Animation captureAnim = AnimationUtils.loadAnimation(
                activity, R.anim.pdf_picture_camera_capture_anim);
        captureAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                captureView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                captureView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        MainThreadHandler.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                captureView.clearAnimation();
                captureView.startAnimation(captureAnim);

                ValueAnimator animator = ValueAnimator.ofInt(0, 200);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                    }
                });
                animator.setDuration(100);
                animator.start();
            }
        });
    }

    /**
     * Still-capture state machine: PREVIEW idles, WAITING_LOCK waits for focus, the two PRECAPTURE
     * states wait for auto-exposure metering to start and then finish, and PICTURE_TAKEN idles
     * until unlockFocus returns to PREVIEW.
     */
    private static final int STATE_PREVIEW = 0;
    private static final int STATE_WAITING_LOCK = 1;
    private static final int STATE_WAITING_PRECAPTURE = 2;
    private static final int STATE_WAITING_NON_PRECAPTURE = 3;
    private static final int STATE_PICTURE_TAKEN = 4;

    private int captureState = STATE_PREVIEW;

    /**
     * Shared by the repeating preview and one-shot focus and precapture requests, so every preview
     * frame drives the state machine, not just the trigger request.
     */
    private CameraCaptureSession.CaptureCallback captureCallback =
            new CameraCaptureSession.CaptureCallback() {

                @Override
                public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult partialResult) {
                    processCaptureResult(partialResult);
                }

                @Override
                public void onCaptureCompleted(
                        @NonNull CameraCaptureSession session,
                        @NonNull CaptureRequest request,
                        @NonNull TotalCaptureResult result) {
                    processCaptureResult(result);
                }
            };

    /**
     * Advances captureState from each result. Once focus is locked, the still is taken directly if
     * exposure has converged or its state is unknown; otherwise precapture metering runs first. In
     * the precapture states it waits until exposure starts metering (or is already settled) and
     * then until it leaves the metering state.
     */
    private void processCaptureResult(CaptureResult result) {
        if (captureState != 0) {
            Logger.log("mState " + captureState);
        }

        switch (captureState) {
            case STATE_PREVIEW: {
                break;
            }
            case STATE_WAITING_LOCK: {
                Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                if (afState == null) {
                    return;
                }

                boolean needToTakePic = false;
                // These devices are treated as ready when autofocus reports a passive scan or
                // passive focus instead of a lock.
                if (DeviceUtil.isMi5()) {
                    if (CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN == afState) {
                        needToTakePic = true;
                    }
                }

                if (DeviceUtil.isRedmiNote5()) {
                    if (CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN == afState) {
                        needToTakePic = true;
                    }
                }

                if (DeviceUtil.isVivoX21A()) {
                    if (CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED == afState) {
                        needToTakePic = true;
                    }
                }

                Logger.log("mState : " + captureState + "; afState : " + afState);
                if (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState
                        || CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState
                        || needToTakePic) {
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    // On the device-specific path focus is not locked, so the still is taken
                    // directly only when the AE state is missing; e.g. a Mi5 frame with
                    // PASSIVE_SCAN and AE SEARCHING goes to precapture.
                    if (aeState == null ||
                            ((CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState || CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState) && aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED)) {
                        captureState = STATE_PICTURE_TAKEN;
                        captureStillPicture();
                    } else {
                        runPrecaptureSequence();
                    }
                }
                break;
            }
            case STATE_WAITING_PRECAPTURE: {
                Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                // Any of these AE states means metering has begun or needs no wait, so the machine
                // moves on to waiting for it to end.
                if (aeState == null ||
                        aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE ||
                        aeState == CaptureRequest.CONTROL_AE_STATE_FLASH_REQUIRED ||
                        aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                    captureState = STATE_WAITING_NON_PRECAPTURE;
                }
                break;
            }
            case STATE_WAITING_NON_PRECAPTURE: {
                Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                // The still is taken as soon as exposure is no longer in the precapture state.
                if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                    captureState = STATE_PICTURE_TAKEN;
                    captureStillPicture();
                }
                break;
            }
        }
    }

    /**
     * Sends a one-shot request with the given callback, or the shared state-machine callback when
     * none is given. On SDK 24 and below the repeating preview is stopped and pending captures
     * aborted first, so unlockFocus must restart the preview afterwards.
     */
    private void captureWithAbort(CaptureRequest request,
                                  CameraCaptureSession.CaptureCallback completeCallback) {
        if (isClosed())
            return;

        try {
            if (Build.VERSION.SDK_INT <= 24) {
                captureSession.stopRepeating();
                captureSession.abortCaptures();
            }
            Logger.info(TAG, "runCaptureWithAbort：" + (completeCallback == null));
            captureSession.capture(request, completeCallback == null ? captureCallback : completeCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            Logger.debug(TAG, "runCaptureWithAbsort ： " + e.getMessage());
        }
    }

    /**
     * Sends a one-shot request through the shared callback without touching the repeating preview,
     * as needed for focus and precapture triggers.
     */
    private void captureWithoutAbort(CaptureRequest request) {
        if (isClosed()) return;

        try {
            Logger.info(TAG, "runCaptureWithoutAbsort !!!");
            captureSession.capture(request, captureCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            Logger.debug(TAG, "runCaptureWithoutAbsort ： " + e.getMessage());
        }
    }

    /**
     * Sends one request with the AE precapture trigger, then resets the shared builder to IDLE so
     * later preview builds do not fire it again.
     */
    private void runPrecaptureSequence() {
        Logger.debug(TAG, "runPrecaptureSequence closed: " + this.enabled);

        captureState = STATE_WAITING_PRECAPTURE;

        previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);

        captureWithoutAbort(previewRequestBuilder.build());

        previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
    }

    /**
     * Mirrors the toggleFlash mapping for still requests, leaving flash firing to the AE mode.
     */
    private void applyFlashMode(CaptureRequest.Builder requestBuilder) {
        switch (flashMode) {
            case 0:
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                break;
            case 1:
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                break;
            case 2:
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                break;
        }

        requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
    }

    /**
     * A null handler means result callbacks arrive on the calling thread's looper.
     */
    private void setRepeatingRequest(final CaptureRequest request) {
        Logger.debug(TAG, "setRepeatingRequest closed: " + this.enabled);
        if (isClosed()) return;

        try {
            captureSession.setRepeatingRequest(request, captureCallback, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            Logger.debug(TAG, "setRepeatingRequest ： " + e.getMessage());
        }
    }

    /**
     * Cancels the focus lock with one request, then restores continuous autofocus with an idle
     * trigger and restarts the repeating preview. The restart is needed because an abort capture
     * may have stopped it.
     */
    private void unlockFocus() {
        Logger.debug(TAG, "unlockFocus closed + " + this.enabled);

        captureState = STATE_PREVIEW;
        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);

        captureWithoutAbort(previewRequestBuilder.build());

        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
        setRepeatingRequest(previewRequestBuilder.build());
    }

    /**
     * Builds a still request targeting only the ImageReader, with the current flash mode and
     * continuous autofocus. Completion triggers unlockFocus, which returns the preview to normal.
     * The saved JPEG reaches the app through imageAvailableListener, not this callback.
     */
    private void captureStillPicture() {
        try {
            Logger.debug(TAG, "captureStillPicture closed : " + this.enabled);
            playCaptureAnimation();

            Preconditions.checkNotNull(cameraDevice);
            final CaptureRequest.Builder captureBuilder =
                    cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);

            applyFlashMode(captureBuilder);

            captureBuilder.addTarget(imageReader.getSurface());

            captureBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

            // The sensor angle is used as the JPEG orientation; the device rotation travels
            // separately to ImageSaveTask as jpegOrientation.
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, sensorOrientation);

            CameraCaptureSession.CaptureCallback CaptureCallback
                    = new CameraCaptureSession.CaptureCallback() {

                @Override
                public void onCaptureCompleted(
                        @NonNull CameraCaptureSession session,
                        @NonNull CaptureRequest request,
                        @NonNull TotalCaptureResult result) {
                    unlockFocus();
                }
            };

            captureWithAbort(captureBuilder.build(), CaptureCallback);
        } catch (CameraAccessException e) {
            Logger.log(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Closed means no session, no device, or enabled set by closeCamera or a device failure.
     */
    private boolean isClosed() {
        Logger.debug(TAG, "checkClosed closed: " + this.enabled + "; mCaptureSession : " + captureSession + " mCameraDevice " + cameraDevice);
        return captureSession == null || this.enabled || cameraDevice == null;
    }

    /**
     * Runs on backgroundHandler when a JPEG is ready and queues a save task carrying pageData, the
     * image and the rotation at that moment.
     */
    private ImageReader.OnImageAvailableListener imageAvailableListener = new ImageReader.OnImageAvailableListener() {

        @Override
        public void onImageAvailable(ImageReader reader) {
            Logger.debug(TAG, "onImageAvailable -> mIsClosed : " + enabled);
            if (isClosed()) {
                return;
            }

            TaskExecutor.execute(
                    new ImageSaveTask(
                            activity, pageData, reader.acquireNextImage(), jpegOrientation, saveCallback));
        }
    };

    private Dialog dialog = null;

    /**
     * Save results drive the UI: single-take requests finish the screen, single-page mode goes to
     * the editor, and batch mode only updates the thumbnail.
     */
    private ImageSaveTask.SaveCallback saveCallback = new ImageSaveTask.SaveCallback() {
        @Override
        public void onSaveStarted() {
            Logger.debug(TAG, "onSaveImageBegin");
        }

        @Override
        public void onSaveFinished() {
            Logger.log("mClickEnable = true; onSaveImageEnd");
            // Hides the loading view shown by onShutterClick for a single-page capture.
            if (isSingleMode()) {// 单页模式, 这里关闭 初次打开编辑界面的等待界面
                binding.loadingView.hide();
            }
        }

        @Override
        public void onImageSaved(String path, int orientation) {
            if (isClosed()) {
                return;
            }

            CameraFragment cameraFragment = null;
            if (fragment instanceof CameraFragment) {
                cameraFragment = (CameraFragment) fragment;
            }
            if (cameraFragment == null) {
                return;
            }

            // Batch mode does nothing here; its thumbnail is handled in onPreviewReady.
            if (cameraFragment.isSingleTakePic()) { // 单张拍图
                cameraFragment.finishWithResult();
            } else if (isSingleMode()) { // 单页模式
                cameraFragment.gotoEditor();
            }
        }

        @Override
        public void onSaveFailed() {
            Logger.debug(TAG, "onSaveImageFail");
        }

        @Override
        public void onPreviewReady(Bitmap bitmap, int orientation) {
            if (isClosed()) {
                return;
            }
            // Single-page mode waits 1500 ms and then shows the thumbnail without animation; batch
            // mode flies the picture into the thumbnail slot and then switches the fragment mode.
            if (isSingleMode()) {
                ((CameraFragment) fragment).reportItemClick("scan_page_next_btn");
                binding.getRoot().postDelayed(() -> showThumbnailInstant(bitmap), 1500);
            } else {
                animateToThumbnail(bitmap, () -> showThumbnailAnimated(bitmap));
            }
        }

        private void showThumbnailInstant(Bitmap bitmap) {
            showThumbnail(bitmap, true);
        }

        private void showThumbnailAnimated(Bitmap bitmap) {
            ((CameraFragment) fragment).switchMode(true);
            showThumbnail(bitmap, false);
        }

        // Scales the host in from 70% around its centre only when it was hidden, using a 0 ms
        // duration for the instant path. The count shows pageData plus PictureManager pages.
        // Re-enabling clicks here is what ends the capture lock started in takePicture.
        private void showThumbnail(Bitmap bitmap, boolean instant) {
            if (binding.cameraTextureHost.getVisibility() == View.GONE) {
                Animation anim;
                anim = new ScaleAnimation(
                        0.7f, 1f, 0.7f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(instant ? 0 : 200);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                binding.cameraTextureHost.startAnimation(anim);
            }

            binding.cameraTextureHost.setVisibility(View.VISIBLE);
            binding.thumbNum.setVisibility(View.VISIBLE);
            binding.cameraBackIcon.setVisibility(View.GONE);
            binding.thumbNum.setText(String.valueOf(pageData.getPictureCount() + PictureManager.getInstance().getCount()));
            binding.topBarTitle.setVisibility(View.VISIBLE);
            binding.cameraTextureHost.setImageBitmap(bitmap);

            clickEnabled = true;
        }
    };

    /**
     * Uses switchButton as a temporary flying image: it shrinks to 70% over 400 ms, then over 600
     * ms shrinks to the target's size, fades out and moves from the bottom bar's centre to the
     * target's centre. The target is the visible thumbnail, or the back icon when no thumbnail is
     * shown yet. The end callback runs after the view is restored.
     */
    private void animateToThumbnail(Bitmap bitmap, Runnable end) {
        View targetThumbnailView;
        if (binding.cameraTextureHost.getVisibility() == View.VISIBLE) {
            targetThumbnailView = binding.cameraTextureHost;
        } else {
            targetThumbnailView = binding.cameraBackIcon;
        }

        float cameraSize = Math.min(binding.cameraBottomBarContainer.getWidth(),
                binding.cameraBottomBarContainer.getHeight());
        float targetSize = Math.min(targetThumbnailView.getWidth(),
                targetThumbnailView.getHeight());
        // Ratio of the two shorter sides, e.g. a 1080x300 bar and a 120x120 thumbnail give 120 /
        // 300 = 0.4.
        float scale = targetSize / cameraSize;

        Rect start = new Rect();
        binding.cameraBottomBarContainer.getGlobalVisibleRect(start);
        Rect end1 = new Rect();
        targetThumbnailView.getGlobalVisibleRect(end1);

        PropertyValuesHolder scaleX1 = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(1f, 0.7f)
        );

        PropertyValuesHolder scaleY1 = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(1f, 0.7f)
        );

        ObjectAnimator anim1 = ObjectAnimator.ofPropertyValuesHolder(binding.switchButton, scaleX1, scaleY1);
        anim1.setInterpolator(new DecelerateInterpolator());
        anim1.setDuration(400);

        PropertyValuesHolder scaleX2 = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 0.7f),
                Keyframe.ofFloat(1f, scale)
        );

        PropertyValuesHolder scaleY2 = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 0.7f),
                Keyframe.ofFloat(1f, scale)
        );

        PropertyValuesHolder alpha = PropertyValuesHolder.ofKeyframe(View.ALPHA,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(1f, 0f)
        );

        // Offsets are centre-to-centre in screen coordinates, e.g. bar centre (540, 1800) and
        // target centre (900, 1820) give 360 and 20.
        PropertyValuesHolder translateX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(1f, end1.centerX() - start.centerX())
        );

        PropertyValuesHolder translateY = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(1f, end1.centerY() - start.centerY())
        );

        ObjectAnimator anim2 = ObjectAnimator.ofPropertyValuesHolder(binding.switchButton,
                scaleX2, scaleY2, alpha, translateX, translateY);
        anim2.setInterpolator(new DecelerateInterpolator());
        anim2.setDuration(600);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(anim1, anim2);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            final ImageView imageView = binding.switchButton;
            float alpha1 = 1;
            float scaleX1 = 0f;
            float scaleY1 = 0f;
            float translationX1 = 0f;
            float translationY1 = 0f;

            // The view's alpha, scale and translation are saved before animating so onAnimationEnd
            // can restore them, leaving switchButton as it was for its normal use.
            @Override
            public void onAnimationStart(Animator animation) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(bitmap);

                alpha1 = imageView.getAlpha();
                scaleX1 = imageView.getScaleX();
                scaleY1 = imageView.getScaleY();
                translationX1 = imageView.getTranslationX();
                translationY1 = imageView.getTranslationY();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                imageView.setVisibility(View.GONE);
                imageView.setImageBitmap(null);

                imageView.setAlpha(alpha1);
                imageView.setScaleX(scaleX1);
                imageView.setScaleY(scaleY1);
                imageView.setTranslationX(translationX1);
                imageView.setTranslationY(translationY1);

                end.run();
            }
        });

        animatorSet.start();
    }
}
