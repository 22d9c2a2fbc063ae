/*
 * Drives the title bar: closing the reader, possibly behind an interstitial ad, plus outline,
 * search, the edit panel, export preview and an overflow menu. The menu offers print, share, save
 * as, annotation list and document info. The ad controller is created in the constructor,
 * preloaded only when enabled, and disposed in onCleared. The overflow popup is held through a
 * weak reference, and onConfigChanged dismisses it. Menu clicks are routed by comparing the
 * clicked label with localized strings.
 */
package cn.norvavio.pdf.editor.shell.toolbar.titlebar;

import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.ads.bridge.callback.InterstitialAdCallback;
import cn.norvavio.pdf.document.helper.FileTypeHelper;
import cn.norvavio.pdf.editor.PDFReader;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.business.stat.StatUtil;
import cn.norvavio.pdf.editor.core.EditorManager;
import cn.norvavio.pdf.editor.feature.export.ExportHelper;
import cn.norvavio.pdf.editor.feature.panel.EditPanelComponent;
import cn.norvavio.pdf.editor.shell.fileinfo.KDocInfoActionActivity;
import cn.norvavio.pdf.editor.shell.search.SearchPresenter;
import cn.norvavio.pdf.editor.shell.toolbar.ToolBarFragment;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.ui.activity.BaseShareActionActivity;
import cn.norvavio.pdf.share.ui.activity.FragmentBuilder;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.ui.widgets.menu.EasyMenuPopup;
import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.annotation.list.AnnotationListFragment;
import cn.norvavio.pdf.viewer.common.ColorResolver;
import cn.norvavio.pdf.viewer.common.ReaderContext;
import cn.norvavio.pdf.viewer.manager.document.ViewReadyNotifier;
import cn.norvavio.pdf.viewer.manager.task.PendingTaskExecutor;
import cn.norvavio.pdf.viewer.save.SaveAsFragment;
import cn.norvavio.pdf.viewer.shell.outline.OutlineFragment;
import cn.norvavio.pdf.viewer.shell.outline.source.OutlineDataSource;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import log.Logger;

public class TitleBarVM extends BaseViewModel<PDFReader> implements InterstitialAdCallback {
    /**
     * Built with this view model as its callback, and disposed in onCleared.
     */
    private cn.norvavio.pdf.editor.business.ad.CloseAdController adManager;
    private ExportHelper exportHelper;
    private WeakReference<EasyMenuPopup> dropDownRef;

    public TitleBarVM(PDFReader activity) {
        super(activity);
        adManager = new cn.norvavio.pdf.editor.business.ad.CloseAdControllerImpl(activity, this);
        if (adManager.isEnabled()) {
            adManager.preload();
        }
    }

    /**
     * Print needs all four checks to pass, in this order: not encrypted, print manager available,
     * enabled, and allowed. It expects a loaded document, since the result of getDocument() is
     * used directly.
     */
    private boolean isPrintAllowed() {
        PDFDocument document = ViewReadyNotifier.getInstance().getDocument();
        if (document.isEncryptFile()) {
            return false;
        }

        if (!ViewReadyNotifier.getInstance().getPrintManager().isAvailable()) {
            return false;
        }

        if (!ViewReadyNotifier.getInstance().getPrintManager().isEnabled()) {
            return false;
        }

        return ViewReadyNotifier.getInstance().getPrintManager().isAllowed();
    }

    private void shareDocument() {
        String title = ViewReadyNotifier.getInstance().getDocumentName();
        String doc_title = title;
        // This path always opens the older share dialog route, without consulting ShareConfig.
        BaseShareActionActivity.start(getActivity(), "/pdf/toolbar/ShareDialogActivity", doc_title,
                ColorResolver.getColor(R.styleable.reader_window_text_color),
                ColorResolver.getColor(R.styleable.reader_window_lager_line_color));
    }

