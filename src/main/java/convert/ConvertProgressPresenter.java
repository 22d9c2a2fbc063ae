/*
 * Drives a ConvertNotifier that shows conversion progress, completion or an error tip.
 * showProgress must run first, because it creates the notifier that the other methods write to.
 */
package convert;

import app.context.ContextHolder;
import cn.norvavio.pdf.converter.library.R;
import converter.ConvertState;
import converter.Level;
import pdf.converter.mobile.MobileTrafficHelper;

import java.io.File;

public class ConvertProgressPresenter {

    /**
     * Null until showProgress runs; each later showProgress call replaces it.
     */
    private ConvertNotifier notifier;

    /*
     *Show 100% converted for user
     */
    private void showFinishMessage() {
        notifier.updateProgress(ContextHolder.getContext().getString(R.string.pdf_converter_convert_finish), 100);
    }

    private void showMessage(@Level final int level) {
        ConvertState state = converter2.ConvertManager.getErrorInfo(level);
        String message = ContextHolder.getContext().getString(state.getErrorTipRes());
        notifier.updateProgress(message, 100);
    }

    /**
     * The finish and error messages pass 100, but this passes pageTo, alongside the text built
     * from progress.
     */
    private void showProgressText(int progress, int pageTo) {
        String message = MobileTrafficHelper.getConvertStatusText(progress, ContextHolder.getContext(), pageTo);
        notifier.updateProgress(message, pageTo);
    }

    public void notifyFinish() {
        showFinishMessage();
    }

    public void showStatus(@Level int level) {
        showMessage(level);
    }

    public void updateProgress(int progress, int pageTo) {
        showProgressText(progress, pageTo);
    }

    /**
     * taskId is used as a file path, and its last name segment becomes the notification's title.
     */
    public void showProgress(String taskId, int pageTo) {
        notifier = new ConvertNotifier();
        notifier.show(ContextHolder.getContext(), pageTo, taskId);
        notifier.create(ContextHolder.getContext(), new File(taskId).getName());
    }
}
