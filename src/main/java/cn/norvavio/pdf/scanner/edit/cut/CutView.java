/*
 * Shows the crop screen for one scanned page. It keeps the caller's ScanItem and does all edits on
 * a deep copy, so setScanBean must come before startAutoCut. startAutoCut decodes and filters a
 * reduced preview and moves the shape's corners into that preview's pixel space. It then hands the
 * shape to CanvasView, whose corner drags come back through onChanged. Apply maps the corners back
 * to the original file's pixels, copies the edited copy into the caller's item and passes it to
 * CutListener.onApply. Cancel only calls onCancel, and each button logs its own analytics event.
 */
package cn.norvavio.pdf.scanner.edit.cut;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import cn.norvavio.pdf.scanner.R;
import cn.norvavio.pdf.scanner.view.CanvasView;

import java.io.File;

import scanner.model.ScanItem;

import app.ai.model.ModelUpdateManager;
import app.analytics.Analytics;
import app.image.edit.ImageEditor;
import app.scan.core.BitmapSizeUtils;
import app.scan.core.BitmapUtils;
import app.scan.core.FileUtils;
import app.scan.core.ImageSize;
import app.scan.core.ScanTracker;
import app.scanner.shape.PointScale;
import app.scanner.shape.ShapeUtils;
import app.scanner.shape.VisibilityListener;
import cn.norvavio.pdf.picture.data.CropQuadrangle;

public class CutView extends RelativeLayout implements View.OnClickListener, VisibilityListener {

    /**
     * Source tags added to every analytics event this view sends; they stay null until setRefer
     * and setReferDetail are called.
     */
    private String refer;
    private String referDetail;
    private CutListener listener;
    private CanvasView canvasView;
    /**
     * The caller's item; this view writes to it only in applyCrop, through copyFrom, and it is the
     * object handed back in onApply.
     */
    private ScanItem scanBean;
    /**
     * Deep copy made in setScanBean that takes every crop edit; Cancel discards those edits simply
     * by never copying them back.
     */
    private ScanItem editBean;
    private View autoView;
    private View allView;
    private View cancelView;
    private View applyView;
    private ImageView autoIcon;
    private TextView autoText;
    private ImageView allIcon;
    private TextView allText;

    /**
     * Corner points after they are rescaled into filteredBitmap pixels at the end of autoCutAsync,
     * later passed to ShapeUtils.fillShapeBitmap by the All button.
     */
    private float[] currentPoints;
    /**
     * Pixel size of the original file, read once by getBitmapSize and then reused.
     */
    private ImageSize bitmapSize;
    /**
     * Serialized copy of the shape taken before its points are rescaled; it is used only to decide
     * whether Apply starts enabled.
     */
    private CropQuadrangle currentShape;

    /**
     * Reduced decode of the origin file; its filtered version below becomes the canvas preview and
     * sets the shape's point space.
     */
    private Bitmap sourceBitmap;
    private Bitmap filteredBitmap;

    public CutView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Picks the decode size from the screen-based PointScale. When x·y exceeds 3000000 the file is
     * decoded under that pixel limit; otherwise it is sampled toward half the PointScale on each
     * axis, so 1080×1920 (2,073,600) samples toward 540×960. The decoded bitmap is then run
     * through the item's filter.
     */
    private void loadBitmap(PointScale pointScale) {
        if (pointScale.x * pointScale.y > 3000000L) {
            sourceBitmap = BitmapUtils.decodeScaledFile(editBean.getOriginPath(), 3000000L);
        } else {
            sourceBitmap = BitmapUtils.decodeSampledFile(
                    editBean.getOriginPath(),
                    (int) (pointScale.x * 0.5f),
                    (int) (pointScale.y * 0.5f));
        }
        filteredBitmap = editBean.getFilterItem().process(sourceBitmap);
    }

