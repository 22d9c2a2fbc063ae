/*
 * An activity that opens a PDF through the shared DocumentManager. Once the document is ready, it
 * routes to the tool named by the tool_document intent extra (1000 when absent), logs open events
 * and builds the share banner. onCreate hands the intent to PdfIntentLoader, whose onPathReady
 * either reloads into the existing setup or builds components, opens the path and queues this
 * Runnable as a pending task, which run() removes as its first step. The convert preview starts in
 * onActivityResult on result 1001: a PreviewConverter is built, the first pages are extracted by a
 * background ExtractWorker, and its messages return through handleMessage on a main-looper
 * Handler.
 */
package cn.norvavio.pdf.editor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import app.analytics.EventLogger;
import app.analytics.MainPageEvents;
import annotationsupport.AnnotationTaskQueue;
import app.annot.edit.AnnotationEditManager;
import app.reader.bars.ReaderBarManager;
import cloud.torranor.PelviBexManager;
import home.config.HomeStyleConfig;
import app.decor.DecorFactory;
import app.converter.ConversionFormats;
import crash.history.CrashHistoryManager;
import crash.history.CrashRecord;
import app.editor.EditorLauncher;
import executor.TaskExecutor;
import editor.factory.EditorFactory;
import app.fill.FillEditManager;
import app.guide.GuideDialogHelper;
import pdf.editor.util.PdfEditorHelper;
import app.pagelayout.PageLayoutCache;
import app.label.loader.PdfIntentLoader;
import annotation.ui2.AnnotationController;
import app.tools.MembershipUtils;
import merge.MergeFragment;
import app.nav.NavPage;
import app.nav.PageNavigator;
import pdf.reader.outline.OutlineStore;
import pagemanage.PageManageEntry;
import app.picture.edit.PictureEditorManager;
import app.base2.PluginRegistry;
import storage4.AppPrefs;
import app.preview2.PreviewPageLauncher;
import reader.ui.PreviewPageController;
import kotlin.Unit;
import app.pdf.session.DocumentManager;
import app.shell.OrientationHelper;
import app.shell.ReaderComponent;
import app.shell.ReaderManager;
import app.shell.ReaderThemeManager;
import pdf.render.state.PageStateManager;
import storage3.OfficePathManager;
import app.task.TaskRegistry;
import app.editor.ui.TextEditManager;
import app.thumbnail.PdfPageRenderer;
import app.tips.TipsProcessor;
import app.reader.tools.PageTouchTool;
import app.premium.LaunchTrialUtil;
import app.log.FileUtils;
import app.log.OptionalWrapper;
import util.StringUtils;
import viewer.PdfRenderViewAdapter;
import app.comment.VipPayConfig;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.document.common.db.controller.MergeReadingManager;
import cn.norvavio.pdf.document.preview.PreviewActionListener;
import cn.norvavio.pdf.document.preview.PreviewConfig;
import cn.norvavio.pdf.document.preview.PreviewConverter;
import cn.norvavio.pdf.document.preview.PreviewFileCacheKt;
import cn.norvavio.pdf.document.preview.PreviewStrategyUtilsKt;
import cn.norvavio.pdf.document.preview.server.PreviewTask;
import cn.norvavio.pdf.editor.shell.convert.ConvertStatusActivity;
import cn.norvavio.pdf.editor.shell.convert.extract.ExtractWorker;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.NativeEventBridge;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.NetworkUtil;
import cn.norvavio.pdf.share.util.WindowFlagHelper;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

@Route(path = "/reader/PDFReader")
public class PDFReader extends BasePDFReader implements Runnable, PDFDocument.ModifiedListener, ReaderThemeManager.ThemeListener, Handler.Callback {

    /**
     * Set from the intent by the ARouter injector. It is passed to DocumentManager, the guides,
     * events and pay routes.
     */
    @Autowired(name = "pdf_refer")
    public String refer;
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;
    /**
     * Created anew by each startExtract and set back to null by clearHandlerMessages, so it is
     * non-null only while an extraction may still post messages.
     */
    protected Handler handler;
    /**
     * The most recent worker, kept so that the converter's onExit can stop it; it is not cleared
     * when the worker ends.
     */
    protected ExtractWorker extractWorker;
    /**
     * Built by initShareDialog at the end of run(); ShareCallbackTask and onThemeChanged reach the
     * banner through it.
     */
    public TipsProcessor syncHelper;
    private PreviewConverter converter;
    /**
     * Comes from the convert_config extra of a 1001 result and limits how many pages
     * computeExtractPages picks.
     */
    private PreviewConfig convertConfig;
    private PreviewTask previewTask;