    private List<String> getMenuItems() {
        List<String> menuItems;

        // A presentation file gets its own menu array; a null file falls back to the default list.
        File file = ViewReadyNotifier.getInstance().getDocumentFile();
        if (file != null && FileTypeHelper.isPresentationFile(getAppContext(), file)) {
            menuItems = Arrays.asList(getAppContext().getResources().getStringArray(R.array.title_bar_menu_list_presentation));
        } else {
            menuItems = Arrays.asList(getAppContext().getResources().getStringArray(R.array.title_bar_menu_list));
        }
        return menuItems;
    }

    private void onShareClicked() {
        EventTracker2.getInstance().track(12);
        PendingTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                shareDocument();
            }
        });
    }


    private void showAnnotationList() {
        // Reuses an existing AnnotationListFragment if one is found, otherwise creates one by
        // route, then adds it to pdf_shell_content.
        Fragment annotationFragment = ((PDFReader) getActivity()).findFragment(AnnotationListFragment.class);
        if (annotationFragment == null) {
            annotationFragment = (Fragment) getActivity().route("/viewer/AnnotationListFragment").create();
        }

        getActivity().addFragment(R.id.pdf_shell_content, annotationFragment);
    }

    private void showDocInfo() {
        KDocInfoActionActivity.start(getActivity());
    }

    private void printDocument() {
        if (!isPrintAllowed()) {
            // When printing is not allowed, the user only sees a toast and print is never called.
            ToastUtil.show(getActivity().getApplicationContext(), R.string.pdf_title_bar_print_permission_toast);
            return;
        }
        ViewReadyNotifier.getInstance().getPrintManager().print(getActivity(), new PrintCallback(this));
    }

    private void saveAs() {
        // Reuses an existing SaveAsFragment or creates one, shows it, and only then tracks the
        // event.
        SaveAsFragment saveAsFragment = ((PDFReader) getActivity()).findFragment(SaveAsFragment.class);
        if (saveAsFragment == null) {
            saveAsFragment = ((PDFReader) getActivity()).createFragment(SaveAsFragment.class);
        }
        getActivity().showFragment(R.id.pdf_shell_content, saveAsFragment);
        EventTracker2.getInstance().track(95);
    }

    private void showMoreMenu(View v) {
        List<String> menuItems = getMenuItems();
        EasyMenuPopup.PopupMenuBuilder builder = new EasyMenuPopup.PopupMenuBuilder();
        builder.setActivity(getActivity());
        builder.setItems(menuItems);
        builder.setBackgroundColor(ColorResolver.getColor(R.styleable.reader_window_background_color));
        builder.setTextColor(ColorResolver.getColor(R.styleable.reader_window_text_color));
        builder.setDividerColor(ColorResolver.getDividerColor());
        builder.setAnchor(v);
        builder.setOnItemClickListener(new EasyMenuPopup.MenuItemListener() {
            @Override
            public void onItemClick(View view, String easyMenuItem) {
                // Items are matched by their localized labels, so the menu arrays must hold
                // exactly these strings, and a label that matches no branch does nothing. Share is
                // tracked here and again inside onShareClicked.
                if (easyMenuItem.equals(getAppContext().getString(R.string.pdf_title_bar_print))) {
                    printDocument();
                } else if (easyMenuItem.equals(getAppContext().getString(R.string.public_share))) {
                    EventTracker2.getInstance().track(185);
                    onShareClicked();
                } else if (easyMenuItem.equals(getAppContext().getString(R.string.public_save_as))) {
                    EventTracker2.getInstance().track(186);
                    saveAs();
                } else if (easyMenuItem.equals(getAppContext().getString(R.string.pdf_annotation_list))) {
                    EventTracker2.getInstance().track(184);
                    showAnnotationList();
                } else if (easyMenuItem.equals(getAppContext().getString(R.string.pdf_doc_info_dlg_title))) {
                    showDocInfo();
                }
            }
        });

        EasyMenuPopup popupWindow = builder.build();
        // Only a weak reference to the popup is kept; onConfigChanged uses it to dismiss the popup
        // if it is still alive.
        dropDownRef = new WeakReference<>(popupWindow);
        dropDownRef.get().showAsDropDown(v);
    }

    public void showPreview() {
        // Runs only when a document is loaded and has a file. The ExportHelper is created on first
        // use and then reused.
        if (ViewReadyNotifier.getInstance().isDocumentLoaded() && ViewReadyNotifier.getInstance().getDocumentFile() != null) {
            if (exportHelper == null) {
                exportHelper = new ExportHelper();
            }
            exportHelper.start(getActivity(), ViewReadyNotifier.getInstance().getDocumentFile());
        }
    }

    @Override
    public void onPageChanged(int currentPage) {

    }

    @Override
    public void onDocumentReady() {

    }

    public boolean canCloseWithAd() {
        // The short-circuit means show() is called only on an enabled, non-null controller. The
        // stat value is 1 when an ad was shown and 2 otherwise.
        boolean showAd = (adManager != null && adManager.isEnabled() && adManager.show());
        StatUtil.report("fileclose_if_ad", showAd ? 1 : 2);
        return showAd;
    }

    @Override
    public void onBackPressed() {
        // Does nothing if the activity is gone or already finishing.
        if (activityRef == null || activityRef.get() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().finish();
    }

    public void showOutlineDialog() {
        EventTracker2.getInstance().track(227);
        final PDFDocument doc = ViewReadyNotifier.getInstance().getDocument();
        new OutlineDataSource(doc).open(getActivity());
    }

    public void closeActivity() {
        EventTracker2.getInstance().track(178);
        // When an ad is shown the method returns without finishing the activity.
        if (canCloseWithAd()) {
            return;
        }
        getActivity().finish();
    }

    public void showOutlineFragment() {
        EventTracker2.getInstance().track(228);
        OutlineFragment f = ((PDFReader) getActivity()).findFragment(OutlineFragment.class);

        // Works as a toggle: it opens the outline by replace with a back-stack entry when absent,
        // and closes the existing fragment when present.
        if (f == null) {
            FragmentBuilder trs = getActivity().buildFragment(R.id.pdf_shell_content,
                    ((PDFReader) getActivity()).createFragment(OutlineFragment.class));

            trs.useReplace();
            trs.enableBackStack();
            trs.commit();
        } else {
            f.close();
        }
    }

    public void showSearch() {
        EventTracker2.getInstance().track(179);
        // Re-entering search is ignored. Otherwise the current selection is cleared before search
        // mode starts.
        if (EditorManager.getInstance().getCurrentMode() instanceof SearchPresenter) {
            return;
        }
        ReaderContext.getInstance().getEditor().getSelection().clear();
        EditorManager.getInstance().enterMode(new SearchPresenter());
    }

    public void showEditPanel() {
        EditorManager.getInstance().enterMode(new EditPanelComponent(false));
    }

    public void onConfigChanged(Configuration newConfig) {
        if (ObjectUtil.getReferent(dropDownRef) != null) {
            // The reference is cleared after dismissal, so a later config change finds nothing to
            // dismiss.
            dropDownRef.get().dismiss();
            dropDownRef = null;
        }
    }

    public void onDocumentOpened(String path) {
        // The task is queued on PendingTaskExecutor and given this view model.
        PendingTaskExecutor.getInstance().execute(new DocumentOpenedTask(this));
    }

    @Override
    public void onDocumentClosed() {

    }

    public void onMoreClicked(View v) {
        EventTracker2.getInstance().track(43);
        // The menu opens only when the fragment tagged with ToolBarFragment's simple name exists
        // and is visible. Otherwise the log records which of the two conditions failed.
        Fragment fragment = getActivity().getFragments().findByTag(ToolBarFragment.class.getSimpleName());
        if (fragment != null && fragment.isVisible()) {
            showMoreMenu(v);
        } else {
            Logger.error("TitleBarVM", "error, reason : fragment " + (fragment == null ? " is null " : " is inVisible"));
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Releases ToolBarHelper first, then disposes the ad controller if one exists.
        cn.norvavio.pdf.editor.shell.toolbar.ToolBarHelper.release();

        if (adManager != null) {
            adManager.dispose();
        }
    }
}
