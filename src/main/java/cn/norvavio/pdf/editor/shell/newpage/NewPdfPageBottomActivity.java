/*
 * Presents a bottom sheet with the ways to add a document: convert from a file, create a blank
 * PDF, scan, import from the gallery, open from cloud storage or pick through the system browser.
 * Most entries hide the sheet and post their navigation 200 ms later. Creating a blank PDF shows a
 * loading dialog, builds and saves a one-page PDF in the cache directory on a background task,
 * then returns to the main thread to open the save-path chooser with that file, or shows a failure
 * toast. A broadcast receiver, registered in onResume and removed in onPause, opens a loading
 * screen when the loading-start action arrives.
 */
package cn.norvavio.pdf.editor.shell.newpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.analytics.EventLogger;
import app.analytics.MainPageEvents;
import app.log.FileUtils;
import cn.norvavio.moffice.pdf.core.io.PDFDocumentSaver;
import cn.norvavio.moffice.pdf.core.io.SaveFileManager;
import cn.norvavio.moffice.pdf.core.shared.PDFModuleMgr;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.document.tooldocument.new_document.DocumentEventLogger;
import cn.norvavio.pdf.document.tooldocument.new_document.ToolDocumentActivity;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.arouter.service.IEditConfigService;
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity;
import cn.norvavio.pdf.share.util.AppIntentUtil;
import cn.norvavio.pdf.share.util.BroadcastUtils;
import cn.norvavio.pdf.share.util.RemoteSwitches;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.share.util.ResultCallback;
import cn.norvavio.pdf.share.util.ToastUtil;

import cloud.torranor.PelviBexManager;
import executor.TaskExecutor;
import exception.PdfBaseException;
import service.router.ServiceRouter;
import storage2.SafUtil;
import storage4.StoragePaths;
import com.alibaba.android.arouter.launcher.ARouter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.File;
import java.util.HashMap;

