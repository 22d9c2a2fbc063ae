/*
 * Receives conversion callbacks as an ARouter service and turns them into a progress display and a
 * final tip. onSuccess must arrive first: it creates the progress presenter and records the file
 * name, size and refer that the later tips show. onProgress, onComplete and onError forward to the
 * presenter only after it exists. The tips themselves are posted to the main-thread handler and
 * attached to whichever activity is current when they run.
 */
package cn.norvavio.pdf.editor.shell.convert;

import android.content.Context;

import app.context.ContextHolder;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.arouter.service.IConvertNotifyService;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ResourceUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

import convert.ConvertProgressPresenter;
import convert.ConvertTipBean;

import java.io.File;

/**
 * ARouter registers this class under this path, and callers get the service instance by navigating
 * to it.
 */
@Route(path = "/convert/notification/notification/service")
public class ConvertNotifyServiceImpl implements IConvertNotifyService {

    /**
     * Stays null until onSuccess, so progress, completion or error events that arrive before it
     * skip the presenter and only the tips are shown.
     */
    private ConvertProgressPresenter progressTracker;
    private String fileName;
    /**
     * Holds -1 until onSuccess measures the file, so a tip built before then carries -1 as its
     * size.
     */
    private long fileSize = -1;
    private String pdfRefer;

    @Override
    public void init(Context context) {
    }

    private void showSuccessTip() {
        // The success tip shows the name, size and refer recorded by onSuccess, together with the
        // success text.
        ConvertTipBean bean = new ConvertTipBean(-2147483642, R.drawable.read_file_state_icon_complete, fileName, fileSize, ResourceUtils.getString2(R.string.pdf_converter_success_tip), pdfRefer);
        ConvertTipView.show(ContextHolder.getCurrentActivity(), bean);
    }

    private void showErrorTip(int errorCode, String errorMsg) {
        // The error message takes the name slot in the bean; the text is always the server-busy
        // string, whatever errorCode is.
        ConvertTipBean bean = new ConvertTipBean(errorCode, R.drawable.read_file_state_icon_error, errorMsg, fileSize, ResourceUtils.getString2(R.string.pdf_converter_error_tip_net_server_busy), pdfRefer);
        ConvertTipView.show(ContextHolder.getCurrentActivity(), bean);
    }

    @Override
    public void onProgress(int total, int finished) {
        if (progressTracker != null) {
            progressTracker.updateProgress(total, finished);
        }
    }

    @Override
    public void onSuccess(String fileId, int finished, String from) {
        // Each onSuccess replaces the presenter, so later progress goes only to the newest task's
        // display.
        progressTracker = new ConvertProgressPresenter();
        progressTracker.showProgress(fileId, finished);
        // fileId is used as a file path; File.length() returns 0 when nothing exists at that path.
        File file = new File(fileId);
        fileName = file.getName();
        fileSize = file.length();
        pdfRefer = from;
    }

    @Override
    public void onComplete() {
        if (progressTracker != null) {
            progressTracker.notifyFinish();
        }
        // The presenter is told first, then building and showing the tip is queued on the
        // main-thread handler.
        MainThreadHandler.getInstance().post(() -> showSuccessTip());
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (progressTracker != null) {
            progressTracker.showStatus(errorCode);
        }
        MainThreadHandler.getInstance().post(() -> showErrorTip(errorCode, errorMsg));
    }
}
