/*
 * Wires an outline or bookmark list into a data-bound recycler view: the constructor attaches the
 * empty-state stub, uses the outline adapter when fromOutline is true and the bookmark adapter
 * otherwise, sets a linear layout and asks the adapter to redraw. The empty flag is an observable
 * that is changed only through setEmpty.
 */
package cn.norvavio.pdf.viewer.shell.outline.recyclerView;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableBoolean;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.norvavio.pdf.viewer.databinding.ListLayoutBinding;
import cn.norvavio.pdf.viewer.shell.outline.model.OutlineDataSource;
import cn.norvavio.pdf.viewer.shell.outline.recyclerView.bookmarkAdapter.PDFBookmarkAdapter;
import cn.norvavio.pdf.viewer.shell.outline.recyclerView.outlineAdapter.PDFOutlineAdapter;

public class OBListViewModel extends AndroidViewModel {
    public ObservableBoolean empty = new ObservableBoolean();

    public OBListViewModel(OutlineDataSource dataSource, ListLayoutBinding listBinding, Application application, View.OnClickListener itemClickListener, boolean fromOutline) {
        super(application);
        listBinding.recyclerView.setEmptyView(listBinding.emptyStub.getViewStub());
        listBinding.recyclerView.setAdapter(fromOutline ?
                new PDFOutlineAdapter(listBinding.recyclerView.getContext(), dataSource, itemClickListener) :
                new PDFBookmarkAdapter(listBinding.recyclerView.getContext(), dataSource, itemClickListener));
        listBinding.recyclerView.setLayoutManager(new LinearLayoutManager(listBinding.recyclerView.getContext()));
        // Both adapters fill their rows in their own constructors by calling refresh, so this
        // notify shows rows that are already loaded.
        listBinding.recyclerView.getAdapter().notifyListChanged();
    }

    /**
     * Only the observable changes here; the constructor never calls it.
     */
    public void setEmpty(boolean empty) {
        this.empty.set(empty);
    }
}
