/*
 * Shows a browsable list of cloud folders and PDF files for the signed-in account, with a
 * breadcrumb bar of the folders that were tapped. A folder tap, from the list or from the
 * breadcrumb, goes first through openFolder, which keeps folderIdStack in step, and then through
 * updatePathBar, which trims or extends the breadcrumb views to match the stack's depth. Each load
 * runs fetchGroupFiles on the io scheduler and hands the result to updateFileList on the main
 * thread, which keeps only folders and PDFs. Tapping a file opens it through ReaderApp and
 * ReaderNavigator, and onActivityResult either opens the selected file or resets to the root,
 * depending on the request code.
 */
package app.belnetix;

import app.databinding.CloudPathBinding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.base.BaseBindingFragment;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.common.db.controller.FileBrowserManager;
import cn.norvavio.pdf.document.utils.ReaderApp;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.DisplayUtil;

import click.DebouncedClickListener;

import app.cloud.files.CloudFileAdapter;
import app.cloud2.CloudFileItem;
import app.cloud4.CloudConfig;
import app.cloud4.CloudRequest;
import cloud.welrolor.CloudGroup;

import cn.norvavio.pdf.share.util.PdfLauncher;

import app.log.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import navigation.ReaderNavigator;

import io.reactivex.android.schedulers.AndroidSchedulers;

import ui.viewmodel.RefreshViewModel;

import io.reactivex.schedulers.Schedulers;

