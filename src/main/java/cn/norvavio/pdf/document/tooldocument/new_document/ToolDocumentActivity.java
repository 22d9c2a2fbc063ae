/*
 * Hosts a pager of document-picking tabs for the tool named by the "tool_document" extra. initView
 * creates the binding before initData uses it. initData builds up to three tabs (recent, cloud,
 * local) from the "need_*" extras, each true by default, and shows the tab bar only when two or
 * more exist. Activity results are forwarded to every attached fragment. After that, result 11024
 * resets the convert red-dot flag and result 1001 starts a converted-file preview through
 * startPreview and handleConvertResult. A local broadcast closes the screen. It is registered
 * while the tabs are built, and on destroy it is unregistered and the preview cache is deleted.
 */
package cn.norvavio.pdf.document.tooldocument.new_document;

import app.databinding.PdfToolbarBinding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.common.db.controller.MergeReadingManager;
import cn.norvavio.pdf.document.preview.ConvertConfig;
import cn.norvavio.pdf.document.preview.PreviewActionListener;
import cn.norvavio.pdf.document.preview.PreviewConfig;
import cn.norvavio.pdf.document.preview.PreviewConverter;
import cn.norvavio.pdf.document.preview.PreviewFileCacheKt;
import cn.norvavio.pdf.document.preview.PreviewStrategyUtilsKt;
import cn.norvavio.pdf.document.preview.server.PreviewTask;
import cn.norvavio.pdf.document.tooldocument.fragment.ToolLocalDocumentFragment;
import cn.norvavio.pdf.document.tooldocument.fragment.ToolRecentDocumentFragment;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.widgets.PDFTalLayout;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.util.AppUtil;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.ObjectUtil;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import app.belnetix.CloudDocumentFragment;
import app.comment.VipPayConfig;
import app.context.ContextHolder;
import app.analytics.EventLogger;
import settings.TemporaryPrefs;
import document.home.SelectedFilesManager;
import fragmentadapter.FragmentListPagerAdapter;
import cn.norvavio.business.editor.AdBillingManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Route(path = "/tool/ToolDocumentActivity")
public class ToolDocumentActivity extends BaseActivity implements PDFTalLayout.OnTabLayoutItemSelectListener {
    private PdfToolbarBinding binding;
    /**
     * Taken from the "tool_document" extra in initData. The code compares it exactly against
     * "Convert", "Merge" and "FileCompressor".
     */
    private String toolDocument;

    @Autowired(name = "pdf_refer")
    public String refer = null;

    @Autowired(name = "pdf_refer_detail")
    public String referDetail = null;
    /**
     * The fragment and title lists are filled side by side by setupFragments, so the same index
     * refers to the same tab.
     */
    private final List<Fragment> fragments = new ArrayList();
    private final List<String> titles = new ArrayList();
    /**
     * startPreview replaces this and previewTask on every call. The listener it creates reads them
     * back through these fields.
     */
    private PreviewConverter convertManager = null;
    private PreviewTask previewTask = null;
    /**
     * Cleared and then reread from each 1001 result, and passed to openDocument.
     */
    private String convertPassword = null;

    /**
     * nullToEmpty lets an intent with no action fail the comparison instead of throwing.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ObjectUtil.nullToEmpty(intent.getAction()).equals("local_broadcast_finish_tool_file_activity_kek")) {
                ToolDocumentActivity.this.finish();
            }
        }
    };

    /**
     * startPreview must run first because it creates previewTask and convertManager, which the
     * rest of this method uses. A cached preview is completed directly. Otherwise the extract step
     * is committed for filePath and the document is opened with the saved password.
     */
    private void handleConvertResult(String filePath, String convertMethod) {
        startPreview(filePath, convertMethod);
        // Same branch as the listener's onLocalConvert below. A cached preview skips extraction
        // and opening.
        if (this.convertManager.isPreviewCached()) {
            this.convertManager.completePreviewWithoutConvert();
        } else {
            this.previewTask.setTaskState(PreviewTask.TaskState.EXTRACT_COMMIT);
            this.previewTask.setExtractFilePath(filePath);
            PreviewStrategyUtilsKt.dispatchState(this.previewTask.getTaskState(), this.convertManager.getLoadingPage());
            this.convertManager.openDocument(this.convertPassword);
        }
    }

    private boolean isConvertMode() {
        // Exact, case-sensitive match. Null or empty gives false.
        return !TextUtils.isEmpty(this.toolDocument) && this.toolDocument.equals("Convert");
    }

    private boolean isMergeMode() {
        return !TextUtils.isEmpty(this.toolDocument) && this.toolDocument.equals("Merge");
    }

