/*
 * Searches the user's cloud files for the typed text, lists only the PDF hits, and opens a tapped
 * one in the reader. Each change of the view model's text runs searchFiles. It calls
 * CloudRequest.searchFiles on an io thread and passes the parsed list on the main thread to
 * updateResults, which filters it into the adapter. A tap hands the item to
 * ReaderApp.openCloudFile, and the path its callback returns is opened with the "tool_document"
 * extra as the action source. A local broadcast with the action registered in initData finishes
 * the activity, and onDestroy unregisters the receiver and disposes pending searches.
 */
package cn.norvavio.pdf.document.tooldocument;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.cloud4.CloudConfig;
import app.cloud4.CloudRequest;
import app.cloud2.CloudFileItem;
import app.cloud.files.CloudEmptyAdapter;
import app.cloud.files.CloudFileAdapter;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.utils.ReaderApp;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.databinding.RecyclerToolbarBinding;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import log.Logger;
import navigation.ReaderNavigator;
import ui.viewmodel.TextInputViewModel;

/**
 * ARouter resolves this path to the activity when other code navigates by route.
 */
@Route(path = "/tool/SearchCloudDocumentActivity")
public class SearchCloudDocumentActivity extends BaseActivity implements CloudFileAdapter.ItemClickListener {
    private static final String TAG = "SearchCloudDocumentActivity";

    private RecyclerToolbarBinding binding;
    private CloudEmptyAdapter adapter;
    /**
     * Last tapped result; onActivityResult needs it to build the local path and the stored JSON.
     */
    private CloudFileItem selectedFile;
    private TextInputViewModel viewModel;
    private CompositeDisposable disposables;
    /**
     * The cloud directory, then the account mode, then a trailing slash, so a file name appended
     * to it forms a full local path.
     */
    private String localDir;
    private String toolDocument;

