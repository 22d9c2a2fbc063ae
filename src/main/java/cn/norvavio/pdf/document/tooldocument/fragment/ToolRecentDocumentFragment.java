/*
 * Lists recently read documents for a tool flow. loadItems reads the reading history from
 * RecentReadingManager and turns each entry into a RecentReadingNode carrying its last-read date.
 * The nodes are sorted with FileItemFactory.sortFiles, wrapped with favourite states, and
 * applyItems replaces section 99 with them. The list state is marked as recent, on page
 * "file_list", and in choose mode when refer is "file_combine". In select mode a confirm button in
 * the title shows the selection count and finishes the current activity with result 1301.
 */
package cn.norvavio.pdf.document.tooldocument.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.context.ContextHolder;
import app.files.favorite.FavoritableFileItems;
import app.cloud.FileItem;
import app.convert4.FileItemFactory;
import click.DebouncedClickListener;
import pdf.listitem.ProgressItem;
import app.model.Typed;
import app.recent2.LocalFileData;
import app.recent2.RecentBookItem;
import app.recent2.RecentReadingNode;
import document.home.SelectedFilesManager;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.common.db.controller.FileBrowserManager;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ToolRecentDocumentFragment extends BaseToolDocumentFragment {
    /**
     * Filled by the generated Autowired injector from the "pdf_refer" argument; onViewCreated
     * compares it with "file_combine".
     */
    @Autowired(name = "pdf_refer")
    public String refer;

    private CompositeDisposable disposables;
    private TextView confirmView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected FileItem createDocumentItem(String value) {
        return FavoritableFileItems.wrap(new RecentReadingNode(FileItemFactory.fromPath(value)));
    }

    public static ToolRecentDocumentFragment newInstance() {
        return new ToolRecentDocumentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared FileBrowserManager and, below, the selection state held by
        // SelectedFilesManager.
        FileBrowserManager.getInstance().dispose();
        if (disposables != null && disposables.isDisposed()) {
            disposables.dispose();
        }

        SelectedFilesManager.getInstance().release();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter.getListState().setRecent(true);
        // Unlike the local fragment, which uses ensureArguments, this reads getArguments directly,
        // so arguments must be set before the view is created.
        adapter.getListState().setEventType(getArguments().getString("tool_document"));
        adapter.getListState().setRefer(getArguments().getString("pdf_refer"));
        adapter.getListState().setReferDetail(getArguments().getString("pdf_refer_detail"));
        adapter.getListState().setPage("file_list");
        // Without a "pdf_refer" argument, refer stays null and choose mode is off.
        adapter.getListState().setChooseMode("file_combine".equals(refer));
        adapter.registerAdapterDataObserver(adapterObserver);

        // In select mode a ProgressItem goes into section 7, and the title view becomes the
        // confirm button that shows the selection count.
        if (adapter.getListState().isSelectMode()) {
            ProgressItem item = new ProgressItem();
            adapter.appendSectionItems(7, Collections.singletonList(item));
            confirmView = binding.titleView;
            confirmView.setOnClickListener(confirmClick);
            updateConfirmButton(adapter.getSelectedCount());
        }
    }

    @Override
    public List<FileItem> loadItems() {
        return loadRecentDocuments();
    }

    @Override
    public void applyItems(List<FileItem> items, int page) {
        adapter.clearSection(99);
        List<Typed> list = new ArrayList<>();
        for (FileItem item : items) {
            list.add(item);
        }
        adapter.appendSectionItems(99, list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps the history order and copies each entry's modifyDate into the node as its last-read
     * date, for use by the sort.
     */
    private List<FileItem> toDocumentItems(List<RecentBookItem> lstRecent) {
        List<FileItem> tempFileList = new ArrayList<>();
        for (RecentBookItem recentBookItem : lstRecent) {
            LocalFileData fileData = FileItemFactory.fromPath(recentBookItem.mPath);
            RecentReadingNode recentReadingNode = new RecentReadingNode(fileData);
            recentReadingNode.setLastReadDate(recentBookItem.modifyDate);
            tempFileList.add(recentReadingNode);
        }
        return tempFileList;
    }

    private List<FileItem> loadRecentDocuments() {
        List<RecentBookItem> lstRecent = RecentReadingManager.getReadingHistoryData();
        List<FileItem> tempFileList = toDocumentItems(lstRecent);

        // The list is sorted by sortFiles before being wrapped, so the wrappers follow the sorted
        // order.
        FileItemFactory.sortFiles(tempFileList);
        List<FileItem> items = FavoritableFileItems.wrapAll(tempFileList);
        return FavoritableFileItems.loadFavoriteStates(items);
    }

    private void updateConfirmButton(int selCount) {
        // confirmView is set only in select mode, so outside it this method does nothing.
        if (confirmView == null) return;

        confirmView.setVisibility(View.VISIBLE);
        // With 0 selected the button shows the plain confirm text and is disabled; with 3 it shows
        // the count string with 3 and is enabled.
        if (selCount <= 0) {
            confirmView.setText(getResources().getString(R.string.pdf_converter_confirm));
        } else {
            confirmView.setText(getResources()
                    .getString(R.string.pdf_converter_confirm_count, selCount));
        }
        confirmView.setEnabled(selCount > 0);
    }

    private RecyclerView.AdapterDataObserver adapterObserver =
            new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    if (adapter.getListState().isSelectMode()) {
                        updateConfirmButton(adapter.getSelectedCount());
                    }
                }
            };

    /**
     * Finishes whichever activity ContextHolder reports as current, rather than the fragment's own
     * host, with result code 1301.
     */
    private DebouncedClickListener confirmClick = new DebouncedClickListener() {
        @Override
        protected void onDebouncedClick(View v) {
            Activity activity = ContextHolder.getCurrentActivity();
            if (activity != null) {
                activity.setResult(1301);
                activity.finish();
            }
        }
    };
}
