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

/**
 * Base for tool document lists. Files live in adapter section 99, and every lookup below matches
 * items by exact FileItem path.
 */
public abstract class BaseToolDocumentFragment extends BaseBindingFragment<RefreshBinding> implements ToolAccessCallback, RefreshViewModel.DataLoader<FileItem> {
    protected HomeDocumentAdapter adapter;
    private boolean fromActivityResult = false;

    /**
     * Callback of FavoritableFileItems.loadFavoriteState. i2 is the position captured when the
     * load began, so only that row is redrawn.
     */
    private void onFavoriteStateLoaded(int i2, FileItem fileItem) {
        this.adapter.notifySectionItemChanged(99, i2, null);
    }

    @Override
    public void onAccessDenied() {
    }

    @Override
    public void onAccessGranted() {
    }

    @Override
    public void onVipRequired() {
        new VipPayConfig.VipRouteBuilder().withOrigin("edit_submit").navigateFromActivity(getActivity());
    }

    /**
     * Removes only the first item whose path equals str. A missing section or no match leaves the
     * list unchanged.
     */
    protected void removeItemByPath(String str) {
        int i2;
        List<Typed> sectionItems = this.adapter.getSectionItems(99);
        if (sectionItems == null) {
            return;
        }
        int i3 = 0;
        while (true) {
            if (i3 >= sectionItems.size()) {
                i2 = -1;
                break;
            } else {
                if ((sectionItems.get(i3) instanceof FileItem) && ((FileItem) sectionItems.get(i3)).getPath().equals(str)) {
                    i2 = i3;
                    break;
                }
                i3++;
            }
        }
        if (i2 >= 0) {
            this.adapter.removeSectionItem(99, i2);
        }
    }

    /**
     * Both values come from the arguments bundle filled by ToolDocumentActivity.setupFragments.
     */
    public final String getToolDocument() {
        return ensureArguments().getString("tool_document");
    }

    public final String getReferDetail() {
        return ensureArguments().getString("pdf_refer_detail");
    }

    /**
     * Subclasses override this to build the item that replaceItemByPath puts in place of the old
     * one.
     */
    protected FileItem createDocumentItem(String str) {
        return null;
    }

    @Override
    public void onActivityResult(int i2, int i3, Intent intent) {
        super.onActivityResult(i2, i3, intent);
        // Set here because onActivityResult runs before onResume, so the favorite reload in
        // onResume is skipped for this return.
        this.fromActivityResult = true;
        PdfToolManager.getInstance().onActivityResult(i2, i3, this);
        // Only request code 100 with RESULT_OK (-1) and data is handled. Action 0 updates the star
        // and 1 swaps the source path for the destination. Actions 2 and 3 drop the item only if
        // the source file no longer exists.
        if (i2 == 100 && i3 == -1 && intent != null) {
            String stringExtra = intent.getStringExtra("more_result_src_path");
            int intExtra = intent.getIntExtra("more_result_action", -1);
            if (intExtra != 0) {
                if (intExtra != 1) {
                    if ((intExtra == 2 || intExtra == 3) && stringExtra != null && !new File(stringExtra).exists()) {
                        removeItemByPath(stringExtra);
                    }
                } else {
                    String stringExtra2 = intent.getStringExtra("more_result_dest_path");
                    if (stringExtra != null && stringExtra2 != null) {
                        replaceItemByPath(stringExtra, stringExtra2);
                    }
                }
            } else if (stringExtra != null) {
                updateStarredStatus(stringExtra, intent.getBooleanExtra("more_starred_status", false));
            }
        }
    }

    protected void replaceItemByPath(String str, String str2) {
        int i2;
        List<Typed> sectionItems = this.adapter.getSectionItems(99);
        if (sectionItems == null) {
            return;
        }
        FileItem createDocumentItem = createDocumentItem(str2);
        int i3 = 0;
        while (true) {
            if (i3 >= sectionItems.size()) {
                i2 = -1;
                break;
            } else {
                if ((sectionItems.get(i3) instanceof FileItem) && ((FileItem) sectionItems.get(i3)).getPath().equals(str)) {
                    i2 = i3;
                    break;
                }
                i3++;
            }
        }
        if (i2 >= 0) {
            Typed typed = sectionItems.get(i2);
            // Carries the old item's favorite flag over so the star survives the path change.
            if ((typed instanceof ItemState) && (createDocumentItem instanceof ItemState)) {
                ((ItemState) createDocumentItem).setFavorite(((ItemState) typed).isFavorite());
            }
            sectionItems.set(i2, createDocumentItem);
            this.adapter.notifySectionItemChanged(99, i2, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so a later resume without an activity result reloads favorite state.
        this.fromActivityResult = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload the favorite state of visible items unless returning with an activity result
        if (!this.fromActivityResult) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getBinding().recyclerView.getLayoutManager();
            List<Typed> sectionItems = this.adapter.getSectionItems(99);
            int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            // The range is clamped to the list, so visible positions 2..10 with 6 items refresh
            // positions 2..5. A first position of -1 means nothing is visible.
            if (findFirstVisibleItemPosition > -1 && findFirstVisibleItemPosition < sectionItems.size()) {
                int min = Math.min(sectionItems.size() - 1, findLastVisibleItemPosition);
                while (findFirstVisibleItemPosition <= min) {
                    if (sectionItems.get(findFirstVisibleItemPosition) instanceof FileItem) {
                        // Copied because the lambda needs an effectively final value while the
                        // loop index keeps changing.
                        final int position = findFirstVisibleItemPosition;
                        FavoritableFileItems.loadFavoriteState((FileItem) sectionItems.get(findFirstVisibleItemPosition), fileItem -> onFavoriteStateLoaded(position, fileItem));
                    }
                    this.adapter.notifySectionItemChanged(99, findFirstVisibleItemPosition, null);
                    findFirstVisibleItemPosition++;
                }
            }
        }
        // Reset in both branches so that only the resume right after onActivityResult is skipped.
        this.fromActivityResult = false;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.adapter = new HomeDocumentAdapter(getActivity());
        DocumentListAdapter.setupRecyclerViewDefault(getActivity().getApplication(), this.binding, this.adapter);
        this.binding.getViewModel().setLoader(this);
        getBinding().getViewModel().setLoadingStateDefault(true);
    }

    /**
     * Sets the favorite flag on the first item with path str. A matched item that is not an
     * ItemState is still redrawn.
     */
    protected void updateStarredStatus(String str, boolean z) {
        int i2;
        List sectionItems = this.adapter.getSectionItems(99);
        if (sectionItems == null) {
            return;
        }
        int i3 = 0;
        while (true) {
            if (i3 >= sectionItems.size()) {
                i2 = -1;
                break;
            } else {
                if ((sectionItems.get(i3) instanceof FileItem) && ((FileItem) sectionItems.get(i3)).getPath().equals(str)) {
                    i2 = i3;
                    break;
                }
                i3++;
            }
        }
        if (i2 >= 0) {
            Object obj = sectionItems.get(i2);
            if (obj instanceof ItemState) {
                ((ItemState) obj).setFavorite(z);
            }
            this.adapter.notifySectionItemChanged(99, i2, null);
        }
    }
}
