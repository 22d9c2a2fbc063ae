/*
 * Screen behind a file conversion request that validates the file and then either shows the
 * converting dialog or opens the PDF for preview. initView reads the method, file path and flags
 * from the intent, rejects missing or oversized files, and wires the view model and its LiveData.
 * initData then uses the fields set there to choose a path: reroute to the main activity, open the
 * PDF and return it, or check mobile traffic and show the dialog. Static entry points check the
 * database for an existing conversion of the same file and method before navigating here.
 */
package cn.norvavio.pdf.editor.shell.convert;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import config.ConvertStatistics;
import app.context.ContextHolder;
import app.converter.ConverterHelper;
import app.analytics.ConvertEvents;
import app.analytics.EventLogger;
import app.dialog.PdfPasswordDialog;
import app.log.FileUtils;
import app.log.Logger;
import app.log.OptionalWrapper;
import settings.TemporaryPrefs;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.DateUtils;
import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.PdfUtils;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import convert.ConvertManager;
import convert.ConvertStatusDialog;
import convert.ConvertStatusViewModel;
import convert.ConvertTipBean;

import converter.Converter;
import converter.Level;

import java.io.File;

import com.alibaba.android.arouter.launcher.ARouter;

import pdf.converter.mobile.MobileTrafficHelper;
import pdf.document.DocumentManager;
import pdf.open.OpenFileController;

/**
 * Reached by this ARouter path from realJump; refer and referDetail below are filled by the
 * generated injector.
 */
