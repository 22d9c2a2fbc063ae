/*
 * Static helpers for the scan screens: a click debouncer that keeps one static timestamp, a writer
 * that stores a bitmap as a JPEG at a given path, and a request asking the media scanner to index
 * a file.
 */
package app.scan;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import app.context.ContextHolder;
import app.log.FallbackDelegate;
import app.log.FileUtils;
import app.log.Logger;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

public class ImageSaveUtils {
	public static final String TAG = "j";
	private static long lastClickTime = 0;
	public static int minClickInterval = 500;
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		Logger.d(TAG,"current - sLastClickTime : "+(time - lastClickTime));
		// Only clicks within minClickInterval ms of the last accepted click count as fast, and
		// those leave lastClickTime unchanged; with clicks at 0, 300 and 600 ms, only the 300 one
		// is rejected.
		if ( time >lastClickTime && time - lastClickTime < minClickInterval) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	public static boolean saveBitmap(Bitmap bitmap, String WaterBackimgPath){
		if(null == bitmap || TextUtils.isEmpty(WaterBackimgPath)){
			return false;
		}
		boolean result = false; 
		Logger.d(TAG,"saveBitmap path : "+WaterBackimgPath);
		BufferedOutputStream bos = null;
		try {
			FileUtils.recreateFile(WaterBackimgPath); 
			bos = new BufferedOutputStream(
					new FileOutputStream(WaterBackimgPath), 128* 1024);
			// Quality 80; result stays false if recreating, opening or compressing throws.
			result = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		} catch (Exception e) { 
			e.printStackTrace();
		}finally{
			FallbackDelegate.closeQuietly(bos);
		}
		return result;
	}
	public static void scanMediaFile(String path) {
		try {

			MediaScannerConnection.scanFile(ContextHolder.getContext(), new String[]{path}, null, null);
		} catch (Exception e) {
		}
	}
}