    /**
     * Finishes the activity when the action matches the string registered in initData. The action
     * goes through ObjectUtil.nullToEmpty before equals is called on it.
     */
    private BroadcastReceiver fileReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = ObjectUtil.nullToEmpty(intent.getAction());
            if (action.equals("local_broadcast_finish_tool_cloud_file_activity_kek")) {
                SearchCloudDocumentActivity.this.finish();
            }
        }
    };

    /**
     * Emits exactly one list per subscription and never calls onComplete. In RxJava 2 a null
     * passed to onNext becomes a NullPointerException error, so when loadCachedFiles fails the
     * stream ends in logError rather than updateResults.
     */
    private class FileSearchSubscriber implements ObservableOnSubscribe<List<CloudFileItem>> {
        private String query;

        public FileSearchSubscriber(String query) {
            this.query = query;
        }

        @Override
        public void subscribe(ObservableEmitter<List<CloudFileItem>> emitter) throws Exception {
            List<CloudFileItem> result = loadCachedFiles(query);
            emitter.onNext(result);
        }
    }

    /**
     * Blocking network search, run on an io thread by searchFiles. It sends the session id from
     * AppPreferences along with the query. An empty or null JSON reply gives an empty list, and
     * any exception is printed and gives null.
     */
    private List<CloudFileItem> loadCachedFiles(String query) {
        try {
            List<CloudFileItem> cloudFiles = new ArrayList<>();
            String json = null;
            json = CloudRequest.searchFiles(AppPreferences.getInstance().getWpsSid(), query);
            if (!TextUtils.isEmpty(json)) {
                cloudFiles = CloudFileItem.getGroupFilesFromJson(json).mFileItems;
            }
            return cloudFiles;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens the local path supplied by the cloud-open callback, tagged with the tool document so
     * the navigator picks the matching action.
     */
    private void openDocument(String file) {
        String source = toolDocument;
        ReaderNavigator navigator = ReaderNavigator.getInstance();
        navigator.openFileWithAction(source, this, new File(file));
    }

    private void onSearchResult(List<CloudFileItem> message) {
        updateResults(message);
    }

    /**
     * Errors only reach the debug log, so a failed search leaves the previous results on screen.
     */
    private static void logError(Throwable throwable) {
        Logger.debug(TAG, throwable.getMessage());
    }

    private void onBackClick(View v) {
        finish();
    }

    private void showKeyboard() {
        SoftKeyboardUtil.showSoftInput(binding.toolbar.getEditText());
    }

    @Override
    protected void initData() {
        localDir = String.format("%s%s/", CloudConfig.wpsCloudDir,
                AppPreferences.getInstance().getAccountMode());

        // Unregistered in onDestroy; without that the receiver would outlive the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(fileReceiver,
                new IntentFilter("local_broadcast_finish_tool_cloud_file_activity_kek"));
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pdf_file_cloud_search_layout);
        toolDocument = getIntent().getStringExtra("tool_document");
        binding.toolbar.setOnLeftButtonClickListener(v -> onBackClick(v));
        viewModel = new TextInputViewModel(this);
        adapter = new CloudEmptyAdapter(viewModel);
        binding.setViewModel(viewModel);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        // The content layout's stub serves as the empty view while the adapter holds no items.
        binding.recyclerView.setEmptyView(binding.contentLayout.getViewStub());
        binding.recyclerView.setOnShowListener(adapter);
        adapter.setOnItemClickListener(this);
        // Every text change starts a new search. Earlier searches are disposed, so only the
        // latest result replaces the list.
        viewModel.text.addOnPropertyChangedCallback(new androidx.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
                if (viewModel == null) {
                    return;
                }
                String key = viewModel.text.get();

                // With an empty key, str stays "" and the styled title is cleared. Otherwise the
                // key, wrapped in a font tag coloured with colorAccent, is put into the
                // public_search_title format.
                String str = "";
                if (!TextUtils.isEmpty(key)) {
                    str = String.format(getResources().getString(R.string.public_search_title),
                            "<font color=\"" + getResources().getColor(R.color.colorAccent)
                                    + "\">"
                                    + key
                                    + "</font>");
                }

                viewModel.styledText.set(Html.fromHtml(str));
                // An empty key still runs a search, and its result replaces the list like any
                // other.
                searchFiles(key);
                adapter.setSearchKeyword(key);
            }
        });

        adapter.notifyDataSetChanged();
        // Delayed by 100 ms so the toolbar's edit text is laid out before the soft keyboard is
        // requested.
        binding.toolbar.postDelayed(() -> showKeyboard(), 100);
    }

    private void searchFiles(String query) {
        // onTerminateDetach drops the chain's references to the callbacks once it ends or is
        // disposed, so a search that finishes late holds no reference to this activity.
        Disposable disposable = Observable.create(new FileSearchSubscriber(query))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(message -> onSearchResult(message), throwable -> logError(throwable));
        // Created lazily. A new search disposes the earlier ones, and the rest are disposed in onDestroy.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        } else {
            // The new disposable is created before clear runs, so clear stops only the earlier
            // searches. Using clear rather than dispose keeps the composite able to accept the new
            // one.
            disposables.clear();
        }
        disposables.add(disposable);
    }

    /**
     * A null list is ignored and the old rows stay. Otherwise the items are replaced with those
     * whose name ends in ".pdf" in any case: "Report.PDF" stays and "notes.docx" is dropped.
     */
    private void updateResults(List<CloudFileItem> message) {
        if (message == null) {
            return;
        }
        if (adapter.getItems().size() > 0) {
            adapter.getItems().clear();
        }
        List<CloudFileItem> files = new ArrayList<>();
        for (CloudFileItem item : message) {
            if (item.fname.toLowerCase().endsWith(".pdf")) {
                files.add(item);
            }
        }
        adapter.getItems().addAll(files);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View v, int t) {
        // t is the adapter position; selectedFile is kept for onActivityResult.
        selectedFile = adapter.getItems().get(t);
        ReaderApp
                .getInstance()
                .openCloudFile(this, localDir, selectedFile,
                        result -> openDocument(result));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with a selected file: on RESULT_OK the item's JSON is saved in
        // preferences under its local path, then that path is opened. For localDir "/c/1/" and
        // fname "a.pdf", both the key and the path are "/c/1/a.pdf".
        if (requestCode == 1) {
            if (selectedFile != null) {
                if (resultCode == RESULT_OK) {
                    String localPath = localDir + selectedFile.fname;
                    String json = CloudFileItem.toJsonCloudFile(selectedFile);
                    AppPreferences.getInstance().putPrefixedString(localPath, json);

                    String source = toolDocument;
                    ReaderNavigator navigator = ReaderNavigator.getInstance();
                    navigator.openFileWithAction(source, this, new File(localPath));
                }
                if (resultCode == 100) {
                    TextUtils.isEmpty(getIntent().getStringExtra("_converter_new_method"));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike clear in searchFiles, dispose also disposes anything added later, so a search
        // cannot outlive the activity.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(fileReceiver);
    }
}
