/*
 * Shows a name search over the document list, optionally in a choose mode where picked files feed
 * a merge or a conversion. initView inflates the binding and gets the view model, and initData
 * relies on both. initData builds the adapter, wires the toolbar and the query callback, then
 * configures the view model, which loads documents. Each query change rebuilds the highlighted
 * title and runs a search whose results fill adapter section 99. In choose mode the title text
 * acts as an add button whose label and enabled state follow the selected count.
 */
package cn.norvavio.pdf.document.fileBrowse.searchDocument;

import app.databinding.SearchDocumentBinding;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.common.db.controller.FileBrowserManager;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.util.AppUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;

import app.analytics.Analytics;
import app.analytics.EventLogger;
import app.operation.PrefsManager;
import storage4.AppPrefs;
import storage2.SafUtil;
import document.home.SelectedFilesManager;
import filebrowse.item.DocumentListAdapter;
import convert.search.ui.ConvertSearchAdapter;
import convert.search.ui.SearchConverterAdapter;
import click.DebouncedClickListener;
import com.alibaba.android.arouter.launcher.ARouter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;

/*
 * 全文件搜索界面展示实现
 */
@Route(path = "/document/search/activity")
public final class SearchDocumentActivity extends BaseActivity {

    private SearchDocumentBinding binding;
    private SearchDocumentViewModel viewModel;

    @Autowired(name = "tool_document")
    public String mEventType; // 操作入口

    @Autowired(name = "pdf_refer")
    public String refer; // 操作来自

    @Autowired(name = "pdf_refer_detail")
    public String referDetail; // 详情入口

    /**
     * Read from the "all_document_choose_mode" extra; when true, the title text becomes the add
     * button and the adapter shows selection state.
     */
    private boolean chooseMode;
    private DocumentListAdapter adapter;
    /**
     * Starts true and is cleared when the user presses Done while storage permission is still
     * needed. It is saved and restored under "flag_key".
     */
    private boolean keyboardPending = true;
    /**
     * Set by onRestoreInstanceState so that only the next onResume delays the cache refresh.
     */
    private boolean stateRestored = false;

    /**
     * Only range-change notifications refresh the add-button count; inserts and removals do not.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (chooseMode) {
                updateAddButton(adapter.getSelectedCount());
            }
        }
    };

    /**
     * Every branch finishes the activity. Outside converter builds, only merge mode sets result
     * code 1301. Converter builds forward the incoming "_converter_method" extra and the currently
     * selected files to the convert screen.
     */
    private DebouncedClickListener convertClickListener = new DebouncedClickListener() {
        @Override
        protected void onDebouncedClick(View v) {
            if (!AppUtil.isConverter(v.getContext())) {
                if (isMergeMode()) {
                    setResult(1301);
                }
            } else {
                ARouter.getInstance()
                        .build("/converter/convert/ConvertActivity")
                        .withString("_converter_method",
                                getIntent().getStringExtra("_converter_method"))
                        .withStringArrayList("_convert_select_files",
                                SelectedFilesManager.getInstance().getFiles())
                        .navigation();
            }
            finish();
        }
    };

    private void setupListeners() {
        binding.toolbar.setOnLeftButtonClickListener(this::onBackClicked);
        binding.titleText.setOnClickListener(convertClickListener);

        viewModel.query.addOnPropertyChangedCallback(
                new Observable.OnPropertyChangedCallback() {
                    // The keyword is updated even when results are null; only a non-null list
                    // replaces section 99, the section created in initData.
                    private void applyQuery(String query, List results) {
                        if (adapter != null) {
                            adapter.getListState().setSearchKeyword(query);
                            if (results != null) {
                                adapter.setSectionItems(99, results);
                            }
                        }
                    }

                    @Override
                    public void onPropertyChanged(Observable sender, int propertyId) {
                        // With an empty query the title becomes empty. Otherwise the query is
                        // wrapped in a font tag whose color is the int from getColor, written in
                        // decimal, and is inserted into the search-title format string.
                        String query = viewModel.query.get();
                        String html = !TextUtils.isEmpty(query)
                                ? String.format(getString(R.string.public_search_title),
                                        "<font color=\"" + getResources().getColor(R.color.colorAccent) + "\">"
                                                + query + "</font>")
                                : "";
                        viewModel.title.set(Html.fromHtml(html));

                        // The lambda captures this query, so the results are applied with the
                        // keyword they were computed for.
                        viewModel.search(query, results -> applyQuery(query, results));
                    }
                });
    }

    /**
     * Editor builds get ConvertSearchAdapter, which also takes the event type; others get
     * SearchConverterAdapter. initData casts either one to EmptyShowListener.
     */
    private DocumentListAdapter createAdapter() {
        if (AppUtil.isEditor(this)) {
            return new ConvertSearchAdapter(this, viewModel, mEventType, chooseMode);
        } else {
            return new SearchConverterAdapter(this, chooseMode, viewModel);
        }
    }

