/*
 * Holds the state of the font panel shared by its fragments: style toggles, size, color and name,
 * panel and menu visibility, download progress text and the font lists. The constructor fills the
 * size steps from 8 to 72 and registers with the font download manager, font manager, user info
 * notifier and pay API, and onCleared hands itself back to each. Size buttons clamp the current
 * value and find its step by binary search. Download and install callbacks turn into message,
 * button text, progress visibility and downloadState updates, while user, purchase and payment
 * events reload the font list or show the payment prompt.
 */
package cn.norvavio.pdf.editor.shell.edit.text.font;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.view.View;

import app.log.FileUtils;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.document.helper.DocumentUtils;
import cn.norvavio.pdf.font.entity.FontFile;
import cn.norvavio.pdf.font.manager.FontDownloadManager;
import cn.norvavio.pdf.font.manager.FontDownloader;
import cn.norvavio.pdf.font.manager.FontManager;
import cn.norvavio.pdf.font.manager.FontUtils;
import cn.norvavio.pdf.pay.purchase.PayApi;
import cn.norvavio.pdf.pay.purchase.PayObserver;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import storage3.OfficePathManager;
import user.UserInfo;
import user.UserInfoNotifier;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.manager.document.ViewReadyNotifier;
import cn.norvavio.pdf.viewer.model.ViewerEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FontVM extends ViewModel
        implements FontDownloadManager.DownloadCallback, FontManager.Callback, UserInfoNotifier.UserInfoObserver, PayObserver.Listener {
    public final MutableLiveData<Boolean> styleMenuVisible = new MutableLiveData<>();
    public final ObservableBoolean showPrompt = new ObservableBoolean(false);
    /**
     * True until the first onFontListLoaded; only that first load fills recommendedFonts with
     * picks.
     */
    private final ObservableBoolean isFirstLoad = new ObservableBoolean(true);
    public final ObservableBoolean isBusy = new ObservableBoolean();
    public final MutableLiveData<Boolean> panelVisible = new MutableLiveData<>();
    public final ObservableBoolean canDecrease = new ObservableBoolean(true);
    public final ObservableBoolean canIncrease = new ObservableBoolean(true);
    public final MutableLiveData<FontStyleAction> styleAction = new MutableLiveData<>();
    public final MutableLiveData<Integer> fontColor = new MutableLiveData<>();
    public final MutableLiveData<Integer> fontSize = new MutableLiveData<>();
    public final MutableLiveData<String> fontName = new MutableLiveData<>();
    public final MutableLiveData<Boolean> boldEnabled = new MutableLiveData<>();
    public final MutableLiveData<Boolean> italicEnabled = new MutableLiveData<>();
    public final MutableLiveData<Boolean> underlineEnabled = new MutableLiveData<>();
    public final MutableLiveData<Boolean> strikeEnabled = new MutableLiveData<>();
    public final MutableLiveData<FontManager.DownloadState> downloadState = new MutableLiveData<>();
    public final MutableLiveData<String> downloadMessage = new MutableLiveData<>();
    public final MutableLiveData<String> cancelButtonText = new MutableLiveData<>();
    public final ObservableInt progressVisibility = new ObservableInt(View.GONE);
    public final MutableLiveData<List<FontFile>> fontFiles = new MutableLiveData<>();
    public final MutableLiveData<List<FontFile>> recommendedFonts = new MutableLiveData<>();
    public final MutableLiveData<List<FontFile>> notInstalledFonts = new MutableLiveData<>();
    public final MutableLiveData<List<FontFile>> installedFonts = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isFontSelectionEnabled = new MutableLiveData<>();
    /**
     * Ascending steps filled once by the constructor; getClampedFontSize reads both ends and the
     * binary search in findNearestSizeIndex relies on the ascending order.
     */
    public final List<Integer> fontSizes = new ArrayList<>();
    private final FontDownloader fontDownloader = new FontDownloader();

    public FontVM() {
        // sizes 8, 10, ..., 72
        for (int i = 0; i < 33; i++) {
            fontSizes.add(i * 2 + 8);
        }
        isFontSelectionEnabled.setValue(true);

        FontDownloadManager.getInstance().addCallback(this);
        FontManager.getInstance().addCallback(this);
        UserInfoNotifier.getInstance().registerObserver(this);
        PayApi.getInstance().registerObserver(this);
    }

    private float getClampedFontSize() {
        Integer size = fontSize.getValue();
        // Null or below the first step becomes 8, above the last becomes 72, anything between is
        // kept; for example 100 gives 72 and 9 stays 9.
        size = size == null || size < fontSizes.get(0) ? fontSizes.get(0) : (size>fontSizes.get(fontSizes.size()-1) ? fontSizes.get(fontSizes.size()-1) : size);
        return size;
    }

    private void deselectStyle() {
        // Mutates the current action in place and emits it again so observers see the deselected
        // state; nothing happens when no action is selected.
        FontStyleAction action = styleAction.getValue();
        if (action != null && action.isSelected()) {
            action.setSelected(false);
            styleAction.b(action);
        }
    }

    private List<FontFile> filterAssetFonts(List<FontFile> fonts) {
        List<FontFile> filtered = fonts;
        File file = ViewReadyNotifier.getInstance().getDocumentFile();
        // Filtering applies only when DocumentUtils decides the document should use bundled fonts;
        // otherwise the list passes through unchanged.
        if (DocumentUtils.shouldUseBundledFonts(BaseApplication.getInstance(), file)) {
            try {
                String[] assets = BaseApplication.getInstance().getAssets().list("font");
                // With no bundled fonts listed, the full list is returned rather than an empty
                // one.
                if (assets == null || assets.length == 0) {
                    return fonts;
                }
                filtered = new ArrayList<>();
                for (FontFile fontFile : fonts) {
                    // Arrays.binarySearch gives a defined result only on a sorted array, so this
                    // match depends on the asset names arriving in sorted order.
                    if (Arrays.binarySearch(assets, fontFile.getFileName()) >= 0) {
                        filtered.add(fontFile);
                    }
                    // Stops scanning once the kept count equals the number of asset names.
                    if (filtered.size() == assets.length) {
                        break;
                    }
                }
            } catch (IOException e) {
                // An IOException can only come from listing the assets, before filtered is
                // replaced, so the original list is returned.
                e.printStackTrace();
            }
        }
        return filtered;
    }

    public boolean isStyleSelected() {
        return styleAction.getValue() == null ? false : styleAction.getValue().isSelected();
    }

    public void dismissFontPicker() {
        EventTracker2.getInstance().track(137);
        hidePanel();
    }

    public void decreaseFontSize() {
        EventTracker2.getInstance().track(136);
        float fontSize = getClampedFontSize();
        // Walk-through: at 10 the index is 1, so the new size is 8 and canDecrease turns false; at
        // 8 the index is 0 and the size stays 8. A size between steps such as 9 also finds index 1
        // and drops to 8.
        int index = findNearestSizeIndex(fontSize);
        canDecrease.set(index > 1);
        this.fontSize.setValue(index > 0 ? fontSizes.get(index - 1) : fontSizes.get(0));
        canIncrease.set(true);
        ToastUtil.show(BaseApplication.getInstance().getApplicationContext(), String.valueOf(this.fontSize.getValue()));
    }

    public void increaseFontSize() {
        EventTracker2.getInstance().track(135);
        float fontSize = getClampedFontSize();
        int index = findNearestSizeIndex(fontSize);
        // canIncrease is false once the step reached is the last: at 70 the index is 31, the size
        // becomes 72 and the flag turns false; at 72 the size stays 72. A size of 9 finds index 1
        // and goes up to 12.
        canIncrease.set(index < fontSizes.size() - 2);
        this.fontSize.setValue(index >= fontSizes.size() - 1 ? fontSizes.get(fontSizes.size() - 1) : fontSizes.get(index + 1));
        canDecrease.set(true);
        ToastUtil.show(BaseApplication.getInstance().getApplicationContext(), String.valueOf(this.fontSize.getValue()));
    }

    public void hidePanel() {
        EventTracker2.getInstance().track(134);
        panelVisible.setValue(false);
    }

    public void showPanel() {
        EventTracker2.getInstance().track(133);
        panelVisible.setValue(true);
        deselectStyle();
    }

    public void handleBack() {
        // Back first deselects an open style action; only when none is selected does it ask for
        // the style menu.
        if (isStyleSelected()) {
            deselectStyle();
        } else {
            styleMenuVisible.setValue(true);
        }
    }

    /**
     * Binary search that treats a step within 0.5 of size as a match and otherwise returns the
     * insertion point, clamped to the last index. For 9: mids 40, 22, 14, 10 and 8 all miss by
     * more than 0.5, low ends at 1 and the index of 10 is returned; for 100, low passes the end
     * and 32 is returned.
     */
    public int findNearestSizeIndex(float size) {
        int low = 0;
        int high = fontSizes.size()-1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            float midVal = fontSizes.get(mid);
            if (Math.abs(midVal-size) > 0.5f) {
                if (midVal < size) {
                    low = mid + 1;
                } else {
                    high = mid - 1;
                }
            } else {
                return mid;
            }
        }
        return low <= fontSizes.size()-1 ? low : fontSizes.size()-1;
    }

    @Override
    public void onDownloadStart(FontFile fontFile) {
        progressVisibility.set(View.VISIBLE);
        String message = BaseApplication.getInstance().getString(R.string.pdf_font_package_download_start);
        downloadMessage.setValue(message);
        cancelButtonText.b(BaseApplication.getInstance().getString(R.string.public_cancel));
        downloadState.b(FontManager.DownloadState.START);
    }

    @Override
    public void onDownloadProgress(FontFile fontFile, float progress, long fileSize) {
        Context context = BaseApplication.getInstance();
        progressVisibility.set(View.VISIBLE);
        // The multiplication treats progress as a fraction of fileSize: 0.25 of 4,000,000 bytes
        // formats 1,000,000 bytes as the done amount.
        String message = context.getString(R.string.pdf_font_package_download_progress, FileUtils.formatSize((long) (fileSize * progress)), FileUtils.formatSize(fileSize));
        downloadMessage.setValue(message);
        cancelButtonText.b(context.getString(R.string.public_cancel));
        downloadState.b(FontManager.DownloadState.PROGRESS);
    }

    @Override
    public void onDownloadSuccess(FontFile fontFile) {
        downloadState.b(FontManager.DownloadState.Download_SUCCESS);
    }

    @Override
    public void onDownloadError(FontFile fontFile, String errMsg) {
        Context context = BaseApplication.getInstance();
        // An error hides the progress and reports the state before showing a failure toast;
        // onCancel hides the progress the same way without a toast.
        progressVisibility.set(View.GONE);
        downloadState.b(FontManager.DownloadState.ERROR);
        ToastUtil.show(context, context.getString(R.string.public_download_fail));
    }

    @Override
    public void onCancel() {
        progressVisibility.set(View.GONE);
        downloadState.b(FontManager.DownloadState.CANCEL);
    }

    @Override
    protected void onCleared() {
        // Each registration made in the constructor is handed back here; the download manager
        // receives the current font list along with this callback.
        FontDownloadManager.getInstance().release(this, fontFiles.getValue());
        FontManager.getInstance().removeCallback(this);
        UserInfoNotifier.getInstance().unregisterObserver(this);
        PayApi.getInstance().unregisterObserver(this);
    }

    public void refreshFonts() {
        FontManager.getInstance().refresh();
    }

    public void addListener(FontDownloader.Listener listener) {
        fontDownloader.addListener(listener);
    }

    @Override
    public void onUserInfoChanged(UserInfo event) {
        updatePaymentState(true);
    }

    /**
     * Splits the event-filtered fonts by FontManager's install check; a group that comes out empty
     * is not posted, so its LiveData keeps the earlier list. Nothing happens before a font list
     * has loaded.
     */
    public void partitionFontsByInstall(ViewerEvent event) {
        if (fontFiles.getValue() == null || fontFiles.getValue().isEmpty()) {
            return;
        }

        List<FontFile> fontFiles = FontUtils.filterFonts(event, this.fontFiles.getValue());
        List<FontFile> installed = new ArrayList<>();
        List<FontFile> notInstalled = new ArrayList<>();
        for (FontFile fontFile : fontFiles) {
            if (FontManager.getInstance().isInstalled(fontFile)) {
                installed.add(fontFile);
            } else {
                notInstalled.add(fontFile);
            }
        }
        if (!installed.isEmpty()) {
            installedFonts.postValue(installed);
        }
        if (!notInstalled.isEmpty()) {
            notInstalledFonts.postValue(notInstalled);
        }
    }

    public void updateFontState(String md5, boolean isInstalled) {
        if (this.fontFiles.getValue() != null) {
            FontUtils.updateFontState(this.fontFiles.getValue(), md5, isInstalled);
        }
    }

    public void downloadFont(FontFile fontFile) {
        fontDownloader.download(fontFile);
    }

    public boolean downloadFonts(List<FontFile> fontFiles) {
        return fontDownloader.download(fontFiles);
    }

    @Override
    public void onInstallSuccess(FontFile fontFile) {
        Context context = BaseApplication.getInstance();
        String message = context.getString(R.string.public_download_success);
        downloadMessage.setValue(message);
        cancelButtonText.b(context.getString(R.string.public_close));
        // Adds the configured font directory to the open document's font loader before reporting
        // UNZIP_SUCCESS, and turns the cancel button into a close button.
        ViewReadyNotifier.getInstance().getDocument().getFontLoader().addFontDirectory(OfficePathManager.getInstance().getConfig().getFontDir());
        downloadState.b(FontManager.DownloadState.UNZIP_SUCCESS);
    }

    @Override
    public void onNeedPayment(String msg) {
        showPrompt.set(true);
    }

    public void updatePaymentState(boolean enabled) {
        // Hides the payment prompt and reloads the font list; user changes and completed purchases
        // both call this with true, while onNeedPayment is what shows the prompt again.
        showPrompt.set(false);
        FontDownloadManager.getInstance().loadFontList(enabled);
    }

    @Override
    public void onFontListLoaded(List<FontFile> list) {
        if (list != null) {
            // The posted list is filtered by bundled assets, but recommendations come from the
            // unfiltered list.
            fontFiles.postValue(filterAssetFonts(list));
            if (isFirstLoad.get()) {
                recommendedFonts.a(FontUtils.getRecommendedFonts(list));
            } else {
                // Later loads clear the recommendations; isFirstLoad is cleared even when the list
                // is null.
                recommendedFonts.postValue((List<FontFile>) null);
            }
        }
        isFirstLoad.set(false);
    }

    @Override
    public void onPurchaseComplete(String sku) {
        updatePaymentState(true);
    }
}
