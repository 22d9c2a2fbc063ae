package app.listview;

import android.app.Application;
import android.view.View;

import androidx.lifecycle.AndroidViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.outline.BookmarkAdapter;
import app.outline.OutlineBookmarkAdapter;
import app.pdf.outline.BookmarkManager;
import app.toolbar.binding.RecyclerListBinding;

import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;

/**
 * Fills one outline or bookmark list of the reader's side panel and shows or hides it.
 */
public class RecyclerViewModel extends AndroidViewModel {

    private final RecyclerListBinding listBinding;

    public RecyclerViewModel(BookmarkManager bookmarkManager, RecyclerListBinding listBinding,
                             Application application, View.OnClickListener itemClickListener,
                             boolean fromOutline) {
        super(application);
        this.listBinding = listBinding;
        EmptyRecyclerView list = listBinding.recyclerList;
        // The empty view is attached first so the list switches to it once the adapter is set.
        list.setEmptyView(listBinding.emptyStub.getViewStub());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(fromOutline ? new OutlineBookmarkAdapter(list.getContext(), bookmarkManager, itemClickListener)
                : new BookmarkAdapter(list.getContext(), bookmarkManager, itemClickListener));
        // The adapters fill their rows in their constructors; this shows them, or the empty view.
        list.getAdapter().notifyDataSetChanged();
    }

    public void setVisible(boolean visible) {
        listBinding.getRoot().setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