@Route(path = "/editor/newPdfPage/mainActivity")
public class NewPdfPageBottomActivity extends BaseBottomSheetActivity implements BroadcastUtils.BroadcastCallback {
    static {
        // Runs once when the class is loaded, before any instance builds a PDF; an initialisation
        // error is only printed.
        try {
            PDFModuleMgr modulemgr = new PDFModuleMgr();
            modulemgr.initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passed to PDFDocumentSaver so the save uses the "save_new_file" prefix and ".tmp" suffix for
     * its temporary file.
     */
    private SaveFileManager saveFileManager = new SaveFileManager.DefaultSaveFileManager() {
        @Override
        public String getTempPrefix() {
            return "save_new_file";
        }

        @Override
        public String getTempSuffix() {
            return ".tmp";
        }
    };
    /**
     * Non-null only between onResume and onPause.
     */
    private BroadcastReceiver receiver = null;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_bottom_sheet_new_page_layout;
    }

    @Override
    protected void contentLayout(final View rootView) {
        // Each time the sheet is laid out, the cache directory is created if missing or cleared if
        // present, so blank PDFs left by earlier runs are removed.
        File cacheDir = new File(StoragePaths.cacheDir);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        } else {
            FileUtils.deleteDir(StoragePaths.cacheDir);
        }
        //从文件转换入口
        View fromFile = rootView.findViewById(R.id.from_file_divide);
        View iv = rootView.findViewById(R.id.iv_from_file);
        fromFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hide is requested first and navigation is posted 200 ms later on the clicked
                // view.
                setState(BottomSheetBehavior.STATE_HIDDEN, true);
                v.postDelayed(() -> startToolDocument(), 200L);
                MainPageEvents.logMainPageClick("add_fromfile_btn");
                EventLogger.getInstance().logNewFileTypeClick("fromfile");
            }
        });
        // "convert_switch" is read with true as the default; the entry and its divider are shown
        // or hidden together.
        boolean openSwitch = PelviBexManager.getInstance().getValue("convert_switch", true);
        final View viewLine = rootView.findViewById(R.id.from_file_divide);
        if (openSwitch) {
            fromFile.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
        } else {
            fromFile.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }

        //新建文档
        View createNewPage = rootView.findViewById(R.id.new_page);
        createNewPage.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                MainPageEvents.logMainPageClick("add_new_btn");
                // createNewPdf returns at once after starting background work; this entry hides
                // the sheet with false, where the others pass true.
                createNewPdf(v);
                EventLogger.getInstance().logNewFileTypeClick("newpdf");
                //退出底部
                setState(BottomSheetBehavior.STATE_HIDDEN, false);
            }
        });

        //扫描
        View scanView = rootView.findViewById(R.id.scan);
        scanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainPageEvents.logMainPageClick("add_scan_btn");
                EventLogger.getInstance().logNewFileTypeClick("scan");
                scanDocument();
            }
        });
        // 屏蔽扫描增强入口宣传vip标签
        rootView.findViewById(R.id.scan_img_pay_vip).setVisibility(View.GONE);
        //从相册导入
        View importPicture = rootView.findViewById(R.id.import_pic);
        importPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainPageEvents.logMainPageClick("add_fromgallery_btn");
                EventLogger.getInstance().logNewFileTypeClick("album");
                setState(BottomSheetBehavior.STATE_HIDDEN, true);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The refer "main_add_photo" is one of the values SavePathChooseActivity
                        // treats as a main entry, so the whole extras bundle reaches its fragment.
                        ARouter.getInstance()
                                .build("/picture/scaner/AllPictureActivity")
                                .withString("pdf_refer", "main_add_photo")
                                .withBoolean("_to_pic_editor", true)
                                .withString("_from_pic_editor", "_from_pic_main")
                                .navigation(v.getContext());
                    }
                }, 200L);
            }
        });

        //从云存储导入
        View importCloud = rootView.findViewById(R.id.from_cloud);
        importCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainPageEvents.logMainPageClick("add_fromcloud_btn");
                setState(BottomSheetBehavior.STATE_HIDDEN, true);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IEditConfigService editConfigService = ServiceRouter.getInstance().getEditConfigService();
                        // When the service is absent, the click only hides the sheet.
                        if (editConfigService != null) {
                            editConfigService.openCloudDocument();
                        }
                    }
                }, 200L);
            }
        });

        //从本地浏览器
        View chooseFile = rootView.findViewById(R.id.from_browse);
        chooseFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainPageEvents.logMainPageClick("add_browse_btn");
                chooseFromBrowser("main_add_browse");
            }
        });
    }

    @Override
    public void onBroadcast(Context context, Intent intent) {
        // Only the loading-start action does anything; the progress and end actions are registered
        // but fall through to default.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        switch (action) {
            case "askw_broadcast_action_loading_start":
                ARouter.getInstance().build("/loading/activity/new/loading").navigation();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering in onPause limits broadcasts to the foreground; nulling the field lets
        // onResume register again.
        if (receiver != null) {
            BroadcastUtils.unregisterReceiver(this, receiver);
            receiver = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Screen id 22343 is logged on every resume.
        EventLogger.getInstance().showScreen(this, 22343);

        if (receiver == null) {
            receiver = BroadcastUtils.registerReceiver(this,
                    new String[]{
                            "askw_broadcast_action_loading_start",
                            "askw_broadcast_action_loading_progress",
                            "askw_broadcast_action_loading_end",
                    }, this);
        }
    }

    private void postCreateFailure(final View v) {
        // createBlankPdf runs on a TaskExecutor thread, so the failure UI is moved to the main
        // thread.
        runOnUiThread(() -> showCreateFailure(v));
    }

    private void showCreateFailure(View v) {
        // The loading dialog from createNewPdf is dismissed before the toast, and then the sheet
        // is hidden.
        dismissDialog();
        ToastUtil.show(v.getContext(), "\u65b0\u5efa\u6587\u6863\u5931\u8d25");
        setState(BottomSheetBehavior.STATE_HIDDEN, true);
    }

    private void createBlankPdf(String name, final View v) {
        long startTime = System.currentTimeMillis();
        PDFDocument pdfDocument = null;
        // The path is built by plain concatenation, so cacheDir's text must end with a separator;
        // any earlier file with the same name is deleted first.
        File outputFile = new File(StoragePaths.cacheDir + name + ".pdf");
        if (outputFile.exists()) {
            outputFile.delete();
        }
        try {
            // If creation throws, pdfDocument stays null, success stays false and the failure path
            // runs.
            pdfDocument = PDFDocument.newPDF();
        } catch (PdfBaseException e2) {
            e2.printStackTrace();
        }
        boolean success = false;
        if (pdfDocument != null) {
            // One page of 612 by 792 points, US Letter at 72 points per inch; marking it modified
            // gives saveIfModified a change to write.
            pdfDocument.newPage(612.0, 792.0);
            pdfDocument.setModified(true);
            success = new PDFDocumentSaver(pdfDocument).saveIfModified(outputFile.getAbsolutePath(), saveFileManager);
            // The document is released after the save whether or not it succeeded.
            pdfDocument.dispose();
            pdfDocument.closePDF();
        }
        if (success) {
            long endTime = System.currentTimeMillis();
            // The delay is at least 200 ms: 50 ms of work gives 200, 350 ms gives 350.
            long elaspedTime = (endTime - startTime);
            postOpenSavePathChooser(v, outputFile.getAbsolutePath(),
                    elaspedTime > 200 ? elaspedTime : 200);
        } else {
            postCreateFailure(v);
        }
    }

    private void openSavePathChooser(String path) {
        // The refer "main_add" is not in SavePathChooseActivity's main-entry set, so it builds its
        // fragment from refer and refer detail.
        dismissDialog();
        ARouter.getInstance()
                .build("/editor/newPdfPage/pathActivity")
                .withString("save_new_page_path", path)
                .withString("new_from_key", "newblankpage")
                .withString("pdf_refer", "main_add")
                .withString("pdf_refer_detail", "main_add_new")
                .navigation(NewPdfPageBottomActivity.this);
        setState(BottomSheetBehavior.STATE_HIDDEN, true);
    }

    private void createNewPdf(final View v) {
        // The loading dialog is shown on the main thread before the background task starts.
        showLoading(true,false);
        // The default name is resolved here and captured by the background lambda.
        final String defaultName = ResourceUtils.getString(R.string.pdf_name_untitled);
        TaskExecutor.execute(
                () -> createBlankPdf(defaultName, v)
        );
    }

    private void postOpenSavePathChooser(final View v, final String path, long delay) {
        // Posting on the view moves openSavePathChooser, which touches the UI, back to the main
        // thread.
        v.postDelayed(
                () -> openSavePathChooser(path),
                delay
        );
    }

    /**
     * 本地浏览器选择文件
     */
    private void chooseFromBrowser(String refer) {
        // The sheet is hidden whatever comes back; an empty result stops there, otherwise the
        // chosen value is passed as the path with the caller's refer as detail.
        SafUtil.requestFolderAccess(NewPdfPageBottomActivity.this, refer, null, new ResultCallback<String>() {
            @Override
            public void onResult(String s) {
                setState(BottomSheetBehavior.STATE_HIDDEN, true);
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                ARouter.getInstance().build("/editor/newPdfPage/pathActivity")
                        .withString("new_from_key", "frombrowse")
                        .withString("save_new_page_path", s)
                        .withString("pdf_refer", "main_add")
                        .withString("pdf_refer_detail", refer)
                        .navigation(NewPdfPageBottomActivity.this);
            }
        });
    }

    private void scanDocument() {
        setState(BottomSheetBehavior.STATE_HIDDEN, true);
        // A remote switch chooses the scanner: when it is on, an external app is launched through
        // a VIEW intent with a deep link, and if that launch returns false its store page is
        // opened instead.
        if (RemoteSwitches.INSTANCE.loadSwitches().getReader2Scanner()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("splash_intent_action", "android.intent.action.VIEW");
            if(!AppIntentUtil.launchApp(this, "android.intent.action.VIEW", "pdf.scanner.pro", "com.ixveno.pdf.editor.bootpage.splash.SplashActivity", params, Uri.parse("app://scanner.example/func/scan"))) {
                // The launch parameters are cleared so only the tracking parameters reach the
                // store page.
                params.clear();
                params.put("utm_source", "com.ixveno.pdf.editor");
                params.put("utm_medium", "main_add");
                AppIntentUtil.openAppStore(this, "pdf.scanner.pro", params);
            }
        } else {
            // The built-in picker opens with request code 3, scan_fragment 2 and refer
            // "main_add_scan", which SavePathChooseActivity treats as a main entry.
            ARouter.getInstance()
                    .build("/picture/scaner/ChoosePictureActivity")
                    .withInt("scan_fragment", 2)
                    .withString("pdf_refer", "main_add_scan")
                    .withBoolean("_allow_ins_ad", true)
                    .navigation(this, 3);
        }
    }

    private void startToolDocument(){
        // Opens the document tool list titled with the editor tool string, the all-documents label
        // and "main_add" as its entry.
        ToolDocumentActivity.startWithTitle(
                ResourceUtils.getString(R.string.public_pdf_tool_editor),
                R.string.home_all_documents,
                "main_add",
                DocumentEventLogger.getAllDocumentsSource());
    }
}
