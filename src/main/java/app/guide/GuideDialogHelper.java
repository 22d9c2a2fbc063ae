/*
 * Shows one-time feature guide dialogs and tracks which ones have been seen in the
 * "editor_func_guide" shared preferences. showGuide looks up the message for a feature key and
 * passes it to showGuideDialog. That method picks the dialog media for the key, shows the dialog
 * and, for every key but "scan", stores false under the key. isGuideShown reads that flag with a
 * default of true, so it returns true until markGuideShown has run for the tag. openToolDocument
 * and shouldShowGuide are separate helpers that route to the tool screen and read the new-user
 * flag.
 */
package app.guide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.dialog.FunctionGuideDialog;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.util.PrefsManager;

import com.alibaba.android.arouter.launcher.ARouter;

import storage4.AppPrefs;

public class GuideDialogHelper {
    private static boolean readGuideShown(Context context, String tag) {
        // Mode 0 is the private mode; the default of true means a tag that was never marked reads
        // as true.
        SharedPreferences share = context.getSharedPreferences("editor_func_guide", 0);
        return share.getBoolean(tag,true);
    }

    public static void markGuideShown(Context context, String tag ) {
        SharedPreferences share = context.getSharedPreferences("editor_func_guide", 0);
        // Stores false asynchronously through apply.
        share.edit().putBoolean(tag,false).apply();
    }

    public static boolean isGuideShown(Context context, String tag) {
        return readGuideShown(context, tag);
    }

    /**
     * from selects the media; an unknown key builds the dialog and sets its message but never
     * shows it, and a null key throws in the string switch.
     */
    public static void showGuideDialog(Context context, String refer, String from,
            GuideDialogListener closeListener,
            String message) {
        final FunctionGuideDialog dialog = new FunctionGuideDialog(context,refer,from);
        dialog.setMessage(message);
        if (closeListener != null) {
            dialog.setCloseListener(closeListener);
        }
        switch (from) {
            case "merge":
                dialog.setVideo("video/marge.mp4",
                        R.drawable.guide_dialog_sign_place_holder_img);
                dialog.show();
                markGuideShown(context,from);
                break;
            case "compress":
                dialog.setFlipImages(R.drawable.pdf_reader_banner_compress);
                dialog.show();
                markGuideShown(context,from);
                break;
            case "extract":
                dialog.setIconResource(R.drawable.pdf_reader_banner_extract);
                dialog.show();
                markGuideShown(context,from);
                break;
            case "convert":
                dialog.setFlipImages(R.drawable.func_guide_convert_excel,
                        R.drawable.func_guide_convert_word
                        , R.drawable.func_guide_convert_ppt
                        , R.drawable.func_guide_convert_img);
                dialog.show();
                markGuideShown(context,from);
                break;
            case "annotate":
                dialog.setVideo("video/annotate.mp4",
                        R.drawable.guide_dialog_annotate_place_holder_img);
                dialog.show();
                markGuideShown(context,from);
                break;
            case "edit":
                dialog.setVideo("video/edit.mp4", R.drawable.guide_dialog_edit_place_holder_img);
                dialog.show();
                markGuideShown(context,from);
                break;
            case "fillform":
                dialog.setVideo("video/fill.mp4",
                        R.drawable.guide_dialog_fill_place_holder_img);
                dialog.show();
                markGuideShown(context,from);
                break;
            case "sign":
                dialog.setVideo("video/sign.mp4", R.drawable.guide_dialog_sign_place_holder_img);
                dialog.show();
                markGuideShown(context,from);
                break;
            // The scan guide uses an animation from assets and is shown without marking, so it
            // stays unmarked after being shown.
            case "scan":
                dialog.setAssetFolder("scan_images");
                dialog.setAnimationFile("scan.json");
                dialog.show();
                break;
        }
    }

    public static void showGuide(Context context, String refer, String from, GuideDialogListener closeListener) {
        String message = getGuideText(context, from);
        showGuideDialog(context,refer,from,closeListener,message);
    }

    /**
     * Keys without a case here, such as "compress", get an empty message.
     */
    private static String getGuideText(Context context, String from) {
        switch (from) {
            case "merge":
                return context.getString(R.string.guide_dialog_merge);
            case "fillform":
                return context.getString(R.string.guide_dialog_fillform);
            case "scan":
                return context.getString(R.string.guide_dialog_scan);
            case "annotate":
                return context.getString(R.string.guide_dialog_annotate);
            case "edit":
                return context.getString(R.string.guide_dialog_edit);
            case "sign":
                return context.getString(R.string.guide_dialog_sign);
            case "extract":
                return context.getString(R.string.guide_dialog_extract);
            case "convert":
                return context.getString(R.string.guide_dialog_convert);

        }
        return "";
    }

    /**
     * Opens the tool document screen through ARouter in a new task, passing the feature key and a
     * fixed "home_guide" referrer.
     */
    public static void openToolDocument(String from) {
        ARouter.getInstance().build("/tool/NewToolDocumentActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withString("tool_document", from)
                .withString("pdf_refer", "home_guide")
                .navigation();
    }

    /**
     * The close listener is handed to the dialog as given; nothing here calls it.
     */
    public interface GuideDialogListener {

        void onCloseClick();

        void runDeferred(Runnable runnable);
    }

    /**
     * Reads the new-user flag, which is true when it was never stored.
     */
    public static boolean shouldShowGuide() {
        return PrefsManager.getInstance().getBoolean(AppPrefs.newUserKey,true);
    }
}
