/*
 * Drives the crop-preview screen for one image record, taken from ViewModelCache by preview_model
 * and index. start shows loading and runs prepareScan on a TaskExecutor thread. prepareScan builds
 * a ScanBean, loads a screen-sized rotated bitmap, detects corners on it and keeps a clone as the
 * baseline, posting results as messages to the main-thread handler for the CropController. After
 * MSG_INITIATED, confirmEdit scales the corners to the full image, processes it, and replaces the
 * cached record with the edited file.
 */
package app.scan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.camera.CropController;
import app.log.FileUtils;
import app.log.Logger;
import app.storage2.StoragePaths;
import executor.TaskExecutor;

import cn.norvavio.pdf.picture.ChoosePictureActivity;
import cn.norvavio.pdf.picture.data.CropQuadrangle;
import cn.norvavio.pdf.picture.data.EditRecord;
import app.scan.core.ImageSize;
import cn.norvavio.pdf.picture.data.ScanBean;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import java.io.File;
import java.util.UUID;

public class PicturePreviewPresenter {
	public static final String TAG = "f";
	/**
	 * Runs on the main looper. setCallback must be called before start, because the first two
	 * message kinds use callback.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case MSG_SHOW_QUADRANGLE:
					callback.showWithAnimation((CropQuadrangle) msg.obj);
					break;
				case MSG_INITIATED:
					// processed gates confirmEdit and hasShapeChanged; it stays false if
					// preparation ended early.
					processed = true;
					callback.refreshData(scanBean.getShape());
					callback.updateSelectionState();
					break;
				case MSG_FINISHED:
					break;
				case MSG_EXIT:
					activity.finish();
					break;

			}
		}
	};

	private ChoosePictureActivity activity;
	private int index;
	private String previewModel;
	private EditRecord imageInfo;
	private ImageSize imageSize;
	private boolean processed = false;
	private Bitmap previewBitmap;
	private CropQuadrangle croppedShape;
	private ScanBean scanBean;
	private CropController callback;
	public PicturePreviewPresenter(ChoosePictureActivity activity, Bundle args) {
		this.activity = activity;
		index = args.getInt("index");
		previewModel = args.getString("preview_model");
		imageInfo = ViewModelCache.getInstance()
				.getByKey(this.activity, previewModel).getItem(index);

	}
	private void startProcessing() {
		activity.showLoading(true);

		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				prepareScan();
				// Loading is hidden once prepareScan returns, whether it succeeded, exited early
				// or threw.
				MainThreadHandler.getInstance().getHandler().post(new Runnable() {
					@Override
					public void run() {
						activity.showLoading(false);
					}
				});
			}
		});

	}

	private static final int MSG_SHOW_QUADRANGLE = 1;
	private static final int MSG_INITIATED = 4;
	// 无论成功与否，准备流程结束时都会发送
	private static final int MSG_FINISHED = 2;
	private static final int MSG_EXIT = 3;


	/**
	 * Maps corner points from preview size to original image size. At rotation 0, with a 540x720
	 * shape and a 3000x4000 image, both scales are 5.56. When rotation is not a multiple of 180,
	 * width is divided by the shape height and height by its width.
	 */
	private CropQuadrangle buildScaledShape() {
		CropQuadrangle shape = scanBean.getShape();
		float[] borderCornerPoints = shape.getBorderCornerPoints();
		int width = shape.getFullPointWidth();
		int height = shape.getFullPointHeight();

		double xScale = getImageSize().width / (double) width;
		double yScale = getImageSize().height / (double) height;
		if (shape.getRotation() % 180 != 0) {
			xScale = getImageSize().width / (double) height;
			yScale = getImageSize().height / (double) width;
		}
		scalePoints(borderCornerPoints, xScale, yScale);
		// The scaled points go into a serialized clone sized to the full image, with its preview
		// bitmap set to null.
		CropQuadrangle shape1 = app.scan.core.FileUtils.cloneBySerialization(shape);
		shape1.setAllPoints(borderCornerPoints, getImageSize().width, getImageSize().height);
		shape1.setPreviewBitmap(null);
		return shape1;
	}