    /**
     * Moves the task to EXTRACT_COMMIT with a fresh timestamped output path and shows that state
     * on the converter's loading page. It then runs an ExtractWorker on TaskExecutor, passing the
     * document password and the pages to extract. converter and previewTask must already be set by
     * initConverter, or this throws.
     */
    private void startExtract() {
        this.previewTask.setTaskState(PreviewTask.TaskState.EXTRACT_COMMIT);
        this.previewTask.setExtractFilePath(buildExtractPath());
        PreviewTask.TaskState taskState = this.previewTask.getTaskState();
        Objects.requireNonNull(taskState);
        PreviewStrategyUtilsKt.dispatchState(taskState, this.converter.getLoadingPage());
        // The worker posts to this handler, so its messages reach handleMessage on the main
        // thread.
        this.handler = new Handler(Looper.getMainLooper(), this);
        ExtractWorker extractWorker = new ExtractWorker(this, this.handler, this.previewTask.getSrcFilePath(), DocumentManager.getInstance().getPassword(), computeExtractPages(), this.previewTask.getExtractFilePath());
        this.extractWorker = extractWorker;
        TaskExecutor.execute(extractWorker);
    }

    /**
     * Returns the 1-based numbers of the first pages to extract: at most 3 pages, or the config's
     * preview_page when that is from 1 to 3, and never more pages than the document has. Examples:
     * 10 pages with preview_page 2 give {1, 2}; 2 pages with no config give {1, 2}; a preview_page
     * of 5 or 0 is ignored and the limit stays 3.
     */
    private int[] computeExtractPages() {
        int pageCount = DocumentManager.getInstance().getPageCount();
        int maxPages = 3;
        PreviewConfig previewConfig = this.convertConfig;
        if (previewConfig != null) {
            int preview_page = previewConfig.getPreview_page();
            if (preview_page > 0 && preview_page <= 3) {
                maxPages = preview_page;
            }
        }
        int[] pages = pageCount < maxPages ? new int[pageCount] : new int[maxPages];
        // page numbers are 1-based
        for (int index = 0; index < pages.length; index++) {
            pages[index] = index + 1;
        }
        // The task stores the number chosen, which always equals the array length.
        this.previewTask.setExtractFileCount(pages.length);
        return pages;
    }

    /**
     * Passes the tool_document extra to DocumentManager as its edit mode. onCreate's loader calls
     * this before the first open and again in onFinished.
     */
    private void applyToolDocument() {
        DocumentManager.getInstance().setEditMode(getIntent().getIntExtra("tool_document", 1000));
    }

