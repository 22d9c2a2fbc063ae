/*
 * Drives list loading through three observable RefreshEntry flags: loadingState, loadMoreState and
 * refreshState. Enabling one fires its callback, which either starts a load or enables another
 * flag. Each load runs DataLoader.loadItems through TaskExecutor and posts applyItems to the main
 * thread, after which all three flags are set back to disabled. The entry's count travels along as
 * the error code handed to applyItems.
 */
package refresh;

import androidx.databinding.Observable;
import androidx.databinding.ObservableParcelable;
import androidx.lifecycle.AndroidViewModel;

import app.model.Typed;
import cn.norvavio.pdf.document.entites.RefreshEntry;
import cn.norvavio.pdf.share.ui.widgets.refresh.KSwipeRefreshLayout;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import executor.TaskExecutor;

import filebrowse.item.DocumentListAdapter;

import java.util.List;

public class RefreshViewModel <T extends DocumentListAdapter> extends AndroidViewModel implements KSwipeRefreshLayout.OnRefreshListener {
    public interface DataLoader<D extends Typed> {
        List<D> loadItems();
        void applyItems(List<D> items, int errCode);
    }

    /**
     * True until the first enabled loadingState, which then goes through loadMoreState instead of
     * refreshState.
     */
    private boolean firstLoad = true;

    private final T model;

    /**
     * Supplies and receives the items; while it is null, startLoad does nothing.
     */
    public DataLoader loader;

    /**
     * True when the current load came from refreshState, false when it came through onRefresh.
     */
    public boolean refreshing;

    public ObservableParcelable<RefreshEntry> loadingState = new ObservableParcelable<>();
    public ObservableParcelable<RefreshEntry> loadMoreState = new ObservableParcelable<>();
    public ObservableParcelable<RefreshEntry> refreshState = new ObservableParcelable<>();

    public RefreshViewModel(android.app.Application application, T model) {
        super(application);
        this.model = model;
        // Runs before the callbacks are added, so these initial values start no load.
        resetStates();

        // An enabled load-more entry calls onRefresh, which then starts a load because the entry
        // is enabled.
        loadMoreState.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                RefreshEntry refreshEntry = loadMoreState.get();
                if (refreshEntry != null && refreshEntry.isEnabled()) {
                    RefreshViewModel.this.onRefresh();
                }
            }
        });

        refreshState.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                RefreshEntry refreshEntry = refreshState.get();
                if (refreshEntry != null && refreshEntry.isEnabled()) {
                    int errCode = refreshEntry.getCount();
                    RefreshViewModel.this.reload(errCode);
                }
            }
        });

        loadingState.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                RefreshEntry loading = loadingState.get();
                if (loading != null && loading.isEnabled()) {
                    int errorCode = loading.getCount();
                    // The first time, refresh is disabled and load-more enabled, which starts the
                    // load through onRefresh. Later, load-more is disabled first and refresh then
                    // enabled, which starts the load through reload.
                    if (firstLoad) {
                        setRefreshState(false, errorCode);
                        setLoadMoreState(true, errorCode);
                        firstLoad = false;
                    } else {
                        setLoadMoreState(false, errorCode);
                        setRefreshState(true, errorCode);
                    }
                }
            }
        });
    }

    private void resetStates() {
        setLoadingStateDefault(false);
        setLoadMoreStateDefault(false);
        setRefreshStateDefault(false);
    }

    private void applyResult(List items, int errCode) {
        loader.applyItems(items, errCode);
        // Disabling all three flags afterwards lets the next enabled value fire again, since the
        // callbacks ignore disabled entries.
        resetStates();
    }

    private void loadData(int errCode) {
        // Edit mode is on only while loadItems runs; it is turned off right after posting,
        // possibly before applyResult has run.
        model.setEditMode(true);
        final List items = loader.loadItems();

        MainThreadHandler.getInstance().post(() -> RefreshViewModel.this.applyResult(items, errCode));
        model.setEditMode(false);
    }

    private void startLoad(boolean fromRefresh, int errCode) {
        this.refreshing = fromRefresh;
        if (loader != null) {
            TaskExecutor.execute(() -> RefreshViewModel.this.loadData(errCode));
        }
    }

    private void reload(int errCode) {
        startLoad(true, errCode);
    }

    public T getModel() {
        return this.model;
    }

    public boolean isLoadingMore() {
        RefreshEntry entry = loadMoreState.get();
        return (entry != null) ? entry.isEnabled() : false;
    }

    public void setLoadMoreStateDefault(boolean enable) {
        setLoadMoreState(enable, 0);
    }

    public void setLoadMoreState(boolean enable, int code) {
        loadMoreState.set(new RefreshEntry(enable, code));
    }

    public <D extends Typed> void setLoader(DataLoader<D> loader) {
        this.loader = loader;
    }

    public void setLoadingStateDefault(boolean enable) {
        setLoadingState(enable, 0);
    }

    public void setLoadingState(boolean enable, int code) {
        loadingState.set(new RefreshEntry(enable, code));
    }

    public void setRefreshStateDefault(boolean enable) {
        setRefreshState(enable, 0);
    }

    public void setRefreshState(boolean enable, int code) {
        refreshState.set(new RefreshEntry(enable, code));
    }

    @Override
    public void onRefresh() {
        RefreshEntry loadMore = loadMoreState.get();
        if (loadMore == null || loadMore.isEnabled()) {
            int lasterr = (loadMore != null) ? loadMore.getCount() : 0;
            startLoad(false, lasterr);
        } else {
            loadMoreState.set(new RefreshEntry(true, loadMore.getCount()));
        }
    }
}