	private void prepareScan() {
		//初始化ScanBean,设置OriginalPath和scanRect参数
		try {
			scanBean = this.createScanBean();
			// Early returns still reach finally, so only MSG_FINISHED is sent and processed stays
			// false.
			if (null == scanBean || TextUtils.isEmpty(scanBean.getOriginalPath())) {
				return;
			}
			scanBean.setMode(getDefaultMode());
			CropQuadrangle shape = scanBean.getShape();
			if (shape == null) {
				return;
			}
			previewBitmap = this.loadPreviewBitmap();
			if (null == previewBitmap) {
				this.handler.sendMessage(this.handler.obtainMessage(MSG_EXIT));
			} else {
				shape.setPreviewBitmap(previewBitmap);
				//使用复用的屏幕大小图求角点
				float[] cornerPoints = ImageProcessor.getInstance().getCornerPoints(previewBitmap);
				//使用复用小图大小初始化角点坐标值并且设置原始图宽高
				shape.setAllPoints(cornerPoints, previewBitmap.getWidth(), previewBitmap.getHeight());
				//记录裁切前的size，用于后续的比较用
				croppedShape = app.scan.core.FileUtils.cloneBySerialization(shape);
				// The message carries this same shape object, sent only after this thread has
				// finished setting its points.
				this.handler.sendMessage(this.handler.obtainMessage(MSG_SHOW_QUADRANGLE, shape));
				this.handler.sendMessage(this.handler.obtainMessage(MSG_INITIATED));
			}
		} catch (final Throwable error) {
			error.printStackTrace();
		} finally {
			this.handler.sendMessage(this.handler.obtainMessage(MSG_FINISHED));
		}

	}

	/**
	 * 按比例缩放四个角点的 x、y 坐标
	 */
	protected static void scalePoints(float[] points, double xScale, double yScale) {
		// Arrays other than four x,y pairs are left untouched; even indices are x and odd indices
		// are y.
		if (points.length != 8) return;
		for (int i = 0; i <= 6; i += 2) {
			points[i] *= xScale;
			points[i + 1] *= yScale;
		}
	}
	/**
	 * Does nothing before MSG_INITIATED or when the shape is not a quadrangle; a missing original
	 * cancels the activity.
	 */
	public void confirmEdit() {
		if (!processed) return;
		String oldPath = scanBean.getOriginalPath();
		if(TextUtils.isEmpty(oldPath) || !new File(oldPath).exists()){
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
			return;
		}
		if (!scanBean.getShape().isQuadrangle()) {
			return;
		}
		CropQuadrangle shape1 = buildScaledShape();
		scanBean.setShape(shape1);
		ImageProcessor.getInstance().processAsync(scanBean,
				new ImageProcessor.ProcessCallback() {
					@Override
					public void onStart() {
						activity.showLoading(true);
					}

					@Override
					public void onSuccess(ScanBean data) {
						activity.showLoading(false);
						String old = imageInfo.getEditPath();
						// Only a previous edit under editDir is deleted, so files elsewhere, such
						// as the original, are kept.
						if (old != null && old.contains(StoragePaths.editDir)) {
							FileUtils.deleteFile(old);
						}

						// The cached record at index is replaced by one holding only the new edit
						// path; with null data the screen stays open.
						if (data != null) {
							String editPath = data.getEditPath();
							EditRecord editImageInfo = new EditRecord();
							editImageInfo.setEditPath(editPath);
							ViewModelCache.getInstance()
									.getByKey(activity, previewModel)
									.replaceItem(index, editImageInfo);
							finishPreview();
						}
					}

					@Override
					public void onError(Throwable e) {
						activity.showLoading(false);
					}
				}, false);
	}