@Route(path = "/editor/tool/convert/statusActivity")
public class ConvertStatusActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ConvertStatusActivity.class.getSimpleName();

    @Autowired(name = "pdf_refer")
    public String refer;
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;
    private ConvertStatusViewModel viewModel;
    private File sourceFile;
    private String convertMethod;
    private String fileName;
    /**
     * Read from convert_task_key; -1 when the intent has no task id.
     */
    private int taskId;

    private boolean mayHavePassword = false;
    private boolean needPreview = false;
    private ConvertStatusDialog convertingDialog;

    /**
     * Begins a "page_show" event and records each reason the screen closes early.
     */
    private final ConvertStatistics.Stat eventLogger = new ConvertStatistics.Stat();

    /**
     * Relies on initView having run: it reads sourceFile, taskId and needPreview from there, and
     * sourceFile is null if initView returned before setting it.
     */
    @Override
    protected void initData() {
        if (getIntent() == null) {
            eventLogger.begin("page_show");
            eventLogger.fail("page_show", "intent is null");
            finish();
            return;
        }
        // If the main activity is gone, the task id and file path are handed to a fresh main
        // activity instead; completion() resolves the route's destination class so a plain Intent
        // can be built, and NEW_TASK is added because the base context is used to start it.
        if (((BaseApplication) ContextHolder.getApplication()).isMainDestroy()) {
            Postcard postcard = ARouter.getInstance()
                    .build("/main/MainActivity")
                    .withInt("convert_task_key", taskId)
                    .withString("convert_file_key", sourceFile.getAbsolutePath());
            LogisticsCenter.completion(postcard);
            Intent intent = new Intent(getBaseContext(), postcard.getDestination());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(postcard.getExtras());
            startActivity(intent);
            finish();
            return;
        }

        if (needPreview) {
            convertAndReturn();
        } else {
            checkTrafficThenStart();
        }
    }

    private void dismissConvertingDialog() {
        if (convertingDialog != null && convertingDialog.isShowing()) {
            convertingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The traffic dialog appears only when mobile traffic is not yet allowed and a mobile network
     * is available; otherwise the dialog opens at once.
     */
    private void checkTrafficThenStart() {
        final Application application = this.getApplication();
        if (!MobileTrafficHelper.isMobileTrafficAllowed(application) && MobileTrafficHelper.isMobileNetworkAvailable(application)) {
            MobileTrafficHelper.MobileTrafficListener callback = new MobileTrafficHelper.MobileTrafficListener() {
                @Override
                public void onChoice(boolean allow) {
                    // Declining closes the screen and records the reason; accepting continues to
                    // the converting dialog.
                    if (allow) {
                        showConvertingPopup();
                    } else {
                        eventLogger.fail("page_show", "mobile traffic");
                        finish();
                    }
                }
            };
            MobileTrafficHelper.showMobileTrafficDialog(this, callback, viewModel, viewModel);
        } else {
            showConvertingPopup();
        }
    }

    private void convertAndReturn() {
        // Preview path: opens the PDF (password prompt included) and returns it instead of
        // converting here.
        DocumentManager.getInstance().openPdfFile(sourceFile.getAbsolutePath(), null, this, false, new OpenFileController.OpenFileListener() {
            @Override
            public void onError(@Level int i) {
                // Code 166 is treated as a wrong password: only a toast is shown and the screen
                // stays open; any other code closes the password dialog and finishes.
                if (i == 166) {
                    ToastUtil.show(ConvertStatusActivity.this, ResourceUtils.getString2(R.string.pdf_converter_error_tip_file_pd_wrong));
                } else {
                    PdfPasswordDialog.dismiss();
                    finish();
                }
            }

            @Override
            public void onOpened(PDFDocument pdfDocument) {
                Intent intent = new Intent();
                intent.putExtra("_converter_path", pdfDocument.getFile().getAbsolutePath());
                intent.putExtra("convert_password", pdfDocument.getNativeUserPassword());
                intent.putExtra("convert_method_key", convertMethod);
                // Sends back the opened file path, its user password and the method under result
                // code 1001, so the caller can start the conversion itself.
                setResult(1001, intent);
                finish();
            }
        }, false);
    }

    private void showConvertingPopup() {
        // viewModel is null when initView returned early, so nothing is shown.
        if (viewModel == null) {
            return;
        }
        // With a method set and a task already running, no dialog is shown and the screen waits
        // for the task to report.
        if (!TextUtils.isEmpty(convertMethod) && ConvertManager.getInstance().hasRunningTask()) {
            eventLogger.fail("page_show", "has task");
            waitForConversion();
            return;
        }
        convertingDialog = new ConvertStatusDialog(this, viewModel);
        convertingDialog.setEntrance(refer);
        convertingDialog.setSubtitle(referDetail);
        convertingDialog.setCanceledOnTouchOutside(false);
        convertingDialog.setOnShowListener(viewModel);
        convertingDialog.setOnDismissListener(viewModel);
        convertingDialog.show();
        // The size is passed as null when sourceFile is missing.
        ConvertEvents.logConvertShowBrief("converting_popup_page", sourceFile != null ? sourceFile.length() : null, refer);
    }

    /**
     * Hands a listener to the view model's task; start and cancel show the tip and close the
     * screen, and other errors record feedback and close it.
     */
    private void waitForConversion() {
        Converter.ConverterAdapter listener = new Converter.ConverterAdapter() {
            @Override
            public void onStart() {
                super.onStart();
                showConvertTip();
                finish();
            }

            @Override
            public void onError(Converter.ConvertError error) {
                super.onError(error);
                int errorCode = error.getErrorCode();
                // password errors: show the hint and wait for the task again
                if (errorCode == 166 ||
                        errorCode == 167 ||
                        errorCode == 177) {
                    MainThreadHandler
                            .getInstance()
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(ConvertStatusActivity.this, R.string.pdf_converter_error_tip_file_pd_wrong);
                                    waitForConversion();
                                }
                            }, 200L);
                } else {
                    TemporaryPrefs.saveMainFeedbackShow(ConvertStatusActivity.this, "convert_failed");
                    finish();
                }
            }

            @Override
            public void onCancel() {
                showConvertTip();
                finish();
            }
        };
        viewModel.startTask(this, listener);
    }

    /**
     * The 200 ms delay lets the finish() that follows each call go through, so the tip attaches to
     * whichever activity is current then. Only the first time is the compact tip shown (and the
     * flag saved); after that a short toast replaces it.
     */
    private void showConvertTip() {
        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity act = ContextHolder.getCurrentActivity();
                if (act == null) {
                    return;
                }
                if (!TemporaryPrefs.isConvertTipShown(act)) {
                    TemporaryPrefs.setConvertTipShown(act, true);
                    ConvertTipBean bean = new ConvertTipBean(-1, R.drawable.read_file_state_icon_bell, fileName, sourceFile != null ? sourceFile.length() : null, ResourceUtils.getString2(R.string.conversion_tip), refer);
                    ConvertTipView.showCompact(act, bean);
                } else {
                    ToastUtil.show(act, R.string.convert_add_tip);
                }
            }
        }, 200L);
    }

    /**
     * "pdf2pic" goes through ConverterHelper; every other method routes to this activity with the
     * extras that initView and the autowired injector read.
     */
    static void realJump(Context ctx, String convertMethod, String filePath, String refer, String referDetail) {
        Logger.log(TAG, "realJump method :" + convertMethod);
        if ("pdf2pic".equals(convertMethod)) {
            ConverterHelper.navigateToConvert(ctx, convertMethod, filePath, refer, referDetail);
        } else {
            ARouter.getInstance().build("/editor/tool/convert/statusActivity")
                    .withString("convert_method_key", convertMethod)
                    .withString("convert_file_key", filePath)
                    .withString("pdf_refer", refer)
                    .withString("pdf_refer_detail", referDetail)
                    .navigation(ctx);
        }
    }

    /**
     * The query runs through DatabaseManager, and its forResult either warns about an existing
     * record or calls realJump.
     */
    public static void checkDuplicateAndStart(Activity act, String convertMethod, String filePath, String refer, final String referDetail) {
        DatabaseManager.getInstance().submitTask(new ExistingTaskQuery(filePath, convertMethod, act, refer, referDetail));
    }

    /** Converts a file picked outside the reader, so no reader refer goes with it. */
    public static void start(Activity act, String convertMethod, String filePath) {
        checkDuplicateAndStart(act, convertMethod, filePath, null, null);
    }

    @Override
    protected boolean shouldCheckPermission() {
        // The permission check runs only when isAndroidTOrLater returns false.
        return !DeviceUtil.isAndroidTOrLater();
    }

    @Override
    protected void initView() {
        if (getIntent() == null) {
            eventLogger.begin("page_show");
            eventLogger.fail("page_show", "intent is null");
            finish();
            return;
        }

        convertMethod = getIntent().getStringExtra("convert_method_key");
        // Both flags keep their false field defaults when the intent lacks them.
        mayHavePassword = getIntent().getBooleanExtra("convert_may_have_password", mayHavePassword);
        needPreview = getIntent().getBooleanExtra("convert_need_preview", needPreview);
        eventLogger.setMethod(convertMethod);

        eventLogger.begin("page_show");

        String filePath = getIntent().getStringExtra("convert_file_key");
        if (TextUtils.isEmpty(filePath)) {
            eventLogger.fail("page_show", "file path is null");
            finish();
            return;
        }
        sourceFile = new File(filePath);

        // The default limit is 200 MB; when isConvertEnabled is true it drops to 100 MB, so a 150
        // MB file passes the first limit but fails the second.
        long fileSizeLimit = 200L;
        // 200 * 1024 * 1024 = 209,715,200, which fits in an int before it is widened to long.
        long limit = 200 * 1024 * 1024;
        if (PdfUtils.isConvertEnabled(convertMethod)) {
            fileSizeLimit = 100L;
            limit = 100 * 1024 * 1024;
        }

        if (FileUtils.isLargerThan(sourceFile, limit)) {
            eventLogger.fail("page_show", "> " + fileSizeLimit + "M");
            // A copy that never changes, so the lambda below can capture it.
            long tipLimit = fileSizeLimit;
            MainThreadHandler
                    .getInstance()
                    .postDelayed(() -> showLargeFileTip(tipLimit), 100L);
            finish();
            return;
        }
        viewModel = ViewModelProviders.of(this).get(ConvertStatusViewModel.class);
        taskId = getIntent().getIntExtra("convert_task_key", -1);

        fileName = sourceFile.getName();
        viewModel.titleText.set(fileName);
        viewModel.subtitleText.set(DateUtils.formatDate(sourceFile.lastModified(), "MM/dd/yyyy"));
        viewModel.setFile(sourceFile);
        viewModel.setEstimateEnabled(mayHavePassword);
        viewModel.bindActivity(this);
        viewModel.setTaskId(taskId);
        viewModel.setReferFrom(refer);
        viewModel.setReferTo(referDetail);
        viewModel.setMethod(convertMethod);

        viewModel.getCountLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A count of 0 closes the screen, unless it is in preview mode, where the
                // open-file callbacks close it instead.
                if (integer != null && integer == 0 && !needPreview) {
                    finish();
                }
            }
        });
        viewModel.getCompleteLiveData().observe(this, event -> onTaskFinished(event));
    }

    private void onTaskFinished(Void success) {
        dismissConvertingDialog();
    }

    /**
     * Despite its name, this only removes this activity's observers from the given LiveData.
     */
    private void observeData(LiveData liveData) {
        liveData.removeObservers(ConvertStatusActivity.this);
    }

    private void showLargeFileTip(long fileSizeLimit) {
        ToastUtil.show(ConvertStatusActivity.this, String.format(
                ResourceUtils.getString2(R.string.pdf_pdf_member_privilege_content_large_file_conversion), fileSizeLimit + "MB"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventLogger.getInstance().showScreen(this, 22353);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        dismissConvertingDialog();
        super.onDestroy();
        // When initView created a view model, the observers added there are removed from both
        // LiveData objects.
        OptionalWrapper
                .ofNullable(viewModel)
                .map(ConvertStatusViewModel::getCountLiveData)
                .ifPresentWith(LiveData::removeObservers, ConvertStatusActivity.this);
        OptionalWrapper
                .ofNullable(viewModel)
                .map(ConvertStatusViewModel::getCompleteLiveData)
                .ifPresent(data -> observeData(data));
    }

    @Override
    public void onClick(View v) {
    }


}