public class CloudDocumentFragment extends BaseBindingFragment<CloudPathBinding> implements
        RefreshViewModel.RefreshCallback,
        CloudFileAdapter.ItemClickListener,
        View.OnClickListener {

    private RefreshViewModel viewModel;
    private String toolDocument;
    private String userRootDir;
    /**
     * Folder ids from the root down to the open folder, with root id 0 at the bottom after
     * resetToRoot and the current folder on top; onRefreshRequested reloads the top entry.
     */
    private Stack<Long> folderIdStack;
    /**
     * Last list item tapped; onActivityResult reads it for request code 1, so it has to stay set
     * until that result arrives.
     */
    CloudFileItem selectedFile;
    private CloudFileAdapter adapter;
    /**
     * Created on the first load and disposed in onDestroy, which cancels any load still pending.
     */
    private CompositeDisposable disposables;

    public static CloudDocumentFragment newInstance() {
        return new CloudDocumentFragment();
    }

    /**
     * Handles taps on breadcrumb views, each of which carries its CloudFileItem as a tag set in
     * createPathItem. openFolder has to run before updatePathBar, because updatePathBar sizes the
     * bar from the stack openFolder has just updated.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        protected void onDebouncedClick(View v) {
            CloudFileItem item = (CloudFileItem) v.getTag();
            openFolder(item.id);
            updatePathBar(item);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cloud_prilaria_layout;
    }

    /**
     * Stops the spinner and only logs the message, so the list keeps whatever it showed before.
     */
    private void onLoadError(Throwable throwable) {
        viewModel.refreshing.set(false);
        Logger.d("ToolCloudDocumentFragment", throwable.getMessage());
    }

    /**
     * Folders are opened in place; any other item goes to ReaderApp, whose callback returns a
     * local path that is then opened with the tool_document action.
     */
    @Override
    public void onItemClick(View view, int pos) {
        selectedFile = adapter.getItems().get(pos);
        if (TextUtils.equals(selectedFile.fType, "folder")) {
            openFolder(selectedFile.id);
            updatePathBar(selectedFile);
        } else {
            ReaderApp.getInstance().openCloudFile(getActivity(), userRootDir, selectedFile, new PdfLauncher.PathCallback() {

                @Override
                public void onResult(String path) {
                    ReaderNavigator.getInstance().openFileWithAction(toolDocument,
                            getActivity(), new File(path));
                }
            });
        }
    }

    /**
     * Picks a group and lists one folder in it. The group id starts as the first group's id and is
     * replaced by each group named "My Cloud", so the last such match wins. Returns an empty list
     * when there are fewer than two groups or the response is empty, and null when no group info
     * is stored or any step throws.
     */
    private List<CloudFileItem> fetchGroupFiles(long folderId) {
        try {
            List<CloudFileItem> list = new ArrayList<>();
            String wpsSid = AppPreferences.getInstance().getWpsSid();
            String groupInfo = AppPreferences.getInstance().getCloudGroupInfo();
            if (!TextUtils.isEmpty(groupInfo)) {
                CloudGroup.UserGroups userGroups = CloudGroup.getCloudGroups(groupInfo);
                List<CloudGroup> groupList = userGroups.mUserGroups;
                if (groupList == null || groupList.size() <= 1) {
                    return list;
                }
                String id = String.valueOf(groupList.get(0).id);
                for (CloudGroup group : groupList) {
                    if (TextUtils.equals(group.name, "My Cloud")) {
                        id = String.valueOf(group.id);
                    }
                }

                // Blocking network call, made only from FolderFileSource, which runs on the io
                // scheduler.
                String listResult = CloudRequest.listGroupFiles(id, folderId, wpsSid);
                if (!TextUtils.isEmpty(listResult)) {
                    CloudFileItem.CloudFileList result = CloudFileItem.getGroupFilesFromJson(listResult);
                    list.addAll(result.mFileItems);
                }
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void onFetchError(Throwable throwable) {
        onLoadError(throwable);
    }

    /**
     * Builds one breadcrumb entry: single-line text with a trailing arrow, 6dp of padding
     * converted to pixels, and the item as its tag so clickListener can reopen that folder.
     */
    private TextView createPathItem(CloudFileItem item, Context context, DebouncedClickListener listener) {
        TextView textView = new TextView(context);
        textView.setText(item.fname);
        textView.setTag(item);
        textView.setMaxLines(1);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.BLACK);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.path_gallery_arrow), null);
        int padding = DisplayUtil.dpToPxInt(context, 6);
        textView.setPadding(padding, padding, padding, padding);
        // Pixels match getDimension, since it returns pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.home_open_path_gallery_txt_size));
        textView.setTextColor(context.getResources().getColor(R.color.home_open_path_gallery_txt_color));
        textView.setBackgroundResource(R.drawable.touch_bg_rectangle);
        textView.setIncludeFontPadding(false);
        textView.setOnClickListener(listener);
        return textView;
    }

    private void onFilesLoaded(List list) {
        updateFileList(list);
    }

    /**
     * Fetches the folder off the main thread and delivers the result to onFilesLoaded or
     * onFetchError on the main thread. onTerminateDetach drops the observer references once the
     * stream ends, and the disposable is kept so that onDestroy can cancel the request.
     */
    private void loadFolder(long folderId) {
        viewModel.refreshing.set(true);

        Disposable subscription = Observable.create(new FolderFileSource(folderId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe((list) -> onFilesLoaded((List)list),
                        (throwable) -> onFetchError(throwable));
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(subscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10003 with RESULT_OK returns to the root and hides the path container, and
        // request code 1 with RESULT_OK opens the selected file. Any other combination does
        // nothing.
        if (requestCode != 1) {
            if (requestCode == 10003 &&
                    resultCode == Activity.RESULT_OK) {
                resetToRoot();
                binding.pathContainer.setVisibility(View.GONE);
            }
        } else if (resultCode == Activity.RESULT_OK && selectedFile != null) {
            // The path is the account folder plus the file name. A name containing separators or
            // .. could point elsewhere, so isInsideDir has to pass before anything is stored or
            // opened.
            String path = userRootDir + selectedFile.fname;
            if (!isInsideDir(userRootDir, path)) {
                return;
            }
            String json = CloudFileItem.toJsonCloudFile(selectedFile);
            // Stores the item's JSON keyed by its local path, then opens that same path.
            AppPreferences.getInstance().putPrefixedString(path, json);
            ReaderNavigator.getInstance().openFileWithAction(toolDocument, getActivity(), new File(path));
            // The host activity is finished unless the result carries closed=false; a null intent
            // or a missing extra also finishes it.
            if (data != null && !data.getBooleanExtra("closed", true)) {
            } else {
                getActivity().finish();
            }
        }

    }

    /**
     * Resolves both paths canonically, which removes .. segments and follows links, then checks
     * the prefix with a trailing separator. For example, base /data/u becomes /data/u/, so
     * /data/u/a.pdf passes while /data/uX/a.pdf and /data/u/../v.pdf fail. An IOException counts
     * as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        resetToRoot();
    }

    /**
     * Empties the stack, seeds it with root id 0, clears every breadcrumb view and loads the root.
     */
    private void resetToRoot() {
        folderIdStack.clear();
        if (folderIdStack.isEmpty()) {
            folderIdStack.push(0L);
        }
        binding.scrollContainer.removeAllViews();
        loadFolder(0L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared FileBrowserManager, then cancels any load still in flight.
        FileBrowserManager.getInstance().dispose();
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires fragment arguments; without them getArguments returns null and this line
        // throws.
        toolDocument = getArguments().getString("tool_document");
        folderIdStack = new Stack<>();
        viewModel = new RefreshViewModel((BaseActivity) getActivity());
        // Local folder for this account, made of wpsCloudDir followed by the account mode and a
        // slash; onActivityResult appends file names to it.
        userRootDir = String.format("%s%s/", CloudConfig.wpsCloudDir,
                AppPreferences.getInstance().getAccountMode());
        binding.setViewModel(viewModel);
        adapter = new CloudFileAdapter();

        binding.swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.search_background));
        binding.recyclerContent.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerContent.setAdapter(adapter);
        binding.unsignLayout.setViewModel(viewModel);

        viewModel.setCallback(this);
        adapter.setOnItemClickListener(this);

        // With no stored session id the path container is made visible; otherwise it keeps its
        // layout visibility.
        if (TextUtils.isEmpty(AppPreferences.getInstance().getWpsSid())) {
            binding.pathContainer.setVisibility(View.VISIBLE);
        }

        // Has to come after folderIdStack and adapter are created, since it seeds the stack and
        // starts the root load.
        resetToRoot();

        // The first path label returns to the root through onClick.
        binding.firstPathText.setOnClickListener(this);
    }

    @Override
    public void onRefreshRequested() {
        viewModel.refreshing.set(true);
        if (folderIdStack != null){
            loadFolder(folderIdStack.peek());
        }
    }

    /**
     * Emits the result of fetchGroupFiles for the folder id it was built with, on the thread that
     * subscribes.
     */
    private class FolderFileSource implements ObservableOnSubscribe<List<CloudFileItem>> {

        private long folderId;

        public FolderFileSource(long folderId) {
            this.folderId = folderId;
        }

        @Override
        public void subscribe(ObservableEmitter<List<CloudFileItem>> emitter) {
            emitter.onNext(fetchGroupFiles(this.folderId));
        }
    }

    /**
     * Stack.search gives the 1-based distance from the top, or -1 if the id is absent. An id
     * deeper in the stack (ix > 1) pops ix - 1 entries so that it becomes the top, the current top
     * (ix 1) is left alone, and an unknown id is pushed. For example, with stack 0,5,9 and 9 on
     * top, search(5) is 2 and one pop leaves 0,5. The folder is loaded in every case.
     */
    private void openFolder(long folderId) {

        int ix = folderIdStack.search(folderId);

        if (ix > 0 && ix != 1) {
            for (int i = 1; i < ix; i++) {
                folderIdStack.pop();
            }
        } else if (ix != 1){
            folderIdStack.push(folderId);
        }
        loadFolder(folderId);
    }

    /**
     * Replaces the adapter's items with the folders and the names ending in .pdf, checked
     * case-insensitively. A null list only stops the spinner and keeps the old items.
     */
    private void updateFileList(List<CloudFileItem> items) {
        viewModel.refreshing.set(false);
        if (items != null) {
            if (adapter.getItems().size() > 0) {
                adapter.getItems().clear();
            }

            List<CloudFileItem> tmpItems = new ArrayList<>();
            for (CloudFileItem item : items) {
                if (item.fname.toLowerCase().endsWith(".pdf")
                        || TextUtils.equals(item.fType, "folder")) {
                    tmpItems.add(item);
                }
            }
            adapter.getItems().addAll(tmpItems);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Matches the breadcrumb views to the stack size minus one, because the root has no view.
     * Going up removes the views from that index on, and going one level deeper appends the item.
     * For example, with stack 0,5,9 and views for 5 and 9, tapping 5 leaves size 2, index 1 < 2,
     * so the view for 9 is removed. When the index equals the view count, nothing changes.
     */
    private void updatePathBar(CloudFileItem item) {
        int newItemIndex = folderIdStack.size() - 1;
        int viewCount = binding.scrollContainer.getChildCount();
        if (newItemIndex < viewCount && newItemIndex >= 0) {
            binding.scrollContainer.removeViews(newItemIndex, viewCount - newItemIndex);
        } else if (newItemIndex > viewCount) {
            binding.scrollContainer.addView(createPathItem(item, getActivity(), clickListener));
        }
    }
}
