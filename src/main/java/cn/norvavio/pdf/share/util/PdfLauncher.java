/*
 * Launches PDF features. Two methods call static methods of a converter class loaded by name
 * through reflection, and one opens the reader route with the file path and referral extras.
 * Reflection failures are printed and swallowed, so the call simply does nothing when that class
 * cannot be loaded.
 */
package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.analytics.EventLogger;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Method;

public class PdfLauncher {

	public static void showConverterTypeDialog(final Context context, String filePath, final PathCallback cb) {
		try {
			Class helperClz = Class.forName("com.ixveno.pdf.converter.main.typeChoose.PDFConverterTypeChooseVM");
			Method method = helperClz.getMethod("getDialog", Activity.class, String.class, PathCallback.class);
			// getDialog is static, so invoke takes null as receiver; a context that is not an
			// Activity makes invoke throw, which is caught.
			Dialog dialog = (Dialog) method.invoke(null, context, filePath, cb);

			if (dialog != null) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startCloudConverter(Activity activity, String filePath) {
		try {
			Class helperClz = Class.forName("com.ixveno.pdf.converter.main.typeChoose.PDFConverterTypeChooseVM");
			Method method = helperClz.getMethod("startCloudConverter", Activity.class, String.class, String.class);
			method.invoke(null, activity, filePath, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void openPdfReader(Context context, String filepath, boolean isSaveNewFileFlag, String pdf_refer,
									 String opendata, String pdf_referdetail) {
		// FLAG_ACTIVITY_SINGLE_TOP reuses an existing reader at the top of the stack instead of
		// stacking another one.
		ARouter.getInstance().build("/reader/PDFReader")
				.withString("FILEPATH", filepath)
				.withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
				.withBoolean("save_new_file_flag", isSaveNewFileFlag)
				.withString("new_from_key", pdf_refer)
				.withString("pdf_refer", opendata)
				.withString("pdf_refer_detail", pdf_referdetail)
				.navigation(context);
		// After navigation, logs an open-count event when AppUtil.isEditor holds, then broadcasts
		// the path to in-process receivers.
		if (AppUtil.isEditor(context)) {
			EventLogger.getInstance().logFileOpenCount(217);
		}
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent().setAction("local_broadcast_cloud_zendezo_file_key")
				.putExtra("FILEPATH", filepath));
	}

	public interface PathCallback {
		void onResult(String path);
	}
}
