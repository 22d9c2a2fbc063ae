/*
 * Shows a document list in section 99 of a HomeDocumentAdapter and keeps its rows in step with
 * what other screens report back. onViewCreated builds the adapter and registers this fragment as
 * the view model's data loader. When a request with code 100 returns OK, onActivityResult passes
 * the result to one of three path-based helpers: updateStarredStatus, replaceItemByPath or
 * removeItemByPath. Each helper finds the first FileItem with a matching path. onResume reloads
 * favorite state for the visible rows. It skips that reload when an activity result arrived just
 * before, which the fromActivityResult flag shared with onPause tracks.
 */
package cn.norvavio.pdf.document.tooldocument.fragment;

import app.databinding.RefreshBinding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.model.ItemState;
import app.model.Typed;

import app.cloud.FileItem;
import app.comment.VipPayConfig;
import app.files.favorite.FavoritableFileItems;
import refresh.RefreshViewModel;
import app.tools.PdfToolManager;
import app.tools.ToolAccessCallback;
import app.ui.base.BaseBindingFragment;
import filebrowse.item.DocumentListAdapter;
import home.document.HomeDocumentAdapter;

import java.io.File;
import java.util.List;

public abstract class BaseToolDocumentFragment extends BaseBindingFragment<RefreshBinding> implements ToolAccessCallback, RefreshViewModel.DataLoader<FileItem> {
    /**
     * Created in onViewCreated, so the helpers below work only after the view exists. Every lookup
     * in this class uses section 99.
     */
    protected HomeDocumentAdapter adapter;
    /**
     * Set in onActivityResult and cleared in onPause and at the end of onResume. Android delivers
     * a result before onResume, so the resume that follows a result sees true and skips the
     * favorite reload.
     */
    private boolean fromActivityResult = false;

    /**
     * Callback of FavoritableFileItems.loadFavoriteState. position is the one captured when the
     * load began, so only that row is redrawn.
     */
    private void onFavoriteStateLoaded(int position, FileItem fileItem) {
        // The loaded fileItem is not read here. The adapter redraws that row from the state it
        // already holds.
        this.adapter.notifySectionItemChanged(99, position, null);
    }

    @Override
    public void onAccessDenied() {
    }

    @Override
    public void onAccessGranted() {
    }

    @Override
    public void onVipRequired() {
        // Opens the VIP purchase route from the host activity, tagged with the origin
        // "edit_submit".
        new VipPayConfig.VipRouteBuilder().withOrigin("edit_submit").navigateFromActivity(getActivity());
    }

    /**
     * Removes only the first item whose path equals the given one. A missing section or no match leaves the
     * list unchanged.
     */
    protected void removeItemByPath(String path) {
        // Ends as the first matching index, or -1 when the scan reaches the end without a match.
        int index;
        List<Typed> sectionItems = this.adapter.getSectionItems(99);
        if (sectionItems == null) {
            return;
        }
        int i = 0;
        while (true) {
            if (i >= sectionItems.size()) {
                index = -1;
                break;
            } else {
                // Entries that are not FileItem are skipped. Only the first equal path counts.
                if ((sectionItems.get(i) instanceof FileItem) && ((FileItem) sectionItems.get(i)).getPath().equals(path)) {
                    index = i;
                    break;
                }
                i++;
            }
        }
        if (index >= 0) {
            this.adapter.removeSectionItem(99, index);
        }
    }

    public final String getToolDocument() {
        // The "tool_document" key is one of the arguments ToolDocumentActivity.setupFragments puts
        // into each tab's bundle.
        return ensureArguments().getString("tool_document");
    }

    public final String getReferDetail() {
        // ToolDocumentActivity puts a fallback value under this key for the recent and local tabs
        // when its own referDetail is empty.
        return ensureArguments().getString("pdf_refer_detail");
    }

    /**
     * This default returns null. A subclass that wants renamed files to show correctly overrides
     * it to build the row for the new path that replaceItemByPath stores.
     */
    protected FileItem createDocumentItem(String path) {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The flag and PdfToolManager run for every result, not only for request 100.
        super.onActivityResult(requestCode, resultCode, intent);
        // Set before any handling, so the following onResume skips its reload even if none of the
        // branches below apply.
        this.fromActivityResult = true;
        PdfToolManager.getInstance().onActivityResult(requestCode, resultCode, this);
        // -1 is Activity.RESULT_OK. The action extra defaults to -1, which matches no branch and
        // changes nothing.
        if (requestCode == 100 && resultCode == -1 && intent != null) {
            String srcPath = intent.getStringExtra("more_result_src_path");
            int action = intent.getIntExtra("more_result_action", -1);
            // Action 0 updates the star flag, action 1 swaps srcPath for destPath, and actions 2
            // or 3 remove srcPath.
            if (action != 0) {
                if (action != 1) {
                    // A row is removed only when its file is really gone. For example, action 2
                    // with a srcPath that still exists on disk leaves the list as it is.
                    if ((action == 2 || action == 3) && srcPath != null && !new File(srcPath).exists()) {
                        removeItemByPath(srcPath);
                    }
                } else {
                    String destPath = intent.getStringExtra("more_result_dest_path");
                    if (srcPath != null && destPath != null) {
                        replaceItemByPath(srcPath, destPath);
                    }
                }
            } else if (srcPath != null) {
                updateStarredStatus(srcPath, intent.getBooleanExtra("more_starred_status", false));
            }
        }
    }