    /**
     * Returns null only so it can serve as the body of the lambda posted in onActivityResult.
     */
    private Object markConvertRedDotShown() {
        TemporaryPrefs.setConvertRedDotShown(this, true);
        return null;
    }

    private void onLeftButtonClick(View view) {
        // Clears the merge reading record of every file in the shared selection before closing.
        removeMergeRecords();
        finish();
    }

    private void onRightButtonClick(View view) {
        startSearch(this.toolDocument);
    }

    private void removeMergeRecords() {
        ArrayList<String> fileList = SelectedFilesManager.getInstance().getFiles();
        for (int i = 0; i < fileList.size(); i++) {
            MergeReadingManager.removeRecordsFromReadingMerge(fileList.get(i));
        }
    }

    private void setupFragments() {
        // Registered here and unregistered in onDestroy, so setupFragments must run only once per
        // activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.finishReceiver, new IntentFilter("local_broadcast_finish_tool_file_activity_kek"));
        // Tabs are added in the order recent, cloud, local, and page positions follow that order.
        // For example, startRecent omits cloud, so local ends up at position 1.
        if (getIntent().getBooleanExtra("need_recently", true)) {
            Bundle recentArgs = new Bundle();
            recentArgs.putString("tool_document", this.toolDocument);
            recentArgs.putString("pdf_refer", this.refer);
            recentArgs.putString("pdf_refer_detail", this.referDetail);
            Fragment recentFragment = ToolRecentDocumentFragment.newInstance();
            // referDetail has already gone into the bundle. This overwrites it with a recent-tab
            // value only when it is empty. The cloud tab gets no such fallback.
            if (TextUtils.isEmpty(this.referDetail)) {
                recentArgs.putString("pdf_refer_detail", "local_recent_recevied");
            }
            recentFragment.setArguments(recentArgs);
            this.fragments.add(recentFragment);
            this.titles.add(getString(R.string.tool_document_recent_title));
        }
        if (getIntent().getBooleanExtra("need_cloud", true)) {
            Bundle cloudArgs = new Bundle();
            cloudArgs.putString("tool_document", this.toolDocument);
            cloudArgs.putString("pdf_refer", this.refer);
            cloudArgs.putString("pdf_refer_detail", this.referDetail);
            Fragment cloudFragment = CloudDocumentFragment.newInstance();
            cloudFragment.setArguments(cloudArgs);
            this.fragments.add(cloudFragment);
            this.titles.add(getString(R.string.tool_document_cloud_title));
        }
        if (getIntent().getBooleanExtra("need_local", true)) {
            Bundle localArgs = new Bundle();
            localArgs.putString("tool_document", this.toolDocument);
            localArgs.putString("pdf_refer", this.refer);
            localArgs.putString("pdf_refer_detail", this.referDetail);
            Fragment localFragment = ToolLocalDocumentFragment.newInstance();
            if (TextUtils.isEmpty(this.referDetail)) {
                localArgs.putString("pdf_refer_detail", "local_alldocuments");
            }
            localFragment.setArguments(localArgs);
            this.fragments.add(localFragment);
            this.titles.add(getString(R.string.tool_document_local_title));
        }
    }

    private void setupTabs() {
        // The indicator line is 28 dp wide and 2 dp high.
        this.binding.ptlToolTablayout.setBottomLineWidth(DisplayUtil.dpToPxInt(this, 28));
        this.binding.ptlToolTablayout.setBottomLineHeight(DisplayUtil.dpToPxInt(this, 2));
        this.binding.ptlToolTablayout.setTextSize(16.0f);
        this.binding.ptlToolTablayout.setmTextColorUnSelect(getResources().getColor(R.color.reader_theme_night));
        this.binding.ptlToolTablayout.setBottomLineHeightBgResId(R.color.tool_document_tab_color);
        this.binding.ptlToolTablayout.setmTextColorSelect(getResources().getColor(R.color.tool_document_tab_color));
        this.binding.ptlToolTablayout.setAdjustMode(true, DisplayUtil.getRealScreenWidth(this));
        PdfToolbarBinding pdfToolbarBinding = this.binding;
        // The pager adapter is set in initData before this runs, so the tabs can take their titles
        // from it.
        pdfToolbarBinding.ptlToolTablayout.setupWithViewPager(pdfToolbarBinding.viewPager);
        this.binding.ptlToolTablayout.setOnTabLayoutItemSelectListener(this);
    }

