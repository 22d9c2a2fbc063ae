/*
 * Holds the state of the font panel and shares it between fragments: the style toggles, color,
 * size and font name, the pending style command, the font lists and the download dialog state. The
 * constructor builds the preset sizes and registers this object with the font list manager, the
 * download manager, the user info notifier and the member cache; onCleared unregisters all four.
 * Font lists arrive through onLoaded, are filtered and posted to fontFiles, and classifyFonts
 * splits them for the current page. Download callbacks write downloadState, downloadMessage,
 * cancelText and progressVisibility for the dialog, and size steps read the current text editor
 * when one exists.
 */
package editor.font;

import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.analytics.EventLogger;
import app.decor.ControlType;
import app.context.ContextHolder;
import font.manager.FontDownloadManager;
import font.manager.FontListManager;
import font.manager.FontPurchaseChecker;
import font.manager.FontUtils;
import app.comment.MemberUtils;
import app.comment.StringNotifier;
import app.editor.ui.TextEditOverlay;
import app.shell.ReaderManager;
import app.selection.core.TextEditor;
import app.pdf.session.DocumentManager;
import storage3.OfficePathManager;
import user.UserInfo;
import user.UserInfoNotifier;
import app.log.FileUtils;

import cn.norvavio.pdf.document.utils.PdfFileUtils;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.font.entity.FontFile;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.share.util.RemoteSwitches;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FontViewModel extends AndroidViewModel implements
    FontListManager.FontListListener, FontDownloadManager.DownloadListener, UserInfoNotifier.UserInfoObserver, StringNotifier.Listener {
    /**
     * Sets both the spacing of the preset list and the amount each increase or decrease step
     * changes the size.
     */
    private static final int INCREASE_STEP = 2;
    public final ObservableBoolean enabled = new ObservableBoolean(true);
    public final MutableLiveData<Boolean> showDownloadDialog = new MutableLiveData<>();
    public final ObservableBoolean loading = new ObservableBoolean();
    /**
     * Downloading dialog.
     */
    public final MutableLiveData<Boolean> isDownloading = new MutableLiveData<>();
    /**
     * Whether increase font size is enabled.
     */
    public final ObservableBoolean canIncreaseSize = new ObservableBoolean(true);
    /**
     * Whether decrease font size is enabled.
     */
    public final ObservableBoolean canDecreaseSize = new ObservableBoolean(true);
    /**
     * Holds the last FontAction sent by a panel. Its enabled flag marks a style request as pending
     * until clearPendingStyle turns it off.
     */
    public final MutableLiveData<FontAction> styleCommand = new MutableLiveData<>();
    public final MutableLiveData<Integer> colorSelected = new MutableLiveData<>();
    public final MutableLiveData<Float> fontSize = new MutableLiveData<>();
    public final MutableLiveData<String> fontName = new MutableLiveData<>();
    public final MutableLiveData<Boolean> boldChecked = new MutableLiveData<>();
    public final MutableLiveData<Boolean> italicChecked = new MutableLiveData<>();
    public final MutableLiveData<Boolean> underlineChecked = new MutableLiveData<>();
    public final MutableLiveData<Boolean> delLineChecked = new MutableLiveData<>();

    public final MutableLiveData<FontDownloadManager.DownloadState> downloadState = new MutableLiveData<>();
    public final MutableLiveData<String> downloadMessage = new MutableLiveData<>();
    public final MutableLiveData<String> cancelText = new MutableLiveData<>();
    public final ObservableInt progressVisibility = new ObservableInt(View.GONE);
    public final MutableLiveData<List<FontFile>> fontFiles = new MutableLiveData<>();

    public final ObservableBoolean hasError;

    /**
     * Stays true until the first onLoaded call, which is the only call that posts a non-null
     * recent font list.
     */
    private final ObservableBoolean firstLoad;
    public final MutableLiveData<List<FontFile>> recentFonts;
    public final MutableLiveData<List<FontFile>> notDownloadedFonts;
    public final MutableLiveData<List<FontFile>> downloadedFonts;

    public final MutableLiveData<Boolean> initialized;


    /**
     * Holds 33 ascending presets built in the constructor. The first and last entries are the size
     * limits used by every clamp in this class and by the panels.
     */
    public final List<Float> fontSizes;
    private final FontPurchaseChecker fontInstaller;
    private final DecimalFormat sizeFormat;

    public FontViewModel(Application application) {
        super(application);
        hasError = new ObservableBoolean(false);
        firstLoad = new ObservableBoolean(true);;
        recentFonts = new MutableLiveData<>();
        notDownloadedFonts = new MutableLiveData<>();
        downloadedFonts = new MutableLiveData<>();
        initialized = new MutableLiveData<>();
        fontSizes = new ArrayList<>();
        fontInstaller = new FontPurchaseChecker();
        sizeFormat = new DecimalFormat(".0");
        // i runs from 0 to 32 inclusive: i = 0 gives 8 and i = 32 gives 8 + 64 = 72, so the list
        // holds 33 entries.
        for (int i = 0; i <= 32; i++) {
            // 8 - 72
            fontSizes.add(8 + i * INCREASE_STEP + 0f);
        }

        initialized.setValue(true);

        // Each registration here has a matching removal in onCleared, so any listener added here
        // needs a removal added there too.
        FontListManager.getInstance().addListener(this);
        FontDownloadManager.getInstance().addListener(this);
        UserInfoNotifier.getInstance().registerObserver(this);
        MemberUtils.getCache().registerObserver(this);
    }

    private List<FontFile> filterInstalledFonts(List<FontFile> list) {
        // A null or empty list is returned as it is, so null stays null.
        int size = list != null ? list.size() : 0;
        if (size <= 0) {
            return list;
        }
        List<FontFile> result = new ArrayList<>(size);
        for (FontFile file: list) {
            // Free fonts are always kept. Paid fonts are kept only when a file with that name
            // exists in the configured font directory.
            if (file.isFree()) {
                result.add(file);
            }
            else {
                File f = new File(OfficePathManager.getInstance().getConfig().getFontDir(), file.getFileName());
                if (f.exists()) {
                    result.add(file);
                }
            }
        }
        return result;
    }

    private List<FontFile> filterAssetFonts(List<FontFile> list) {
        // The list is narrowed to the fonts bundled under assets/font only when
        // isGettingStartedFile matches the source file. For any other file, or when the asset
        // listing is empty or throws, the list passes through unchanged.
        File file = DocumentManager.getInstance().getSourceFile();
        if (!PdfFileUtils.isGettingStartedFile(ContextHolder.getContext(), file)) {
            return list;
        }

        try {
            String[] files = ContextHolder.getContext().getAssets().list("font");
            if (files == null || files.length == 0) {
                return list;
            }
            List<FontFile> result = new ArrayList<>();
            for(FontFile f: list) {
                // A non-negative binarySearch result means the file name is among the asset names.
                if (Arrays.binarySearch(files, f.getFileName()) >= 0) {
                    result.add(f);
                }
                // Stops scanning once the result holds as many fonts as there are asset files.
                if (result.size() == files.length) {
                    break;
                }
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return list;
    }

    private float getCurrentFontSize() {
        // Clamps the stored size into the preset range: null or 5 gives 8, 100 gives 72, and 20
        // stays 20.
        Float result = fontSize.getValue();
        if (result == null || result < fontSizes.get(0)) {
            result = fontSizes.get(0);
        }
        if (result > fontSizes.get(fontSizes.size() - 1)) {
            result = fontSizes.get(fontSizes.size() - 1);
        }
        return result;
    }

    private void clearPendingStyle() {
        // The same FontAction object is changed and set again, so styleCommand observers learn
        // that the request is no longer pending.
        FontAction action = styleCommand.getValue();
        if (action != null && action.isEnabled()) {
            action.setEnabled(false);
            styleCommand.setValue(action);
        }
    }

    public void refreshFonts() {
        FontDownloadManager.getInstance().cancelAll();
    }

    public void classifyFonts(TextEditor editor) {
        // Nothing is posted when no list is loaded. Each category is posted only when it is
        // non-empty, so an empty category keeps its previous value.
        if (fontFiles.getValue() == null || fontFiles.getValue().isEmpty()) {
            return;
        }
        List<FontFile> values = FontUtils.filterForPage(editor, fontFiles.getValue());
        List<FontFile> downloaded = new ArrayList<>();
        List<FontFile> notDownloaded = new ArrayList<>();
        for (FontFile file: values) {
            // Files the download manager reports as queued go to downloadedFonts and all others to
            // notDownloadedFonts. postValue allows this method to run on a background thread.
            if (FontDownloadManager.getInstance().isQueued(file)) {
                downloaded.add(file);
            }
            else {
                notDownloaded.add(file);
            }
        }
        if (!downloaded.isEmpty()) {
            downloadedFonts.postValue(downloaded);
        }
        if (!notDownloaded.isEmpty()) {
            notDownloadedFonts.postValue(notDownloaded);
        }

    }

    @Override
    public void onUnzipped(FontFile info) {
        Context context = ContextHolder.getContext();
        String msg = context.getString(R.string.public_download_success);
        downloadMessage.setValue(msg);
        cancelText.setValue(context.getString(R.string.public_close));
        downloadState.setValue(FontDownloadManager.DownloadState.UNZIP_SUCCESS);
    }

    protected TextEditor getCurrentTextEditor() {
        // Follows the reader component, render view and render to the TEXT_EDITOR decor. It
        // returns null when the component, the render view or the overlay is missing.
        if (ReaderManager.getInstance().getComponent() == null ||
                ReaderManager.getInstance().getComponent().getRenderView() == null) {
            return null;
        }
        TextEditOverlay overlay = (TextEditOverlay) ReaderManager.getInstance().getComponent().getRenderView().getRender()
                .findDecor(ControlType.TEXT_EDITOR);
        return overlay == null ? null : overlay.getEditor();
    }

    public boolean hasPendingStyle() {
        if (styleCommand.getValue() == null) {
            return false;
        }
        return styleCommand.getValue().isEnabled();
    }

    public void reloadFonts(boolean fromError) {
        hasError.set(false);
        FontListManager.getInstance().refresh(fromError);
    }


    /**
     * Both this method and hideDownloading log a click, so one cancel logs two events.
     */
    public void cancelDownload() {
        EventLogger.getInstance().logEditTextKeyboardClick (137);
        hideDownloading();
    }

    public void decreaseFontSize() {
        TextEditor editor = getCurrentTextEditor();
        EventLogger.getInstance().logEditTextKeyboardClick (136);
        // With an editor, the start value is its getRotation() result; without one it is the
        // clamped stored size. The value is kept at 8 or above both before and after the step, so
        // a start of 9 gives 7, which is raised to 8 and disables decrease.
        float currentSize = Math.max(editor == null ? getCurrentFontSize() : editor.getRotation(),
                fontSizes.get(0));
        currentSize = currentSize - INCREASE_STEP;
        currentSize = Math.max(currentSize, fontSizes.get(0));
        canDecreaseSize.set(currentSize > fontSizes.get(0));
        fontSize.setValue(currentSize);
        // Any decrease leaves room to increase again.
        canIncreaseSize.set(true);
        ToastUtil.show(ContextHolder.getContext().getApplicationContext(),
                sizeFormat.format(fontSize.getValue()));
    }

    public void increaseFontSize() {
        TextEditor editor = getCurrentTextEditor();
        EventLogger.getInstance().logEditTextKeyboardClick (135);

        // There is no lower clamp here: a start of 71 gives 73, which is capped at 72 and disables
        // increase, while a start of 40 gives 42 and leaves increase enabled.
        float currentSize = editor == null ? getCurrentFontSize() : editor.getRotation();

        currentSize = currentSize + INCREASE_STEP;
        currentSize = Math.min(currentSize, fontSizes.get(fontSizes.size() - 1));
        canIncreaseSize.set(currentSize < fontSizes.get(fontSizes.size() - 1));
        fontSize.setValue(currentSize);
        canDecreaseSize.set(true);
        // The toast shows the new size with one fractional digit, such as "42.0".
        ToastUtil.show(ContextHolder.getContext().getApplicationContext(),
                sizeFormat.format(fontSize.getValue()));
    }

    @Override
    public void onError(FontFile info, String message) {
        Context context = ContextHolder.getContext();
        progressVisibility.set(View.GONE);
        downloadState.setValue(FontDownloadManager.DownloadState.ERROR);
        ToastUtil.show(context, context.getString(R.string.public_download_fail));
    }

    public void hideDownloading() {
        EventLogger.getInstance().logEditTextKeyboardClick (134);
        isDownloading.setValue(false);

    }

    public void showDownloading() {
        EventLogger.getInstance().logEditTextKeyboardClick (133);
        isDownloading.setValue(true);
        // Opening the download dialog drops any pending style request.
        clearPendingStyle();
    }

    public void onStyleRequested() {
        // A second request while one is pending cancels it instead of asking for the download
        // dialog.
        if (hasPendingStyle()) {
            clearPendingStyle();
        } else {
            showDownloadDialog.setValue(true);
        }
    }

    public void onEmptyClick(View view) {

    }

    public void installFont(FontFile fontFile) {
        fontInstaller.requestFont(fontFile);
    }

    public boolean canInstall(List<FontFile> files) {
        return fontInstaller.enqueueMissing(files);
    }

    @Override
    public void onQueued(FontFile info) {
        progressVisibility.set(View.VISIBLE);
        String message = ContextHolder.getContext().getString(R.string.pdf_font_package_download_start);
        downloadMessage.setValue(message);
        cancelText.setValue(ContextHolder.getContext().getString(R.string.public_cancel));
        downloadState.setValue(FontDownloadManager.DownloadState.START);
    }

    public void updateFontFlag(String packageWilde, boolean isFree) {
        List<FontFile> currents = fontFiles.getValue();
        if (currents != null) {
            // Does nothing until a font list has been loaded.
            FontUtils.setPaidForPackage(currents, packageWilde, isFree);
        }
    }

    public void addInstallListener(FontPurchaseChecker.PurchaseListener listener) {
        fontInstaller.setListener(listener);
    }

    @Override
    public void onDownloaded(FontFile info) {
        downloadState.setValue(FontDownloadManager.DownloadState.Download_SUCCESS);
    }

    @Override
    public void onProgress(FontFile info, float percent, long bytes) {
        Context context = ContextHolder.getContext();
        progressVisibility.set(View.VISIBLE);
        // The first size is bytes times percent, truncated to long. For example, bytes 2,000,000
        // at percent 0.25 reports 500,000 of 2,000,000 before formatting.
        String message = context
                .getString(R.string.pdf_font_package_download_progress,
                        FileUtils.formatSize((long) (bytes * percent)),
                        FileUtils.formatSize(bytes));
        downloadMessage.setValue(message);
        cancelText.setValue(context.getString(R.string.public_cancel));
        downloadState.setValue(FontDownloadManager.DownloadState.PROGRESS);
    }

    @Override
    public void onCancel() {
        progressVisibility.set(View.GONE);
        downloadState.setValue(FontDownloadManager.DownloadState.CANCEL);

    }

    @Override
    public void onError(String message) {
        // Set here and cleared by reloadFonts, so the error state lasts until the next reload.
        hasError.set(true);
    }

    @Override
    public void onStringChanged(String string) {
        // Member cache changes and user info changes both force a reload with fromError set to
        // true.
        reloadFonts(true);
    }

    @Override
    protected void onCleared() {
        // Undoes the four registrations made in the constructor and hands the current font list to
        // the list manager.
        FontListManager.getInstance().unregister(this, fontFiles.getValue());
        FontDownloadManager.getInstance().removeListener(this);
        UserInfoNotifier.getInstance().unregisterObserver(this);
        MemberUtils.getCache().unregisterObserver(this);
    }

    @Override
    public void onUserInfoChanged(UserInfo info) {
        reloadFonts(true);
    }

    @Override
    public void onLoaded(List<FontFile> infos) {
        if (infos != null) {
            // The remote switch picks the filter. With its extra flag off, paid fonts without a
            // local file are dropped; with it on, fonts are limited to the bundled ones only for
            // the getting-started file.
            if (!RemoteSwitches.INSTANCE.loadSwitches().getExtraFlag()) {
                fontFiles.postValue(filterInstalledFonts(infos));
            }
            else {
                fontFiles.postValue(filterAssetFonts(infos));
            }
            // Only the first load posts recent fonts; later loads post null.
            if (firstLoad.get()) {
                // recent font list
                recentFonts.postValue(FontUtils.filterByPackages(infos));
            }
            else {
                recentFonts.postValue(null);
            }
        }
        // Cleared even when infos is null, so a null first load also uses up the only recent-font
        // post.
        firstLoad.set(false);
    }

}
