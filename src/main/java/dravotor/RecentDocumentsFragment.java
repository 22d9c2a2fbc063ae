/*
 * Shows either the reading history or the favorite files in a refreshable list, chosen by the
 * boolean "recent" argument. The refresh view model calls loadItems, then applyItems. loadItems
 * blocks on database tasks through latches to build the items and drops local files that no longer
 * exist or cannot be read, removing them from the history and deleting their label records too.
 * applyItems fills section 99 of the adapter with the items, or shows the single empty-state item
 * when none are left. The adapter is only created in onViewCreated, so it must run before
 * applyItems. showType, re-read on each apply, decides how document rows are drawn.
 */
package dravotor;


import com.ixveno.pdf.editor.R;
import app.databinding.AdBinding;
import app.databinding.MultiItemBinding;
import app.databinding.RefreshBinding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.cloud.CloudFile;
import app.cloud.CloudFileItem;
import app.cloud.FileItem;
import app.cloud.LocalFileNode;

import app.context.ContextHolder;
import app.convert4.FileItemFactory;
import app.files.favorite.FavoritableDocumentItem;
import app.files.favorite.FavoritableFolderItem;
import app.model.Typed;
import app.recent2.RecentBookItem;
import app.recent2.RecentReadingNode;
import refresh.RefreshViewModel;

import cloud.torranor.PelviBexManager;
import filebrowse.item.DocumentListAdapter;
import home.config.HomeStyleConfig;
import home.document.HomeDocumentAdapter;
import pdf.listitem.RangeItem;
import pdf.view.PageListFragment;

import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.document.entites.RefreshEntry;
import cn.norvavio.pdf.document.tooldocument.new_document.DocumentEventLogger;
import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.util.ThumbnailPathUtil;
import cn.norvavio.pdf.share.util.ImageLoader;
import cn.norvavio.pdf.share.util.ResourceUtils;

