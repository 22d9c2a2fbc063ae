/*
 * Lists local documents for a tool flow, grouped under Today, last-seven-days and earlier headers,
 * or as one flat list when refer detail is "main_all". loadItems starts a FileBrowserManager
 * refresh and waits until loadingCallback reports that scanning has stopped. It then fetches the
 * files, sorts them newest first and attaches favourite states, and applyItems places them in
 * section 99 or shows the empty placeholder. A "_convert_finish_broadcast" inserts a newly
 * converted file under the Today header. In select mode, a confirm button in the title shows the
 * selection count and ends the activity with result 1301.
 */
package cn.norvavio.pdf.document.tooldocument.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.context.BuildConfig;
import app.context.ContextHolder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.files.favorite.FavoritableFileItems;
import app.cloud.FileItem;
import app.cloud.LocalFileNode;
import beltalor.WhiteListUpdater;
import app.convert4.FileItemFactory;
import click.DebouncedClickListener;
import pdf.listitem.LinkItem;
import pdf.listitem.ProgressItem;
import pdf.listitem.RangeItem;
import app.model.Typed;
import app.operation.PrefsManager;
import document.home.SelectedFilesManager;
import storage4.AppPrefs;
import storage2.SafUtil;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.common.db.controller.FileBrowserManager;
import cn.norvavio.pdf.document.common.db.engine.FileScanManager;
import cn.norvavio.pdf.document.entites.RefreshEntry;
import cn.norvavio.pdf.share.util.DateUtils2;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ResourceUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ToolLocalDocumentFragment extends BaseToolDocumentFragment {
    /**
     * Filled by the generated Autowired injector from the "pdf_refer" argument; onViewCreated
     * compares it with "file_combine".
     */
    @Autowired(name = "pdf_refer")
    public String refer;

    /**
     * Placeholder row shown alone when there are no files; its type() is also the section it is
     * appended to and cleared from.
     */
    private final RangeItem emptyConfig;
    /**
     * Set by loadItems and cleared by the file-browser refresh callback once the scan has ended (an
     * earlier callback comes while the scan is half done and would list only part of the files).
     */
    private final AtomicBoolean isLoading;
    /**
     * Saved and restored with the instance state. onResume refreshes only once it is false, which
     * happens when the SAF permission prompt was shown or a saved false is restored.
     */
    private boolean isFirstLoad;
    private TextView confirmView;
    private WhiteListUpdater loadingCallback = new WhiteListUpdater() {
        @Override
        public void refresh() {
            if (!FileScanManager.getInstance().isScanning()) {
                isLoading.set(false);
            }
        }
    };

    /**
     * Set by restoreState so the first onResume after recreation waits 1000 ms before refreshing.
     */
    private boolean needRefreshDelay;

    public static ToolLocalDocumentFragment newInstance() {
        return new ToolLocalDocumentFragment();
    }

    {
        // The instance initializer runs before any constructor body, so these defaults hold before
        // onCreate can overwrite them from a saved state.
        emptyConfig = new RangeItem();
        isLoading = new AtomicBoolean(false);
        isFirstLoad = true;
        needRefreshDelay = false;
    }

    private static int compareByModifyDate(FileItem a, FileItem b) {
        // descending order
        final long x = a.getModifyDate().getTime();
        final long y = b.getModifyDate().getTime();
        return Long.compare(y, x);
    }

    /**
     * On a non-empty "_file_path", addTodayHeader first makes index 0 of section 99 the Today
     * header, so the new item goes in at index 1, directly below it.
     */
    private BroadcastReceiver convertFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String path = intent.getStringExtra("_file_path");
            if (!TextUtils.isEmpty(path)) {
                addTodayHeader();
                adapter.getSectionItems(99).add(1, createDocumentItem(path));
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FileBrowserManager.getInstance().removeListener(loadingCallback);
        LocalBroadcastManager.getInstance(ContextHolder.getContext())
                .unregisterReceiver(convertFinishReceiver);
        loadingCallback = null;

        // Releases the shared selection state held by SelectedFilesManager.
        SelectedFilesManager.getInstance().release();
    }

    @Override
    public void onDestroyView() {
        // Removes the listener, receiver and observer added in onViewCreated, so a recreated view
        // does not register them a second time.
        FileBrowserManager.getInstance().removeListener(loadingCallback);
        LocalBroadcastManager.getInstance(ContextHolder.getContext())
                .unregisterReceiver(convertFinishReceiver);
        adapter.unregisterAdapterDataObserver(adapterObserver);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the first load and any time SAF permission is still missing; otherwise it resets
        // the persisted path-update flag and reloads the list.
        if (!isFirstLoad && !SafUtil.needsPermission()) {
            PrefsManager.getDefault().putBoolean(AppPrefs.persistPathUpdateKey, false);
            final Runnable r = () -> refreshList();
            if (needRefreshDelay) {
                needRefreshDelay = false;
                MainThreadHandler.getInstance().postDelayed(r, 1000);
            } else {
                r.run();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        outstate.putBoolean("flag_key", isFirstLoad);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Removed again in onDestroyView, together with the convert-finish receiver.
        FileBrowserManager.getInstance().addListener(loadingCallback);

        emptyConfig.setTotal(R.layout.item_empty_layout);
        emptyConfig.setProgress(R.drawable.tab_recent_empty);
        emptyConfig.setTitle(ResourceUtils.getString(R.string.main_local_document_title));
        // Section 99 holds the file rows and date headers that applyItems and the convert receiver
        // fill.
        adapter.addSections(9);
        adapter.addSections(99);
        adapter.getListState().setEventType(ensureArguments().getString("tool_document"));
        adapter.getListState().setRefer(ensureArguments().getString("pdf_refer"));
        adapter.getListState().setReferDetail(ensureArguments().getString("pdf_refer_detail"));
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

        // Registered on the same ContextHolder context used to unregister it in onDestroyView and
        // onDestroy.
        LocalBroadcastManager.getInstance(ContextHolder.getContext())
                .registerReceiver(convertFinishReceiver,
                        new IntentFilter("_convert_finish_broadcast"));

        // Sets isFirstLoad to false so the onResume that follows the permission prompt reloads the
        // list.
        if (SafUtil.needsPermission()) {
            isFirstLoad = false;
            SafUtil.showFilePermission(getActivity());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected FileItem createDocumentItem(String value) {
        return FavoritableFileItems.wrap(new LocalFileNode(FileItemFactory.fromPath(value)));
    }

    @Override
    public List<FileItem> loadItems() {
        // The flag is set before refresh is called, so a callback that fires during the refresh
        // can still clear it.
        isLoading.set(true);

        FileBrowserManager.getInstance().refresh();

        // wait until the loading callback clears the flag
        while (isLoading.get()) {
        }

        List<FileItem> items;

        // The "Convert" tool lists files of type 0; other tools get the default file set.
        if ("Convert".equals(getToolDocument())) {
            items = FileBrowserManager.getInstance().getFilesByType(0);
        } else {
            items = FileBrowserManager.getInstance().getDefaultFiles();
        }
        if (items != null) {
            try {
                // If the sort throws, the items stay in the order they were fetched.
                Collections.sort(items, (a, b) -> compareByModifyDate(a, b));
            } catch (Exception e) {
                if (!BuildConfig.DEBUG)
                    e.printStackTrace();
            }
        }

        items = FavoritableFileItems.wrapAll(items);
        return FavoritableFileItems.loadFavoriteStates(items);
    }

    @Override
    public void applyItems(List<FileItem> items, int type) {
        adapter.clearSection(emptyConfig.type());
        adapter.clearSection(99);

        // Both sections were cleared first, so null or empty input leaves only the single
        // placeholder row.
        if (items == null || items.size() <= 0) {
            adapter.appendSectionItems(emptyConfig.type(), Collections.singletonList(emptyConfig));
        } else {
            boolean isShowAllMode = isMainAllMode();
            List<Typed> lstToday = new ArrayList<>();
            List<Typed> lstSeven = new ArrayList<>();
            List<Typed> lstOlder = new ArrayList<>();
            List<Typed> lstAll = new ArrayList<>();
            // Each file goes into the first matching bucket: today, within a week, or older. A
            // file for which none of the three checks holds is not shown.
            for (FileItem fileItem : items) {
                if (isShowAllMode) {
                    lstAll.add(fileItem);
                } else {
                    long timeStamp = fileItem.getModifyDate().getTime();
                    if (DateUtils2.isToday(timeStamp)) {
                        lstToday.add(fileItem);
                    } else if (DateUtils2.isWithinWeek(timeStamp)) {
                        lstSeven.add(fileItem);
                    } else if (DateUtils2.isOlderThanWeek(timeStamp)) {
                        lstOlder.add(fileItem);
                    }
                }
            }

            // In all mode the flat list replaces section 99 without headers. The seven-day and
            // older buckets are then empty, so the blocks below add nothing.
            if (isShowAllMode) {
                adapter.setSectionItems(99, lstAll);
            } else if (!lstToday.isEmpty()) {
                addTodayHeader();
                adapter.appendSectionItems(99, lstToday);
            }

            // Each bucket gets a LinkItem header and then its files, which keep the newest-first
            // order from loadItems.
            if (!lstSeven.isEmpty()) {
                adapter.appendSectionItems(99, Collections.singletonList(
                        new LinkItem(getBinding().getRoot().getResources()
                                .getString(R.string.pdf_document_list_time_seven))));
                adapter.appendSectionItems(99, lstSeven);
            }

            if (!lstOlder.isEmpty()) {
                adapter.appendSectionItems(99, Collections.singletonList(
                        new LinkItem(getBinding().getRoot().getResources()
                                .getString(R.string.pdf_document_list_time_earlier))));
                adapter.appendSectionItems(99, lstOlder);
            }
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        isFirstLoad = savedInstanceState.getBoolean("flag_key");
        needRefreshDelay = true;
    }

    /**
     * Adds the Today header only if the first row of section 99 is not already a LinkItem with
     * that text. Example: [Today, a] is left as is, while [seven-day header, c] becomes [Today,
     * seven-day header, c]. An empty or missing section is set to the header alone.
     */
    private void addTodayHeader() {
        List<Typed> sec99 = adapter.getSectionItems(99);
        String headerStr = ContextHolder.getContext()
                .getString(R.string.pdf_document_list_time_today);
        if (sec99 == null || sec99.isEmpty()) {
            adapter.setSectionItems(99, Collections.singletonList(new LinkItem(headerStr)));
        } else {
            Typed header = sec99.get(0);
            if (!(header instanceof LinkItem && headerStr.equals(((LinkItem) header).getLink()))) {
                sec99.add(0, new LinkItem(headerStr));
            }
        }
    }

    private boolean isMainAllMode() {
        // True only when the "pdf_refer_detail" value is "main_all".
        return "main_all".equals(getReferDetail());
    }

    private void refreshList() {
        getBinding().getViewModel().loadingState.set(new RefreshEntry(true, 0));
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

    /**
     * Debounced so repeated taps close the host activity only once, with result code 1301.
     */
    private final DebouncedClickListener confirmClick = new DebouncedClickListener() {
        @Override
        protected void onDebouncedClick(View v) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setResult(1301);
                activity.finish();
            }
        }
    };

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
}
