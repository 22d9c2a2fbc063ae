/*
 * Runs one PDF-to-picture conversion from a screen: startConvert validates the chosen pages, logs
 * analytics and hands the options to ThumbnailManager with two callbacks. The first builds a
 * ConverterItem from the output files and passes it to ConvertItemListener; previewCallback opens
 * the picture preview route with the source and output paths. The Activity is held through a
 * SoftReference, and cancel stops the ThumbnailManager job once and clears that reference, after
 * which getActivity returns null. pdfRefer and pdfReferDetail are stored by startConvert and read
 * later by previewCallback.
 */
package app.convert.pic;

import android.app.Activity;

import app.convert.ConvertOptions;
import app.analytics.Analytics;
import app.analytics.EventLogger;
import app.log.Logger;
import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.ToastUtil;
import converter.Converter;
import converter2.ConvertItemListener;
import com.alibaba.android.arouter.launcher.ARouter;
import pdf.thumbnail.ThumbnailManager;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Objects;

/**
 * 负责PDF转图片分享流程
 */
public class PicConvertShareHelper {
    /**
     * Lets the Activity be reclaimed; every use goes through getActivity, which yields null once
     * it is gone or cleared.
     */
    private SoftReference<Activity> activityRef = null;

    private Runnable cancelCallback = null;

    private Runnable finishCallback = null;

    /**
     * 预览回调
     */
    private Converter.ConverterAdapter previewCallback = new Converter.ConverterAdapter() {
        @Override
        public void onResult(Converter.ConvertResult result) {
            // 转换完成之后去文件预览界面
            if (result != null) {
                // Collects the source path and each output file's absolute path, in output order,
                // as string lists for the route extras.
                ArrayList<String> srcPathlist = new ArrayList<>();
                srcPathlist.add(result.getSrcFile().getAbsolutePath());
                ArrayList<String> picPathlist = new ArrayList<>();
                for (File file : result.getOutputFiles()) {
                    picPathlist.add(file.getAbsolutePath());
                }
                // Uses the pdfRefer and pdfReferDetail values set by the most recent startConvert
                // call.
                ARouter.getInstance()
                        .build("/picture/preview/PicturePreviewActivity")
                        .withString("_converter_method", "pdf2pic")
                        .withString("pdf_refer", pdfRefer)
                        .withString("pdf_refer_detail", pdfReferDetail)
                        .withBoolean("flag_key", true)
                        .withStringArrayList("_converter_path", srcPathlist)
                        .withStringArrayList("_paths", picPathlist)
                        .navigation(getActivity());
            }
        }
    };

    /**
     * 为转图片埋点
     */
    private void updateConvertSettings(ConvertOptions convertOptions) {
        // Page count, format and bottom-card events are logged only when isKeepOriginal is true;
        // the mode event below is logged in both cases.
        if (convertOptions.isKeepOriginal()) {

            Analytics.trackWithParam("tools", "PDF2image", "pageNum: " + convertOptions.getSelectedPages().size());
            // A total page value of 0 is logged as the text default; any other value is logged as
            // its number.
            EventLogger.getInstance().logPdf2ImageFormat(convertOptions.getTotalPages() == 0 ? "default" : convertOptions.getTotalPages() + "");
            String fivePDFImagesCase;
            // Fit width with image paths gives on, neither gives off, and either mixed case gives
            // halfOn; for example fit width with no image paths logs halfOn.
            if (convertOptions.isFitWidth() && convertOptions.getImagePaths() != null) {
                fivePDFImagesCase = "on";
            } else if (!convertOptions.isFitWidth() && convertOptions.getImagePaths() == null) {
                fivePDFImagesCase = "off";
            } else {
                fivePDFImagesCase = "halfOn";
            }
            EventLogger.getInstance().logPdf2ImageBottomCard(fivePDFImagesCase);
        }
        EventLogger.getInstance().logPdf2ImageMode(convertOptions.isKeepOriginal());
    }

    /**
     * 检查参数是否合法
     * 1，PageList选择不能为空
     * @param convertOptions 参数
     * @return  合法性结果
     */
    private boolean checkArguments(ConvertOptions convertOptions) {
        // Null and empty page lists are both rejected, so conversion never starts with no pages.
        if (convertOptions.getSelectedPages() == null || convertOptions.getSelectedPages().isEmpty()) {
            Logger.error("GenerateAndShareTools", "checkIllegalArguments error ,PageIndexList is empty ");
            return false;
        }
        return true;
    }

    /**
     * Returns null in three cases: no reference, an Activity already reclaimed or cleared, and an
     * Activity that is not a BaseFragmentActivity.
     */
    private BaseFragmentActivity getActivity() {
        if (activityRef == null || activityRef.get() == null) {
            Logger.debug("GenerateAndShareTools", "onBackClicked: getActivity is null");
            return null;
        }
        Activity activity = activityRef.get();
        if (activity instanceof BaseFragmentActivity) {
            return (BaseFragmentActivity) activity;
        } else {
            Logger.debug("GenerateAndShareTools", "onBackClicked: getActivity is null");
            return null;
        }

    }

    private String pdfRefer;

    private String pdfReferDetail;

    public PicConvertShareHelper(Activity activity) {
        this.activityRef = new SoftReference<>(activity);
    }

    /**
     * volatile makes a cancel from one thread visible to cancel calls on others; it is never
     * reset, so a helper cancels at most once.
     */
    private volatile boolean cancelled = false;

    /**
     * 取消转换操作
     */
    public void cancel() {
        if (cancelled) { // 防止重复调用
            return;
        }
        // 取消正在转换的图片
        cancelled = true;
        // Stops the shared ThumbnailManager job before dropping the Activity reference.
        ThumbnailManager.getInstance().cancel();
        activityRef.clear(); // 回收Activity
    }

    public void startConvert(ConvertOptions convertOptions, final String srcFilePath, boolean isCloudFile, String pdfRefer, String pdfReferDetail, Converter converter) {
        this.pdfRefer = pdfRefer;
        this.pdfReferDetail = pdfReferDetail;
        // Step1:参数合法性校验
        if (!checkArguments(convertOptions)){
            // Shows the reselect toast and returns without starting conversion when no pages are
            // chosen.
            ToastUtil.show(getActivity().getBaseContext(), R.string.pdf_convert_pic_re_select_toast);
            return;
        }

        // Step3:更新转换设置
        updateConvertSettings(convertOptions);
        boolean isCloud = isCloudFile;
        // Step4:启动转换
        ThumbnailManager.getInstance().startGenerateWith(convertOptions, getActivity().getApplicationContext(), srcFilePath, new Converter.ConverterAdapter() {
            @Override
            public void onResult(Converter.ConvertResult result) {
                super.onResult(result);
                ConverterItem item = new ConverterItem();
                item.setIsCloud(isCloud);
                item.setSrcFilePaths(srcFilePath);
                // Copies each output file's absolute path into an array in the same order as the
                // result list.
                final int len = result.getOutputFiles().size();
                final String[] imgs = new String[len];
                for (int i = 0; i < len; i++) {
                    imgs[i] = result.getOutputFiles().get(i).getAbsolutePath();
                }
                item.setTargetFilePaths(imgs);
                // The record id is the hash of the current time in milliseconds, so two records
                // made in the same millisecond get the same id.
                item.setRecordId(Objects.hash(System.currentTimeMillis()));
                item.setMethod("pdf2pic");
                item.setUpdateTime(System.currentTimeMillis());
                // The filled record goes to a fresh ConvertItemListener together with the result.
                new ConvertItemListener(item).onResult(result);
            }
        }, previewCallback, converter);
    }

}