    /**
     * 按比例缩放图片信息
     *
     * @param points 裁剪图片的顶点数组
     * @param sx     横轴缩放比例
     * @param sy     竖走缩放比例
     */
    protected static void scalePoints(float[] points, double sx, double sy) {
        // An array of any other length is returned untouched without error, so a caller silently
        // keeps unscaled points.
        if (points.length != 8) {
            return;
        }
        // The even indexes 0, 2, 4 and 6 hold x and are scaled by sx, and the odd index after each
        // holds y and is scaled by sy; the array is changed in place.
        for (int i = 0; i <= 6; i += 2) {
            points[i] = (float) (points[i] * sx);
            points[i + 1] = (float) (points[i + 1] * sy);
        }
    }

    /**
     * Does nothing while applyView is null; when disabled, the button is drawn at half opacity.
     */
    private void setApplyEnabled(boolean enabled) {
        if (applyView != null) {
            if (enabled) {
                applyView.setEnabled(true);
                applyView.setAlpha(1f);
            } else {
                applyView.setEnabled(false);
                applyView.setAlpha(0.5f);
            }
        }
    }

    /**
     * Maps the edited corners from the shape's current point space to the original file's pixels.
     * After autoCutAsync that space is the preview size, so a preview width of 1000 and a file
     * width of 4000 give sx 4, and x 250 becomes 1000. The result is a serialized copy of the
     * shape carrying these points and sizes and no preview bitmap.
     */
    private CropQuadrangle getCurrentRealShape() {
        float[] points = editBean.getShape().getBorderCornerPoints();

        int editWidth = editBean.getShape().getFullPointWidth();
        int editHeight = editBean.getShape().getFullPointHeight();

        scalePoints(points, (double) getBitmapSize().width / editWidth, (double) getBitmapSize().height / editHeight);

        CropQuadrangle cropQuadrangle = FileUtils.cloneBySerialization(editBean.getShape());
        cropQuadrangle.setAllPoints(points, getBitmapSize().width, getBitmapSize().height);
        cropQuadrangle.setPreviewBitmap(null);
        return cropQuadrangle;
    }

    /**
     * Goes ahead only if the origin file still exists and the shape is a quadrangle; otherwise it
     * returns and onApply is not called. On success the original-pixel shape replaces editBean's
     * shape before editBean is copied into scanBean.
     */
    private void applyCrop() {
        String originPath = editBean.getOriginPath();
        boolean isInvalidFile = TextUtils.isEmpty(originPath) || !new File(originPath).exists();
        if (isInvalidFile) {
            return;
        }

        if (!editBean.getShape().isQuadrangle()) {
            return;
        }

        CropQuadrangle cropQuadrangle = getCurrentRealShape();
        editBean.setShape(cropQuadrangle);

        scanBean.copyFrom(editBean);
        if (listener != null) {
            listener.onApply(scanBean);
        }
    }