    /**
     * Replaces the first FileItem whose path equals oldPath with the item built for newPath. The
     * favorite flag is kept, and the list is unchanged when nothing matches.
     */
    protected void replaceItemByPath(String oldPath, String newPath) {
        int index;
        List<Typed> sectionItems = this.adapter.getSectionItems(99);
        if (sectionItems == null) {
            return;
        }
        // The item is built before the scan, so it is created even when no row matches and is then
        // discarded.
        FileItem newItem = createDocumentItem(newPath);
        int i = 0;
        while (true) {
            if (i >= sectionItems.size()) {
                index = -1;
                break;
            } else {
                if ((sectionItems.get(i) instanceof FileItem) && ((FileItem) sectionItems.get(i)).getPath().equals(oldPath)) {
                    index = i;
                    break;
                }
                i++;
            }
        }
        if (index >= 0) {
            Typed oldItem = sectionItems.get(index);
            // The favorite flag carries over only when both the old and the new item are
            // ItemState.
            if ((oldItem instanceof ItemState) && (newItem instanceof ItemState)) {
                ((ItemState) newItem).setFavorite(((ItemState) oldItem).isFavorite());
            }
            // Writes into the list that getSectionItems returned, then notifies the adapter so
            // that row is rebound.
            sectionItems.set(index, newItem);
            this.adapter.notifySectionItemChanged(99, index, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.fromActivityResult = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload the favorite state of visible items unless returning with an activity result
        if (!this.fromActivityResult) {
            // The cast requires the recycler view to use a LinearLayoutManager.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getBinding().recyclerView.getLayoutManager();
            List<Typed> sectionItems = this.adapter.getSectionItems(99);
            int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            // A first position of -1 means no row is visible. The upper bound is clipped to the
            // list, so first 2, last 10 and 6 items give rows 2 to 5.
            if (findFirstVisibleItemPosition > -1 && findFirstVisibleItemPosition < sectionItems.size()) {
                int min = Math.min(sectionItems.size() - 1, findLastVisibleItemPosition);
                while (findFirstVisibleItemPosition <= min) {
                    if (sectionItems.get(findFirstVisibleItemPosition) instanceof FileItem) {
                        // Captured as a final copy because the loop variable keeps changing before
                        // the asynchronous callback runs.
                        final int position = findFirstVisibleItemPosition;
                        FavoritableFileItems.loadFavoriteState((FileItem) sectionItems.get(findFirstVisibleItemPosition), fileItem -> onFavoriteStateLoaded(position, fileItem));
                    }
                    // Every visible row is redrawn now, FileItem or not. FileItem rows are redrawn
                    // again when their favorite state arrives.
                    this.adapter.notifySectionItemChanged(99, findFirstVisibleItemPosition, null);
                    findFirstVisibleItemPosition++;
                }
            }
        }
        // Cleared in every case, so only one resume is skipped per result.
        this.fromActivityResult = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.adapter = new HomeDocumentAdapter(getActivity());
        // The shared setup receives both the binding and the new adapter. The adapter must exist
        // before that call.
        DocumentListAdapter.setupRecyclerViewDefault(getActivity().getApplication(), this.binding, this.adapter);
        // This fragment supplies the view model's data through the RefreshViewModel.DataLoader
        // interface.
        this.binding.getViewModel().setLoader(this);
        getBinding().getViewModel().setLoadingStateDefault(true);
    }

    /**
     * Sets the favorite flag on the first item with the given path. A matched item that is not an
     * ItemState is still redrawn.
     */
    protected void updateStarredStatus(String path, boolean starred) {
        int index;
        List sectionItems = this.adapter.getSectionItems(99);
        if (sectionItems == null) {
            return;
        }
        int i = 0;
        while (true) {
            if (i >= sectionItems.size()) {
                index = -1;
                break;
            } else {
                if ((sectionItems.get(i) instanceof FileItem) && ((FileItem) sectionItems.get(i)).getPath().equals(path)) {
                    index = i;
                    break;
                }
                i++;
            }
        }
        if (index >= 0) {
            Object item = sectionItems.get(index);
            if (item instanceof ItemState) {
                ((ItemState) item).setFavorite(starred);
            }
            this.adapter.notifySectionItemChanged(99, index, null);
        }
    }
}