	/**
	 * Returns null when imageInfo is null or the edit path is empty; otherwise returns a bean
	 * named by a fresh lowercase UUID whose shape starts with the record's rotation.
	 */
	protected ScanBean createScanBean() {
		String uuid = UUID.randomUUID().toString().toLowerCase();
		String editPath = buildEditPath(uuid);
		Logger.d(TAG,"editPath : "+editPath+"; imagePath : "+imageInfo);
		if (imageInfo != null) {
			if (TextUtils.isEmpty(editPath)) return null;
			ScanBean shapeBean = new ScanBean();
			CropQuadrangle points = new CropQuadrangle();
			points.setRotation(imageInfo.getEffectiveRotation());
			shapeBean.setOriginalPath(imageInfo.getPath());
			shapeBean.setEditPath(editPath);
			shapeBean.setCreateTime(System.currentTimeMillis());
			shapeBean.setShape(points);
			shapeBean.setName(uuid);

			return shapeBean;
		}
		return null;
	}
	public String buildEditPath(String name) {
		String dir = StoragePaths.editDir;
		return new File(dir, name + ".jpg").getAbsolutePath();
	}
	public int getMode() {
		return this.scanBean.getMode();
	}

	protected int getDefaultMode() {
		return -1;
	}

	/**
	 * Computed once from the original file and then cached; it needs scanBean, so it is valid only
	 * after prepareScan has created it.
	 */
	protected ImageSize getImageSize() {
		if(imageSize ==null){
			imageSize = BitmapUtils.getImageSize(scanBean.getOriginalPath(),20000000L);
		}
		return imageSize;
	}

	protected void finishPreview() {
		activity.onBackPressed();
	}

	/**
	 * On screens above 3,000,000 pixels the file is decoded under that pixel budget; smaller
	 * screens sample toward half size, so 1080x2400 targets 540x1200. The result is rotated by the
	 * effective rotation, and running out of memory returns null.
	 */
	protected Bitmap loadPreviewBitmap() {
		Bitmap previewBitmap = null;
		try {
			Bitmap originalBitmap;
			int h = DisplayUtil.getRealScreenHeight(activity);
			int w = DisplayUtil.getRealScreenWidth(activity);
			int fromWidth = (int)(w*0.5f);
			int fromHeight = (int)(h*0.5f);
			if(w * h > 3000000L){
				originalBitmap = BitmapUtils.decodeFile(scanBean.getOriginalPath(), 3000000L);
			}else{
				originalBitmap = BitmapUtils.decodeSampledFile(scanBean.getOriginalPath(),fromWidth,fromHeight);
			}
			if (originalBitmap == null) {
				return null;
			}
			Matrix m = new Matrix();

			int ww = originalBitmap.getWidth();
			int hh = originalBitmap.getHeight();
			m.postRotate(imageInfo.getEffectiveRotation());
			originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, ww, hh, m, true);
			previewBitmap = originalBitmap;
			return previewBitmap;
		} catch (final OutOfMemoryError error) {
			error.printStackTrace();
		}
		return null;
	}

	/**
	 * Compares the baseline clone taken after detection with the shape rebuilt from the current
	 * points.
	 */
	public boolean hasShapeChanged() {
		if (!processed) return false;
		CropQuadrangle shape = buildScaledShape();
		if (croppedShape != null && !croppedShape.equals(shape)) return true;
		return false;
	}

	public void goBack() {
		activity.onBackPressed();
	}

	/**
	 * Drops messages already queued; messages a running prepareScan sends later are still
	 * delivered.
	 */
	public void cancelPending() {
		handler.removeCallbacksAndMessages(null);
	}
	public void start() {

		this.startProcessing();
	}
	public void setMode(int mode) {
		this.scanBean.setMode(mode);
	}

	public void setCallback(CropController callback) {
		this.callback = callback;
	}
}