    /**
     * Detects on the origin as the canvas shows it (sourceBitmap, loaded by autoCutAsync), whose
     * pixels the shape's points are in. A result overwrites the current shape's points; a failure
     * leaves the shape as it is.
     */
    private void autoDetect() {
        String editPath = editBean.getEditPath();
        // sourceBitmap is assigned only by loadBitmap inside autoCutAsync, so it stays null until
        // startAutoCut has reached that step.
        Bitmap bitmap = sourceBitmap;
        ModelUpdateManager.getInstance().detectCorners(bitmap, editPath, new ModelUpdateManager.DetectCallback() {
            @Override
            public void onDetected(float[] points) {
                if (points != null) {
                    // Only the points are replaced and the shape keeps its full-point size.
                    // setShapeIfNotNull then clamps them, turns on the controls and lays out the
                    // canvas again.
                    editBean.getShape().setAllPoints(points);
                    canvasView.setShapeIfNotNull(editBean.getShape());
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * The load below runs through ImageEditor.runAsync, and the canvas is refreshed in the
     * callback's onFinish. The early returns skip decoding, so currentPoints and currentShape stay
     * unset.
     */
    private void autoCutAsync() {
        ImageEditor.getInstance().runAsync(new Runnable() {
            @Override
            public void run() {
                PointScale pointScale = BitmapSizeUtils.getPointScale(getContext());
                if (editBean == null || TextUtils.isEmpty(editBean.getOriginPath())) {
                    return;
                }
                CropQuadrangle shape = editBean.getShape();
                if (shape == null) {
                    return;
                }

                // A shape without a positive full-point size gets the original file's pixel size,
                // so its points are read as original-image pixels.
                if (shape.getFullPointHeight() <= 0 || shape.getFullPointWidth() <= 0) {
                    ImageSize size = getBitmapSize();
                    shape.setFullPointWidth(size.width);
                    shape.setFullPointHeight(size.height);
                }

                // The filtered bitmap becomes the preview that the canvas draws.
                loadBitmap(pointScale);
                shape.setPreviewBitmap(filteredBitmap);

                currentShape = FileUtils.cloneBySerialization(shape);

                // Rescales the corners from full-point space to filtered-bitmap pixels and makes
                // that bitmap's size the new full-point size. A full width of 4000 and a bitmap
                // width of 1000 give a factor of 0.25, so x 2000 becomes 500. From here on the
                // shape stays in preview pixels until getCurrentRealShape maps it back.
                float[] points = shape.getBorderCornerPoints();
                scalePoints(
                        points,
                        (double)filteredBitmap.getWidth() / shape.getFullPointWidth(),
                        (double)filteredBitmap.getHeight() / shape.getFullPointHeight());
                shape.setAllPoints(points, filteredBitmap.getWidth(), filteredBitmap.getHeight());
                currentPoints = shape.getBorderCornerPoints();
            }
        }, new ImageEditor.Callback() {
            @Override
            public void onEditStart() {
            }

            @Override
            public void onError() {

            }

            // Shows the shape and enables Apply only if the pre-rescale copy is a quadrangle. It
            // also styles All with the brighter tint and Auto with the dimmer one.
            @Override
            public void onFinish() {
                refreshCanvas();
                setApplyEnabled(currentShape != null && currentShape.isQuadrangle());
                ImageViewCompat.setImageTintList(autoIcon, ColorStateList.valueOf(Color.parseColor("#3bffffff")));
                ImageViewCompat.setImageTintList(allIcon, ColorStateList.valueOf(Color.parseColor("#99ffffff")));
                autoText.setTextColor(Color.parseColor("#3bffffff"));
                allText.setTextColor(Color.parseColor("#99ffffff"));
            }
        });
    }


    /**
     * Inflates the crop layout into this view and routes all four buttons to onClick; changes made
     * on the canvas come back through onChanged.
     */
    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_img_cut, this);
        canvasView = view.findViewById(R.id.cv_cut);
        autoView = view.findViewById(R.id.auto);
        autoIcon = view.findViewById(R.id.auto_icon);
        autoText = view.findViewById(R.id.auto_text);
        allIcon = view.findViewById(R.id.all_icon);
        allText = view.findViewById(R.id.all_text);
        allView = view.findViewById(R.id.all);
        cancelView = view.findViewById(R.id.cancel);
        applyView = view.findViewById(R.id.apply);

        autoView.setOnClickListener(this);
        allView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        applyView.setOnClickListener(this);
        canvasView.setCutShapeChangeListener(this);

    }

    /**
     * setScanBean must have been called first, because the load reads editBean.
     */
    public void startAutoCut() {
        autoCutAsync();
    }

    /**
     * Turns on the handles and hands editBean's shape to the canvas, which clamps it in place;
     * nothing happens while the shape is null.
     */
    public void refreshCanvas() {
        CropQuadrangle mCropShape = editBean.getShape();
        if (mCropShape == null) {
            return;
        }

        canvasView.setShowControls(true);
        canvasView.setData(mCropShape);
    }

    /**
     * Called through the listener registered on the canvas in initViews. Apply follows whether the
     * shape is still a quadrangle, and each call logs a cutting_dot_btn event.
     */
    @Override
    public void onChanged(boolean isQuadrangle) {
        setApplyEnabled(isQuadrangle);
        Bundle bundle = new Bundle();
        bundle.putString("item", "cutting_dot_btn");
        bundle.putString("action", "click");
        bundle.putString("refer",refer);
        bundle.putString("refer_detail",referDetail);
        Analytics.trackEvent("scan_ops",bundle);
    }

    /**
     * Reads the original file's dimensions on first use, passing 20000000L to readImageSize, and
     * returns the cached value afterwards.
     */
    protected ImageSize getBitmapSize() {
        if (bitmapSize == null) {
            bitmapSize = BitmapUtils.readImageSize(editBean.getOriginPath(), 20000000L);
        }
        return bitmapSize;
    }

    /**
     * The chosen option gets the #99ffffff tint and the other gets #3bffffff. Cancel only notifies
     * the listener, so scanBean keeps its earlier state. Apply logs its event even when applyCrop
     * returned early.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.all) {
            ImageViewCompat.setImageTintList(autoIcon, ColorStateList.valueOf(Color.parseColor("#3bffffff")));
            ImageViewCompat.setImageTintList(allIcon, ColorStateList.valueOf(Color.parseColor("#99ffffff")));
            autoText.setTextColor(Color.parseColor("#3bffffff"));
            allText.setTextColor(Color.parseColor("#99ffffff"));
            // currentPoints is still null if All is pressed before autoCutAsync has set it.
            ShapeUtils.fillShapeBitmap(canvasView, editBean, currentPoints);
            Bundle bundle = new Bundle();
            bundle.putString("item", "cutting_all_btn");
            bundle.putString("action", "click");
            bundle.putString("refer",refer );
            bundle.putString("refer_detail",referDetail );
            Analytics.trackEvent("scan_ops",bundle);
        } else if (viewId == R.id.auto) {
            ImageViewCompat.setImageTintList(autoIcon, ColorStateList.valueOf(Color.parseColor("#99ffffff")));
            ImageViewCompat.setImageTintList(allIcon, ColorStateList.valueOf(Color.parseColor("#3bffffff")));
            autoText.setTextColor(Color.parseColor("#99ffffff"));
            allText.setTextColor(Color.parseColor("#3bffffff"));
            autoDetect();
            Bundle bundle = new Bundle();
            bundle.putString("item", "cutting_auto_btn");
            bundle.putString("action", "click");
            bundle.putString("refer",refer );
            bundle.putString("refer_detail",referDetail );
            Analytics.trackEvent("scan_ops",bundle);
        } else if (viewId == R.id.cancel) {
            if (listener != null) {
                listener.onCancel();
            }
            ScanTracker.getInstance().trackClick("cutting_page_cancel_btn", refer, referDetail);
        } else if (viewId == R.id.apply) {
            applyCrop();
            Bundle bundle = new Bundle();
            bundle.putString("item", "cutting_page_apply_btn");
            bundle.putString("action", "click");
            bundle.putString("refer",refer );
            bundle.putString("refer_detail",referDetail );
            Analytics.trackEvent("scan_ops",bundle);
        }
    }

    public void setListener(CutListener listener) {
        this.listener = listener;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public void setReferDetail(String referDetail) {
        this.referDetail = referDetail;
    }

    /**
     * Edits go to a deep copy, so the passed item is unchanged until Apply succeeds; this must be
     * called before startAutoCut.
     */
    public void setScanBean(ScanItem scanBean) {
        this.scanBean = scanBean;
        this.editBean = scanBean.deepCopy();
    }

    public CutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * onApply receives the same ScanItem that was given to setScanBean, now holding the applied
     * crop.
     */
    public interface CutListener {
        void onApply(ScanItem scanBean);
        void onCancel();
    }
}