import com.norvavio.pdf.database.LabelFileItemDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class RecentDocumentsFragment
        extends PageListFragment<RefreshBinding>
        implements RefreshViewModel.DataLoader<Typed> {
    /**
     * Created in onViewCreated and null before it; applyItems and the row binding both depend on
     * it.
     */
    private HomeDocumentAdapter adapter;
    /**
     * Empty-state entry: its type() is the adapter section that holds it, and onViewCreated fills
     * its layout, icon and texts for the current mode.
     */
    final private RangeItem listConfig = new RangeItem();
    /**
     * Only the value "s2" changes row drawing in bindDocumentItem; it is replaced from the home
     * style config at the start of every applyItems.
     */
    private String showType = "s1";

    /**
     * Turns history entries into list items on the database thread and blocks the caller until the
     * loop ends, keeping the input order. Type 4 entries are kept only when a label record with
     * the same path exists, belongs to the current account and has cloud JSON that parses. Any
     * other entry always becomes a local document item, favorite or not.
     */
    private List<Typed> resolveItems(List<RecentBookItem> items) {

        final List<Typed> result = new ArrayList<>();
        // A count of one suffices because the whole loop runs in one task body, which counts down
        // once after the last add.
        final CountDownLatch latch = new CountDownLatch(1);

        DatabaseManager.getInstance().submitTask(new DatabaseTask<Void>(false) {
            @Override
            public Void runForResult(DatabaseManager databaseManager) {
                for (RecentBookItem item : items) {
                    // A type 4 entry with no label record is dropped without any message.
                    if (item.type == 4) {
                        LabelFileItem record = databaseManager.getLabelFileItemDao()
                                .queryBuilder().where(LabelFileItemDao.Properties.FullPath.eq(item.mPath))
                                .orderDesc(LabelFileItemDao.Properties.FavoriteTime)
                                .unique();

                        if (record != null) {
                            if (record.isCurrentAccountFile()) {
                                CloudFileItem cloudFileItem = FileItemFactory.parseDetail(
                                        record.getCloudJson());
                                if (cloudFileItem != null) {
                                    cloudFileItem.setFavorite(record.getFavorite());
                                    cloudFileItem.setDownloadStatus(record.getDownloadStatus());
                                    result.add(cloudFileItem);
                                }
                            } else {
                                // Records of another account are skipped, so the history shows
                                // only the current account's cloud files.
                                continue;
                            }
                        }
                    } else {
                        FavoritableDocumentItem documentItem = FavoritableDocumentItem.conversionWarp(
                                new RecentReadingNode(FileItemFactory.fromPath(item.mPath))
                        );
                        LabelFileItem record = databaseManager.getLabelFileItemDao()
                                .queryBuilder().where(LabelFileItemDao.Properties.FullPath.eq(documentItem.getPath()))
                                .orderDesc(LabelFileItemDao.Properties.FavoriteTime)
                                .unique();

                        // A missing label record counts as not favorite.
                        documentItem.setFavorite(record != null && record.getFavorite());
                        result.add(documentItem);
                    }
                }

                latch.countDown();

                return null;
            }
        });

        try {
            // An interruption is swallowed, and whatever was added so far is returned.
            latch.await();
        } catch (Exception ignore) {
        }

        return result;
    }

    /**
     * Picks the source by mode, then prunes it. Cloud items are kept without a file check. A local
     * item whose file is missing or unreadable is removed from the reading history. A database
     * task deletes its label record, and the method does not wait for that task. The item is then
     * removed from the returned list.
     */
    private List<Typed> loadItems2() {
        final List<Typed> items = new ArrayList<>();

        if (isRecentMode()) {
            items.addAll(loadReadingHistory());
        } else {
            items.addAll(loadFavorites());
        }

        if (items.isEmpty()) {
            return items;
        }

        for (Iterator<Typed> iterator = items.iterator(); iterator.hasNext(); ) {
            Typed typed = iterator.next();
            // The cast assumes every item from both sources is a FileItem.
            final File file = ((FileItem) typed).getFile();

            if (!(typed instanceof CloudFile) && (!file.exists() || !file.canRead())) {
                RecentReadingManager.removeReadingFromHistory(file);

                DatabaseManager.getInstance().submitTask(new DatabaseTask<Void>(false) {
                    @Override
                    public Void runForResult(DatabaseManager databaseManager) {
                        LabelFileItem record = databaseManager.getLabelFileItemDao()
                                .queryBuilder()
                                .where(LabelFileItemDao.Properties.FullPath.eq(file.getAbsolutePath()))
                                .unique();
                        if (record != null) {
                            record.delete();
                        }
                        return null;
                    }
                });
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // loop is still walking the list.
                iterator.remove();
            }
        }

        return items;
    }

    /**
     * Used as the list-state title of the adapter in onViewCreated.
     */
    private String getTitle() {
        if (isRecentMode()) {
            return DocumentEventLogger.getRecentSource();
        } else {
            return DocumentEventLogger.getStarredSource();
        }
    }

    private boolean isRecentMode() {
        return requireArguments().getBoolean("recent");
    }

    /**
     * Sorts newest first: with dates 100 and 200, Long.compare(200, 100) returns 1, so the entry
     * dated 200 comes first.
     */
    private static int compareByModifyDate(RecentBookItem item1, RecentBookItem item2) {
        return Long.compare(item2.modifyDate, item1.modifyDate);
    }

    private List<Typed> loadReadingHistory() {
        List<RecentBookItem> items = RecentReadingManager.getReadingHistoryData();

        // A null or empty history returns a new empty list without going to the database.
        if (items == null || items.isEmpty()) {
            return new ArrayList<>();
        }

        Collections.sort(items, (item1, item2) -> compareByModifyDate(item1, item2));
        return resolveItems(items);
    }

    /**
     * Queries every favorite label record, newest favorite time first, on the database thread.
     * forResult copies the built list into result and releases the latch, so the caller gets the
     * full list after await. Cloud records of another account, or with cloud JSON that does not
     * parse, are dropped. Local records become folder-style items whatever the path points to.
     */
    private List<Typed> loadFavorites() {
        final List<Typed> result = new ArrayList<>();
        final CountDownLatch latch = new CountDownLatch(1);

        DatabaseManager.getInstance().submitTask(new DatabaseTask<List<Typed>>() {

            @Override
            public List<Typed> runForResult(DatabaseManager databaseManager) {
                List<LabelFileItem> items = databaseManager
                        .getLabelFileItemDao()
                        .queryBuilder()
                        .where(LabelFileItemDao.Properties.Favorite.eq(true))
                        .orderDesc(LabelFileItemDao.Properties.FavoriteTime)
                        .list();

                List<Typed> fileItems = new ArrayList<>();
                if (items != null) {
                    for (LabelFileItem item : items) {
                        // 跳过多帐号下不是同一个账号的收藏项
                        if (item.isCloudFile()) {
                            if (item.isCurrentAccountFile()) {
                                CloudFileItem cloudFileItem = FileItemFactory.parseDetail(item.getCloudJson());
                                if (cloudFileItem != null) {
                                    cloudFileItem.setFavorite(item.getFavorite());
                                    cloudFileItem.setDownloadStatus(item.getDownloadStatus());
                                    fileItems.add(cloudFileItem);
                                }
                            }
                        } else {
                            LocalFileNode fileNode = new LocalFileNode(FileItemFactory.fromPath(item.getFullPath()));
                            FavoritableFolderItem documentItem = FavoritableFolderItem.conversionWarp(fileNode);
                            documentItem.setFavorite(item.getFavorite());
                            fileItems.add(documentItem);
                        }
                    }
                }

                return fileItems;
            }

            @Override
            public void forResult(DatabaseManager databaseManager, List<Typed> t) {
                // result is filled only here, so the caller sees it only after the countDown that
                // follows.
                result.addAll(t);
                latch.countDown();
            }
        });

        try {
            latch.await();
        } catch (Exception ignore) {
        }

        return result;
    }


    /**
     * Stores the mode flag in the arguments, where isRecentMode reads it back. Bundle.getBoolean
     * returns false for a missing key, which selects favorites.
     */
    public static PageListFragment<RefreshBinding> newInstance(boolean recent) {
        final Bundle arguments = new Bundle();
        arguments.putBoolean("recent", recent);

        final RecentDocumentsFragment result = new RecentDocumentsFragment();
        result.setArguments(arguments);

        return result;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public int getTitleRes() {
        return isRecentMode() ? R.string.home_tool_recent_reading : R.string.home_tool_favorite;
    }

    @Override
    public int getSpanCount() {
        // One column for history and three for favorites, the same counts onViewCreated gives the
        // empty-state item.
        return isRecentMode() ? 1 : 3;
    }

    @Override
    public boolean keepCache() {
        RefreshViewModel viewModel = binding.getViewModel();
        // Keeps the cache while a refresh is running, and defers to the base class when no view
        // model is bound.
        return viewModel != null ? viewModel.refreshing : super.keepCache();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.getBinding().getViewModel().loadingState.set(new RefreshEntry(true, 0));
    }

    @Override
    public void onViewCreated(View view, Bundle arguments) {
        super.onViewCreated(view, arguments);

        FragmentActivity activity = getActivity();
        // Without an activity the adapter is never created, so nothing below is set up.
        if (activity == null) {
            return;
        }

        // Uses the empty layout, with a span count that matches getSpanCount for the mode.
        listConfig.setTotal(R.layout.item_empty_layout);
        listConfig.setCount(isRecentMode() ? 1 : 3);

        if (isRecentMode()) {
            listConfig.setProgress(R.drawable.no_open_recent_icon);
            listConfig.setTitle(ResourceUtils.getString2(R.string.home_document_recent_empty));
            listConfig.setDescription(ResourceUtils.getString2(R.string.home_document_recent_empty_tip));
        } else {
            listConfig.setProgress(R.drawable.no_star_icon);
            listConfig.setTitle(ResourceUtils.getString2(R.string.home_document_favorite_empty));
            listConfig.setDescription(ResourceUtils.getString2(R.string.home_document_favorite_empty_tip));
        }

        // File items are bound through the page base class. Document rows are first bound by the
        // base adapter, then adjusted by the current showType.
        adapter = new HomeDocumentAdapter(activity) {
            @Override
            protected void bindFileItem(AdBinding binding, Typed item, int position) {
                RecentDocumentsFragment.this.bindPageItem(binding, item, position);
            }

            @Override
            protected void bindDocumentItem(final DocumentListAdapter.ItemViewHolder holder,
                    MultiItemBinding binding,
                    final FileItem item, List<Object> payloads, int position) {
                super.bindDocumentItem(holder, binding, item, payloads, position);
                if (null != item) {
                    // With "s2", toggleViews gets true, and the thumbnail for the item's path is
                    // loaded into moreIcon with icon_item_more as the fallback. Any other value
                    // passes false and loads no image.
                    if (showType.equals("s2")) {
                        toggleViews(binding.trailingIcon, binding.contentRow, true);

                        ImageLoader.loadImageAndFit(ContextHolder.getContext(),
                                ThumbnailPathUtil.getThumbnailPath(item.getPath()), binding.moreIcon,
                                R.drawable.icon_item_more);

                    } else {
                        toggleViews(binding.trailingIcon, binding.contentRow, false);
                    }
                }
            }
        };

        // The list state carries the module, page, title and mode of this screen for the adapter.
        adapter.getListState().setModule("main_home");
        adapter.getListState().setPage("main_page");
        adapter.getListState().setTitle(getTitle());
        adapter.getListState().setRecent(isRecentMode());

        // The empty-state section and section 99 are registered in that order. applyItems fills
        // only one of them per load.
        adapter.addSections(listConfig.type());
        adapter.addSections(99);

        getBinding().recyclerView.setAdapter(adapter);

        int spacing = activity.getResources().getDimensionPixelSize(R.dimen.item_offset);

        // setLoader(this) connects the refresh view model to loadItems and applyItems.
        DocumentListAdapter.setupRecyclerView(requireActivity().getApplication(), getBinding(), adapter, spacing).setLoader(this);
        AccountCloudHelper.resetCloudDownloadStatus();
    }

    @Override
    public List<Typed> loadItems() {
        return loadItems2();
    }

    @Override
    public void applyItems(List<Typed> items, int result) {
        // Read before the sections change, so rows bound from this load use the new style.
        showType = PelviBexManager.getInstance().getConfig(HomeStyleConfig.class).showType();

        loadPages(items, result);
        // Both sections are cleared, so items from an earlier load never show next to the empty
        // state.
        adapter.clearSection(listConfig.type());
        adapter.clearSection(99);

        if (items != null && !items.isEmpty()) {
            adapter.clearSection(99);
            List<Typed> removeItems = new ArrayList<>();
            // History nodes whose path is not a regular file, such as a directory, are first
            // collected, then removed by equality. This changes the caller's list in place.
            for (int i = 0; i < items.size(); i++) {
                Typed item = items.get(i);
                if (item instanceof RecentReadingNode && !((RecentReadingNode) item).getFile().isFile()) {
                    removeItems.add(item);
                }
            }
            for (Typed removeItem : removeItems) {
                items.remove(removeItem);
            }
            adapter.setSectionItems(99, items);
        } else {
            // With no items, including a null list, the only content is the empty-state entry.
            adapter.setSectionItems(listConfig.type(), Collections.singletonList(listConfig));
        }
    }
}