    private void startSearch(String toolDocument) {
        // With no FragmentListPagerAdapter on the pager, the search button does nothing.
        if (!(this.binding.viewPager.getAdapter() instanceof FragmentListPagerAdapter)) {
            return;
        }
        // The current page decides the target. The cloud tab opens the cloud search, and any other
        // tab opens the document search. Both mark the detail as "search_list".
        if (((FragmentListPagerAdapter) this.binding.viewPager.getAdapter()).getItem(this.binding.viewPager.getCurrentItem()) instanceof CloudDocumentFragment) {
            ARouter.getInstance().build("/tool/SearchCloudDocumentActivity").withString("pdf_refer", this.refer).withString("pdf_refer_detail", "search_list").withString("tool_document", toolDocument).navigation();
        } else {
            ARouter.getInstance().build("/document/search/activity").withString("pdf_refer", this.refer).withString("pdf_refer_detail", "search_list").withString("tool_document", toolDocument).navigation();
        }
    }

    /**
     * Builds a fresh PreviewTask and PreviewConverter for filePath with convertMethod. The
     * extract count defaults to 3 and accepts a configured preview_page only in 1..3, so 2 stays 2
     * while 0 or 5 fall back to 3.
     */
    private void startPreview(final String filePath, final String convertMethod) {
        this.previewTask = new PreviewTask(filePath);
        ConvertConfig convertConfig = ConvertConfig.INSTANCE;
        String convertValue = convertConfig.getConvertValue(convertMethod);
        int extractCount = 3;
        if (!TextUtils.isEmpty(convertValue)) {
            PreviewConfig parseConfig = convertConfig.parseConfig(convertValue);
            if (parseConfig != null) {
                int preview_page = parseConfig.getPreview_page();
                if (preview_page > 0 && preview_page <= 3) {
                    extractCount = preview_page;
                }
            }
        }
        this.previewTask.setExtractFileCount(extractCount);
        this.previewTask.setConverterEnter(PreviewTask.ConverterType.MAIN_ENTER);
        // The two empty-string arguments and this activity are passed to the converter. onRetry
        // goes to the VIP route for conversion, and onShowDetail opens the full preview for the
        // same file and method.
        this.convertManager = new PreviewConverter(this.previewTask, convertMethod, "", "", this, new PreviewActionListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onShowDetail() {
                ARouter.getInstance().build("/document/preview/activity").withString("convert_method", convertMethod).withString("fill_path", filePath).withString("pdf_refer", ToolDocumentActivity.this.refer).withString("pdf_refer_detail", ToolDocumentActivity.this.referDetail).navigation(ToolDocumentActivity.this);
            }

            @Override
            public void onRetry() {
                new VipPayConfig.VipRouteBuilder().withOrigin("edit_convert_submit").withFuncType("convert").navigate(ToolDocumentActivity.this);
            }

            @Override
            public void onLocalConvert() {
                // Acts on whichever converter and task the fields hold when the callback fires.
                if (ToolDocumentActivity.this.convertManager.isPreviewCached()) {
                    ToolDocumentActivity.this.convertManager.completePreviewWithoutConvert();
                } else {
                    ToolDocumentActivity.this.previewTask.setTaskState(PreviewTask.TaskState.EXTRACT_COMMIT);
                    ToolDocumentActivity.this.previewTask.setExtractFilePath(filePath);
                    PreviewStrategyUtilsKt.dispatchState(ToolDocumentActivity.this.previewTask.getTaskState(), ToolDocumentActivity.this.convertManager.getLoadingPage());
                    ToolDocumentActivity.this.convertManager.openDocument(ToolDocumentActivity.this.convertPassword);
                }
            }

            @Override
            public void onExit() {
            }
        });
    }

    public static void startRecent(String toolDocument, String refer) {
        // Shows the recent and local tabs without cloud, and passes no referDetail, so both tabs
        // fall back to their own default detail values.
        ARouter.getInstance().build("/tool/ToolDocumentActivity").withString("tool_document", toolDocument).withString("pdf_refer", refer).withBoolean("need_local", true).withBoolean("need_recently", true).withBoolean("need_cloud", false).navigation();
    }

    /**
     * Opens with only the local tab, so the tab bar is hidden. titleResId is the string used as
     * the toolbar title.
     */
    public static void startWithTitle(String toolDocument, int titleResId, String refer, String referDetail) {
        ARouter.getInstance().build("/tool/ToolDocumentActivity").withString("tool_document", toolDocument).withString("pdf_refer", refer).withString("pdf_refer_detail", referDetail).withBoolean("need_local", true).withBoolean("need_recently", false).withBoolean("need_cloud", false).withInt("document_title", titleResId).navigation(ContextHolder.getContext());
    }

    @Override
    public void onTabItemSelected(int position) {
        if (TextUtils.equals(this.toolDocument, "FileCompressor")) {
            if (position == 0) {
                EventLogger.getInstance().logToolCompressClick(77);
            } else if (position == 1) {
                EventLogger.getInstance().logToolCompressClick(78);
            } else if (position == 2) {
                EventLogger.getInstance().logToolCompressClick(79);
            }
        }
    }

    @Override
    protected void initData() {
        // Must be read before setupFragments, which copies it into every tab's arguments.
        this.toolDocument = getIntent().getStringExtra("tool_document");
        // A "document_title" extra, as sent by startWithTitle, overrides the default title.
        this.binding.toolbar.setTitle(getString(getIntent().getIntExtra("document_title", R.string.tool_document_activity_title)));
        setupFragments();
        FragmentListPagerAdapter fragmentListPagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        fragmentListPagerAdapter.setFragments(this.fragments);
        fragmentListPagerAdapter.setTitles(this.titles);
        this.binding.viewPager.setAdapter(fragmentListPagerAdapter);
        this.binding.viewPager.setScanScroll(true);
        this.binding.toolbar.setOnLeftButtonClickListener(view -> onLeftButtonClick(view));
        // The search listener is always set. In merge mode only the icon is removed, and only in
        // editor builds.
        this.binding.toolbar.setOnRightButtonTwoClickListener(view -> onRightButtonClick(view));
        if (isConvertMode()) {
            // The records button gets a listener only in convert mode. Its icon is set further
            // down, and only in editor builds.
            this.binding.toolbar.setOnRightButtonOneClickListener(new KSToolbar.OnRightButtonClickListener() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance().build("/editor/tool/convert/ConvertRecordsActivity").withString("pdf_refer", ToolDocumentActivity.this.refer).navigation();
                }
            });
        }
        // With zero or one tab, the tab bar is hidden and the shadow shown.
        if (this.fragments.size() <= 1) {
            this.binding.shadow.setVisibility(View.VISIBLE);
            this.binding.ptlToolTablayout.setVisibility(View.GONE);
        } else {
            this.binding.shadow.setVisibility(View.GONE);
            this.binding.ptlToolTablayout.setVisibility(View.VISIBLE);
            setupTabs();
        }
        // Toolbar icons change only in editor builds.
        if (AppUtil.isEditor(this)) {
            if (isConvertMode()) {
                this.binding.toolbar.setRightButtonIconOne(getDrawable(R.drawable.convert_icon_record));
            }
            if (isMergeMode()) {
                this.binding.toolbar.setRightButtonIconTwo(null);
            } else {
                this.binding.toolbar.setRightButtonIconTwo(getDrawable(R.drawable.public_editor_toolbar_search));
            }
        }
    }

    @Override
    protected void initView() {
        // Creates the binding that initData and the other methods use.
        this.binding = (PdfToolbarBinding) DataBindingUtil.setContentView(this, R.layout.activity_tool_document_layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every fragment the manager holds receives the result. This is how the tabs'
        // onActivityResult handling sees results delivered to this activity.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (supportFragmentManager != null) {
            List<Fragment> fragments = supportFragmentManager.getFragments();
            if (fragments.size() > 0) {
                Iterator<Fragment> it = fragments.iterator();
                while (it.hasNext()) {
                    it.next().onActivityResult(requestCode, resultCode, intent);
                }
            }
        }
        // The flag is cleared now and set back to true by a runnable posted to the toolbar, so any
        // read made before that runnable runs sees false.
        if (resultCode == 11024) {
            TemporaryPrefs.setConvertRedDotShown(this, false);
            this.binding.toolbar.postRunnable(() -> markConvertRedDotShown());
        }
        if (resultCode == 1001) {
            // A 1001 result without data is ignored.
            if (intent == null) {
                return;
            }
            this.convertPassword = null;
            String filePath = intent.getStringExtra("_converter_path");
            this.convertPassword = intent.getStringExtra("convert_password");
            // The converted file path, password and method all come from the result intent.
            handleConvertResult(filePath, intent.getStringExtra("convert_method_key"));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the preview cache for MAIN_ENTER, the converter type startPreview assigns to
        // every task here.
        PreviewFileCacheKt.deletePreviewDir(PreviewTask.ConverterType.MAIN_ENTER);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.finishReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventLogger.getInstance().showScreen(this, 22348);
        // The red dot follows the stored flag only in editor builds in convert mode.
        if (AppUtil.isEditor(this) && isConvertMode()) {
            this.binding.toolbar.setRedDotVisible(TemporaryPrefs.isConvertRedDotShown(this));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including each return from another screen.
        AdBillingManager.INSTANCE.tryShowInsBilling(this);
    }
}