    /**
     * A case-sensitive exact match on "Merge"; null or empty is never merge mode.
     */
    private boolean isMergeMode() {
        return !TextUtils.isEmpty(mEventType) && mEventType.equals("Merge");
    }

    /**
     * The keys match those read by initData and the autowired fields. "all_document_choose_mode"
     * is not set, so a screen started here opens outside choose mode.
     */
    public static void launch(int position, int sourceType, String eventType, String refer, String refer_detail) {
        ARouter.getInstance().build("/document/search/activity")
                .withInt("position", position)
                .withInt("from", sourceType)
                .withString("tool_document", eventType)
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", refer_detail)
                .navigation();
    }

    private void onBackClicked(View view) {
        Analytics.trackWithResource("app_frame", "search", cn.norvavio.pdf.share.R.string.als_search_back);
        finish();
    }

    private void showSoftKeyboard() {
        SoftKeyboardUtil.showSoftInput(binding.toolbar.getEditText());
    }

    /**
     * When permission is needed, Done is consumed: the pending flag is cleared and the permission
     * prompt is shown. Otherwise returning false lets the default editor action run.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (SafUtil.needsPermission() && actionId == EditorInfo.IME_ACTION_DONE) {
            keyboardPending = false;
            SafUtil.showFilePermission(this);
            return true;
        }
        return false;
    }

    private static void flushDocumentCache() {
        FileBrowserManager.getInstance().refresh();
    }

    /**
     * For example, a count of 0 shows the plain add label and disables the button, while a count
     * of 3 formats the count label with 3 and enables it.
     */
    private void updateAddButton(int count) {
        binding.titleText.setVisibility(View.VISIBLE);
        if (count <= 0) {
            binding.titleText.setText(getResources().getString(R.string.pdf_converter_add));
        } else {
            binding.titleText.setText(getResources().getString(R.string.pdf_converter_add_count, count));
        }
        binding.titleText.setEnabled(count > 0);
    }

    @Override
    protected void initData() {
        // "from" defaults to 1 when absent. It only becomes the view model's sourceType further
        // down.
        int sourceType = getIntent().getIntExtra("from", 1);
        chooseMode = getIntent().getBooleanExtra("all_document_choose_mode", false);
        // An empty or missing entry type falls back to "reader" before the adapter receives it.
        if (TextUtils.isEmpty(mEventType)) {
            mEventType = "reader";
        }
        adapter = createAdapter();
        adapter.getListState().setRefer(refer);
        adapter.getListState().setReferDetail(referDetail);
        adapter.getListState().setPage("search_result");
        adapter.getListState().setEventType(mEventType);
        // Section 99 must exist before applyQuery fills it.
        adapter.addSections(99);
        adapter.registerAdapterDataObserver(adapterObserver);
        adapter.getListState().setChooseMode(chooseMode);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setEmptyView(binding.emptyStub.getRoot());
        // Both adapter kinds from createAdapter must implement EmptyShowListener, or this cast
        // fails.
        binding.recyclerView.setOnShowListener((EmptyRecyclerView.EmptyShowListener) adapter);
        if (chooseMode) {
            updateAddButton(adapter.getSelectedCount());
        }
        // The keyboard is requested 100 ms later rather than immediately.
        binding.toolbar.postDelayed(this::showSoftKeyboard, 100);
        setupListeners();
        // sourceType is set before configure, because configure's refresh can reach loadDocuments,
        // which reads it.
        viewModel.sourceType = sourceType;
        // The position defaults to 4. configure throws IllegalArgumentException for any value
        // outside 0 to 4.
        viewModel.configure(getIntent().getIntExtra("position", 4), chooseMode);
        binding.toolbar.getEditText().setOnEditorActionListener(this::onEditorAction);
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_file_search_layout);
        viewModel = ViewModelProviders.of(this).get(SearchDocumentViewModel.class);
        binding.setViewModel(viewModel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only ConvertSearchAdapter receives the request and result codes.
        if (adapter != null && adapter instanceof ConvertSearchAdapter) {
            ((ConvertSearchAdapter) adapter).refreshPage(requestCode, resultCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null && adapterObserver != null) {
            adapter.unregisterAdapterDataObserver(adapterObserver);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key reads as false.
        keyboardPending = savedInstanceState.getBoolean("flag_key");
        stateRestored = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The persistPathUpdateKey preference is reset only after Done was pressed and the
        // permission is no longer needed.
        if (!keyboardPending) {
            if (!SafUtil.needsPermission()) {
                PrefsManager.getDefault().putBoolean(AppPrefs.persistPathUpdateKey, false);
            }
        }
        Runnable refreshRunnable = () -> flushDocumentCache();
        // After a state restore the flag is consumed and the refresh runs 500 ms later; otherwise
        // it runs at once.
        if (stateRestored) {
            stateRestored = false;
            MainThreadHandler.getInstance().postDelayed(refreshRunnable, 500);
        } else {
            refreshRunnable.run();
        }
        EventLogger.getInstance().showScreen(this, 22344);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This lets keyboardPending survive recreation.
        outState.putBoolean("flag_key", keyboardPending);
    }
}