    /**
     * Builds the PreviewConverter for one conversion method. The PreviewTask for the source path
     * is created only on the first call, so later calls reuse its state and extract path. A null
     * password becomes an empty string and is passed for both password arguments. The listener
     * callbacks drive the rest of the flow.
     */
    private void initConverter(final String method) {
        String pwd;
        if (this.previewTask == null) {
            PreviewTask previewTask = new PreviewTask(DocumentManager.getInstance().getSourcePath());
            this.previewTask = previewTask;
            previewTask.setConverterEnter(PreviewTask.ConverterType.PDF_ENTER);
        }
        String password = DocumentManager.getInstance().getPassword();
        if (password == null) {
            pwd = "";
        } else {
            pwd = password;
        }
        this.converter = new PreviewConverter(this.previewTask, method, pwd, pwd, this, new PreviewActionListener() {
            @Override
            public void onLocalConvert() {
                // Runs only when the network check passes; the true argument asks the check to
                // notify the user when it fails. Valid cached output skips straight to the
                // preview, and anything else extracts again.
                if (NetworkUtil.checkNetworkAndNotify(PDFReader.this, true)) {
                    if (PDFReader.this.checkConvertFiles(method)) {
                        PDFReader.this.onPreviewReady(method);
                    } else {
                        PDFReader.this.startExtract();
                    }
                }
            }

            @Override
            public void onRetry() {
                // Opens the VIP pay route with origin edit_convert_submit and function convert.
                new VipPayConfig.VipRouteBuilder().withOrigin("edit_convert_submit").withFuncType("convert").navigateFromActivity(PDFReader.this);
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onShowDetail() {
                PDFReader.this.postConvertTask(method);
            }

            @Override
            public void onExit() {
                // Stops the last worker, if one was ever created.
                if (PDFReader.this.extractWorker != null) {
                    PDFReader.this.extractWorker.stop();
                }
            }
        });
    }

    /**
     * Tells whether cached preview output can be reused. The cached path list must be non-empty,
     * every listed file must exist, and at least one file name must contain the method's office
     * extension. For example, two existing files, one of whose names contains that extension, give
     * true. A single missing file returns false at once, even after a match.
     */
    private boolean checkConvertFiles(String method) {
        List<String> pathList = PreviewFileCacheKt.getPathList();
        if (pathList == null || pathList.isEmpty()) {
            return false;
        }
        String officeExtension = ConversionFormats.officeExtension(method);
        boolean found = false;
        for (String path : pathList) {
            if (!FileUtils.fileExists(path)) {
                return false;
            }
            // After the first match only existence is still checked for the remaining paths.
            if (!found) {
                found = StringUtils.getFileName(path).contains(officeExtension);
            }
        }
        return found;
    }

    /**
     * Drains and drops the extraction handler, then calls the converter's openDocument with an
     * empty string. handleMessage schedules this 500 ms after a what=3 message.
     */
    private void resetPreviewState() {
        clearHandlerMessages();
        this.converter.openDocument("");
    }

    /**
     * Callback for runScannerCheck; the boolean result is discarded.
     */
    private static void ignoreResult(boolean result) {
    }

    /**
     * Gives the render view a new PageTouchTool. onDocumentOpened uses this method and run() uses
     * the identical attachMenuUtilAfterRun, so the later call replaces the earlier tool.
     */
    private static void attachMenuUtil(PDFRenderView renderView) {
        renderView.setMenuUtil(new PageTouchTool(renderView));
    }

    /**
     * Shows MergeFragment in pdf_shell_content, reusing an instance found by class before creating
     * one. Reached from tool code 1014 after a 200 ms delay.
     */
    private void showShellFragment() {
        Fragment fragment = findFragment(MergeFragment.class);
        if (fragment == null) {
            fragment = instantiateFragment(MergeFragment.class);
        }
        replaceFragment(R.id.pdf_shell_content, fragment);
    }

    private static void attachMenuUtilAfterRun(PDFRenderView renderView) {
        renderView.setMenuUtil(new PageTouchTool(renderView));
    }

    /**
     * Preview-page callback that opens the convert pay route from the reader PdfEditorHelper
     * returns, and returns null where a Kotlin Unit is expected.
     */
    private static Unit submitEditConvert() {
        new VipPayConfig.VipRouteBuilder().withOrigin("edit_convert_submit").withFuncType("convert").navigateFromActivity(PdfEditorHelper.getReader());
        return null;
    }

    /**
     * Runs PdfPageRenderer.generate on the open document and its file path. It is skipped when the
     * home style's showType is s1 or when no document or open file is available. finish calls it
     * before the preview directory is deleted.
     */
    private void runScannerCheck() {
        if (PelviBexManager.getInstance().getConfig(HomeStyleConfig.class).showType().equals("s1")) {
            return;
        }
        PDFDocument document = DocumentManager.getInstance().getDocument();
        if (document == null) {
            return;
        }
        File openFile = DocumentManager.getInstance().getOpenFile();
        if (openFile == null) {
            return;
        }
        new PdfPageRenderer().generate(result -> ignoreResult(result), document, openFile.getPath());
    }

    /**
     * Removes queued messages with what values 1 to 4 and drops the handler, so no queued progress
     * or reset message runs afterwards. It does nothing when no extraction was started.
     */
    private void clearHandlerMessages() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeMessages(1);
            this.handler.removeMessages(2);
            this.handler.removeMessages(3);
            this.handler.removeMessages(4);
            this.handler = null;
        }
    }

    /**
     * Opens the screen for a tool_document code. The codes are 1000 for the preview page, 1002 for
     * the editor, 1007 for page manage, 1008 for fill mode, 1010 to start editing, 1011 for auto
     * fill, 1012 for the convert page, 1013 for annotate mode, 1014 for the merge shell, and 1015
     * and 1016 for page-manage variants. An unlisted code returns before showToolGuide; every
     * handled code reaches it. onDocumentOpened and run() both call this method.
     */
    private void handleToolAction(int toolType) {
        if (toolType != 1000) {
            if (toolType != 1002) {
                if (toolType != 1007) {
                    if (toolType != 1008) {
                        switch (toolType) {
                            case 1010:
                                EditorLauncher.getInstance().startEditing();
                                break;
                            case 1011:
                                EditorLauncher.getInstance().openFillModeAuto();
                                break;
                            case 1012:
                                EditorLauncher.getInstance().openConvertPage(this.refer, this.referDetail, true);
                                break;
                            case 1013:
                                EditorLauncher.getInstance().openAnnotateMode();
                                break;
                            case 1014:
                                // For 1014, the document becomes read-only and all merge reading
                                // records are replaced by this file alone, keyed by the hash of
                                // its path.
                                DocumentManager.getInstance().setReadOnly(true);
                                File openFile = DocumentManager.getInstance().getOpenFile();
                                MergeReadingManager.removeAllReadingRecord();
                                MergeReadingManager.putReadingRecordsToMerge(openFile.getPath().hashCode(), openFile.getName(), openFile.getPath(), DocumentManager.getInstance().getPassword());
                                // Removing the extra makes any later read fall back to 1000, so a
                                // second pass through this method pushes the preview page instead
                                // of reopening the shell.
                                getIntent().removeExtra("tool_document");
                                // The fragment swap is posted to the main thread 200 ms later.
                                MainThreadHandler.getInstance().postDelayed(new Runnable() {
                                    @Override
                                    public final void run() {
                                        PDFReader.this.showShellFragment();
                                    }
                                }, 200L);
                                break;
                            case 1015:
                                // As with 1014, removing the extra stops a later pass from pushing
                                // page manage again; the same holds for 1016.
                                getIntent().removeExtra("tool_document");
                                PageNavigator.getInstance().pushPage(new PageManageEntry(true, true, false));
                                break;
                            case 1016:
                                getIntent().removeExtra("tool_document");
                                PageNavigator.getInstance().pushPage(new PageManageEntry(true, false, true));
                                break;
                            default:
                                return;
                        }
                    } else {
                        EditorLauncher.getInstance().openFillMode();
                    }
                } else {
                    PageNavigator.getInstance().pushPage(new PageManageEntry(true, false, false));
                }
            } else {
                EditorLauncher.getInstance().openEditorAndDispatch(null);
            }
        } else {
            PageNavigator.getInstance().pushPage(new PreviewPageController());
        }
        showToolGuide(toolType);
    }

    /**
     * Logs the tool open event and then the document stats. fromNewIntent is true only on
     * onCreate's reload path.
     */
    private void trackToolOpen(int toolType, boolean fromNewIntent) {
        reportToolEvent(toolType, fromNewIntent);
        reportDocumentStats();
    }

    /**
     * Maps the tool code to the event's tool name by this switch alone. Codes 1004 and 1014 to
     * 1016, and any other unlisted code, log as reader.
     */
    private void reportToolEvent(int toolType, boolean fromNewIntent) {
        String tool;
        switch (toolType) {
            case 1000:
                tool = "reader";
                break;
            case 1001:
                tool = "search";
                break;
            case 1002:
                tool = "edit";
                break;
            case 1003:
                tool = "picture_editor";
                break;
            case 1004:
            default:
                tool = "reader";
                break;
            case 1005:
                tool = "text_editor_guide";
                break;
            case 1006:
                tool = "text_box";
                break;
            case 1007:
                tool = "page_adjust";
                break;
            case 1008:
                tool = "fill";
                break;
            case 1009:
                tool = "reader_close_ad";
                break;
            case 1010:
                tool = "annotate";
                break;
            case 1011:
                tool = "sign";
                break;
            case 1012:
                tool = "convert";
                break;
            case 1013:
                tool = "page_manager";
                break;
        }
        // The fromNewIntent flag is sent as the string true or false, together with the source md5
        // and the encoded source path.
        MainPageEvents.logFileOpen(this.refer, this.referDetail, tool, DocumentManager.getInstance().getSourceMd5(), DocumentManager.getInstance().getEncodedSourcePath(), fromNewIntent ? "true" : "false");
    }

    /**
     * Logs the file name, page count, scanner flag, byte length and md5, but only for a valid
     * document when reopened is false and a source file exists. A null document counts as not
     * scanned.
     */
    private void reportDocumentStats() {
        if (DocumentManager.getInstance().isDocumentValid() && !this.reopened) {
            File sourceFile = DocumentManager.getInstance().getSourceFile();
            if (sourceFile == null) {
                return;
            }
            EventLogger.getInstance().logDocumentInfo(sourceFile.getName(), DocumentManager.getInstance().getPageCount(), OptionalWrapper.ofNullable(DocumentManager.getInstance().getDocument()).map(PDFDocument::isScanner).orElse(Boolean.FALSE), sourceFile.length(), DocumentManager.getInstance().getSourceMd5());
        }
    }

    /**
     * Only while DocumentManager is restoring: copies a non-zero mode from the current or first
     * crash record into AnnotationTaskQueue. A mode of 0 or no record changes nothing.
     */
    private void syncDocumentProgress() {
        if (DocumentManager.getInstance().isRestoring()) {
            CrashRecord currentOrFirst = CrashHistoryManager.getInstance().getCurrentOrFirst();
            if (currentOrFirst != null && currentOrFirst.getMode() != 0) {
                AnnotationTaskQueue.getInstance().setMode(currentOrFirst.getMode());
                return;
            }
            return;
        }
    }

    /**
     * Shows the guide for 1002 edit, 1008 fillform, 1010 annotate and 1011 sign, each only when
     * isGuideShown returns true for that key. Other codes show no guide.
     */
    private void showToolGuide(int toolType) {
        if (toolType != 1002) {
            if (toolType != 1008) {
                if (toolType == 1010) {
                    if (GuideDialogHelper.isGuideShown(this, "annotate")) {
                        GuideDialogHelper.showGuide(this, this.refer, "annotate", null);
                    }
                } else if (toolType == 1011 && GuideDialogHelper.isGuideShown(this, "sign")) {
                    GuideDialogHelper.showGuide(this, this.refer, "sign", null);
                }
            } else if (GuideDialogHelper.isGuideShown(this, "fillform")) {
                GuideDialogHelper.showGuide(this, this.refer, "fillform", null);
            }
        } else if (GuideDialogHelper.isGuideShown(this, "edit")) {
            GuideDialogHelper.showGuide(this, this.refer, "edit", null);
        }
    }

    /**
     * Reached from a 1001 activity result. It finishes at once from a cached preview, or else
     * extracts the first pages.
     */
    private void startConvertFlow(String method) {
        initConverter(method);
        if (this.converter.isPreviewCached()) {
            this.converter.completePreviewWithoutConvert();
        } else {
            startExtract();
        }
    }

    /**
     * Used when the cached converted files pass checkConvertFiles. It deletes the extract file,
     * marks the task PREVIEW_FINISHED, passes code 10 to reportError on the loading page and
     * pushes the preview page.
     */
    private void onPreviewReady(String method) {
        PreviewFileCacheKt.deleteFile(this.previewTask.getExtractFilePath());
        this.previewTask.setTaskState(PreviewTask.TaskState.PREVIEW_FINISHED);
        PreviewStrategyUtilsKt.reportError(this.converter.getLoadingPage(), 10, null);
        postConvertTask(method);
    }

    /**
     * The pushed page gets submitEditConvert as its callback, so its pay action opens the convert
     * VIP route.
     */
    private void postConvertTask(final String method) {
        PageNavigator.getInstance().pushPage(new PreviewPageLauncher(method, () -> submitEditConvert()));
    }

    /**
     * Only a banner that is showing is updated, using AnnotationTaskQueue's special-type flag as
     * night mode.
     */
    @Override
    public void onThemeChanged() {
        TipsProcessor tipsProcessor = this.syncHelper;
        if (tipsProcessor != null && tipsProcessor.isBannerShowing()) {
            this.syncHelper.setNightMode(AnnotationTaskQueue.getInstance().isSpecialType());
        }
    }

    /**
     * Builds root + extract + separator + source base name + _yyyyMMdd_HHmmss + .pdf, creating the
     * directory if it is missing. For example, source report.pdf gives extract/report_ followed by
     * the current date and time, then .pdf. The root path is joined to extract with no separator
     * of its own, and two calls in the same second yield the same path.
     */
    protected String buildExtractPath() {
        String dir = OfficePathManager.getWpsRootPath() + "extract";
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir + File.separator + StringUtils.getBaseName(this.previewTask.getSrcFilePath()) + new SimpleDateFormat("_yyyyMMdd_HHmmss").format(new Date()) + ".pdf";
    }

    /**
     * Creates and initializes the TipsProcessor with the current special-type flag, then loads it
     * with an empty Bundle. ShareCallback shows the banner with that same Bundle when the load
     * result is true. run() calls this each time, replacing syncHelper.
     */
    public void initShareDialog(Activity activity) {
        TipsProcessor tipsProcessor = new TipsProcessor(activity, AnnotationTaskQueue.getInstance().isSpecialType());
        this.syncHelper = tipsProcessor;
        tipsProcessor.init();
        Bundle bundle = new Bundle();
        this.syncHelper.load(bundle, new ShareCallback(this, bundle));
    }

    /**
     * Removes the page listener that initComponents added, before the base class releases.
     */
    @Override
    protected void releaseComponents() {
        PageStateManager.getInstance().removePageListener(AttachedViewManager.getInstance());
        super.releaseComponents();
    }

    /**
     * Runs the scanner check and deletes the PDF_ENTER preview directory before the base finish.
     * onCreate's loader also calls this when the intent is invalid.
     */
    @Override
    public void finish() {
        runScannerCheck();
        PreviewFileCacheKt.deletePreviewDir(PreviewTask.ConverterType.PDF_ENTER);
        super.finish();
    }

    @Override
    public ReaderComponent getReaderComponent() {
        return ReaderManager.getInstance().getComponent();
    }

    /**
     * Handles the extraction worker's messages and returns false in every case. what 1 carries
     * progress as arg1 out of arg2, shown as a whole percent; for example, arg1 1 and arg2 3 give
     * 100 / 3 = 33. what 3 resets the preview 500 ms later. Other values are ignored, and arg2
     * must be non-zero for a what 1 message.
     */
    @Override
    public boolean handleMessage(Message message) {
        int what = message.what;
        if (what != 1) {
            if (what == 3) {
                MainThreadHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        PDFReader.this.resetPreviewState();
                    }
                }, 500L);
            }
        } else {
            int progress = (message.arg1 * 100) / message.arg2;
            PreviewTask.TaskState taskState = this.previewTask.getTaskState();
            Objects.requireNonNull(taskState);
            PreviewStrategyUtilsKt.notifyStateProgress(taskState, progress, this.converter.getLoadingPage());
        }
        return false;
    }

    /**
     * After the base setup, gives the render view its controller factory, adds the page listener
     * that releaseComponents removes, registers for theme changes and attaches each manager to
     * this activity.
     */
    @Override
    protected void initComponents() {
        super.initComponents();
        getReaderComponent().getRenderView().setControllerFactory(new PdfRenderViewAdapter(getReaderComponent().getRenderView()));
        PageStateManager.getInstance().addPageListener(AttachedViewManager.getInstance());
        ReaderThemeManager.getInstance().attach(this);
        ReaderThemeManager.getInstance().addListener(this);
        AttachedViewManager.getInstance().attach(this);
        PageLayoutCache.getInstance().attach(this);
        AnnotationController.getInstance().attach(this);
        PictureEditorManager.getInstance().attach(this);
        TextEditManager.getInstance().attach(this);
        DecorFactory.getInstance().addFactory(new EditorFactory(getReaderComponent().getRenderView()));
        OutlineStore.getInstance().attach(this);
        AnnotationEditManager.getInstance().attach(this);
        EditorLauncher.getInstance().attach(this);
        OrientationHelper.getInstance().attach(this);
    }

    /**
     * Stores the refer details, then logs and routes by the tool_document extra, or pushes the
     * preview page when there is no intent. It queues this Runnable as a pending task and attaches
     * the touch tool when a render view exists.
     */
    @Override
    protected void onDocumentOpened() {
        super.onDocumentOpened();
        DocumentManager.getInstance().setSourceType(this.refer);
        DocumentManager.getInstance().setSourceDetail(this.referDetail);
        Intent intent = getIntent();
        if (intent != null) {
            int intExtra = intent.getIntExtra("tool_document", 1000);
            trackToolOpen(intExtra, false);
            handleToolAction(intExtra);
        } else {
            PageNavigator.getInstance().pushPage(new PreviewPageController());
        }
        DocumentManager.getInstance().addPendingTask(this);
        OptionalWrapper.ofNullable(getReaderComponent().getRenderView()).ifPresent(view -> attachMenuUtil(view));
    }

    @Override
    public void openDocument(String path) {
        // Base opening runs first, and the refer details are stored afterwards, as at first open.
        super.openDocument(path);
        DocumentManager.getInstance().setSourceType(this.refer);
        DocumentManager.getInstance().setSourceDetail(this.referDetail);
        // As at the first open, run() sets the reader up (the page's touch menu, fill & sign) for the new document.
        DocumentManager.getInstance().addPendingTask(this);
        // The path is opened with a null second argument, as in onCreate.
        DocumentManager.getInstance().open(path, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 10002 with RESULT_OK (-1) opens the edit pay route unless an upgrade is needed.
        // The 10087 and 1001 branches test resultCode, not requestCode.
        if (requestCode == 10002) {
            if (resultCode == -1 && !MembershipUtils.needsUpgrade()) {
                new VipPayConfig.VipRouteBuilder().withOrigin("edit_submit").withFuncType("edit").navigateFromActivity(this);
            }
        } else if (resultCode == 10087) {
            NavPage currentPage = PageNavigator.getInstance().currentPage();
            // Duration 1012 marks a convert preview page, which makes the cast to
            // PreviewPageLauncher below hold. The page is popped before ConvertStatusActivity
            // starts for its file.
            if (currentPage != null && currentPage.getDuration() == 1012) {
                PageNavigator.getInstance().requestBack(false);
                ConvertStatusActivity.checkDuplicateAndStart(this, ((PreviewPageLauncher) currentPage).getFilePath(), DocumentManager.getInstance().getSourcePath(), this.refer, this.referDetail);
                return;
            }
        } else if (resultCode == 1001) {
            // A 1001 result without data is ignored. Otherwise convert_config may be null, in
            // which case computeExtractPages keeps its limit of 3.
            if (intent == null) {
                return;
            }
            this.convertConfig = (PreviewConfig) intent.getSerializableExtra("convert_config");
            startConvertFlow(intent.getStringExtra("convert_method_key"));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The window style is reapplied after each configuration change, as in onCreate and
        // onResume.
        WindowFlagHelper.getInstance().applyWindowStyle(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // onPathReady takes one of two paths. When reopened is set or a document is already
        // loaded, the path reloads into the existing setup and only the open event is logged, with
        // fromNewIntent true. Otherwise components are released if the secondary plugin is active,
        // built again, the preview page is pushed and the document is opened with this Runnable
        // queued, after which the PDF_ENTER preview directory is deleted.
        PdfIntentLoader.getInstance().load(getIntent(), new PdfIntentLoader.LoadCallback() {
            @Override
            public void onPathReady(String path) {
                if (PDFReader.this.reopened || DocumentManager.getInstance().getDocument() != null) {
                    PDFReader.this.reloadDocument(path);
                    Intent intent = PDFReader.this.getIntent();
                    if (intent != null) {
                        int intExtra = intent.getIntExtra("tool_document", 1000);
                        PDFReader.this.trackToolOpen(intExtra, true);
                        return;
                    }
                    return;
                }
                if (PluginRegistry.getInstance().isSecondaryActive()) {
                    PDFReader.this.releaseComponents();
                }
                PDFReader.this.initComponents();
                PDFReader.this.initViews();
                PDFReader.this.applyToolDocument();
                DocumentManager.getInstance().setSourceType(PDFReader.this.refer);
                DocumentManager.getInstance().setSourceDetail(PDFReader.this.referDetail);
                PageNavigator.getInstance().pushPage(new PreviewPageController());
                DocumentManager.getInstance().addPendingTask(PDFReader.this);
                DocumentManager.getInstance().open(path, null);
                PreviewFileCacheKt.deletePreviewDir(PreviewTask.ConverterType.PDF_ENTER);
            }

            @Override
            public void onStart() {
                PDFReader.this.showLoadingDialog(false);
            }

            @Override
            public void onInvalid() {
                PDFReader.this.finish();
            }

            @Override
            public void onFinished() {
                // The edit mode is applied again here, so it holds whichever branch onPathReady
                // took.
                PDFReader.this.applyToolDocument();
                PDFReader.this.dismissDialog();
            }
        });
        WindowFlagHelper.getInstance().applyWindowStyle(this);
        NativeEventBridge.reportEvent("pdf_reader");
    }

    @Override
    protected void onDestroy() {
        // The banner is dismissed before the base teardown.
        TipsProcessor tipsProcessor = this.syncHelper;
        if (tipsProcessor != null) {
            tipsProcessor.dismissBanner();
        }
        super.onDestroy();
    }

    /**
     * The reader component gets the key first. The activity's default handling runs only when
     * there is no component or the component returns false, and onKeyUp follows the same rule.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return (getReaderComponent() != null && getReaderComponent().onKeyDown(keyCode, keyEvent)) || super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        return (getReaderComponent() != null && getReaderComponent().onKeyUp(keyCode, keyEvent)) || super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WindowFlagHelper.getInstance().applyWindowStyle(this);
        // Logs a screen view with id 22351 on each resume.
        EventLogger.getInstance().showScreen(this, 22351);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    /**
     * Pending-task body. It first unqueues itself, then sets the annotation author on a valid
     * document, creates the bar controller only if none exists, marks the guide shown and replaces
     * the touch tool. With an intent present, it restores the crash mode, logs and routes the tool
     * again, attaches the fill and document listeners and tags the render view with refer. It ends
     * by scrolling by the status bar height and building a new share banner.
     */
    @Override
    public void run() {
        DocumentManager.getInstance().removePendingTask(this);
        if (DocumentManager.getInstance().getDocument() != null && DocumentManager.getInstance().getDocument().isValid()) {
            String accountName = AppPreferences.getInstance().getAccountName();
            DocumentManager.getInstance().getDocument().setAnnotationAuthor(accountName);
        }
        if (ReaderBarManager.getInstance().getController() == null) {
            ReaderBarManager.getInstance().createController();
        }
        AppPrefs.guideShown = true;
        OptionalWrapper.ofNullable(getReaderComponent().getRenderView()).ifPresent(view -> attachMenuUtilAfterRun(view));
        Intent intent = getIntent();
        if (intent != null) {
            int intExtra = intent.getIntExtra("tool_document", 1000);
            syncDocumentProgress();
            trackToolOpen(intExtra, false);
            handleToolAction(intExtra);
            FillEditManager.getInstance().attach(this);
            DocumentManager.getInstance().attach(this);
            DocumentManager.getInstance().addModifiedListener(this);
            getReaderComponent().getRenderView().setPageRefer(this.refer);
        }
        LaunchTrialUtil.setLaunchSource(this.refer);
        // Scrolls the view vertically by the status bar height, and not horizontally.
        getReaderComponent().getRenderView().getScrollMgr().scrollBy(0.0f, DisplayUtil.getStatusBarHeight(this));
        initShareDialog(this);
    }

    @Override
    public void onFirstModified() {
    }

    /**
     * Whenever a source file exists, whether modified is true or false, this sets tipsShown and
     * removes that file's TaskRegistry entry.
     */
    @Override
    public void onModifiedChanged(boolean modified) {
        if (DocumentManager.getInstance().getSourceFile() != null) {
            AppPrefs.tipsShown = true;
            TaskRegistry.getInstance().removeEntry(DocumentManager.getInstance().getSourceFile());
        }
    }
}
