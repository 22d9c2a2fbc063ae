package cn.norvavio.pdf.document.fileBrowse.viewModel;

import android.app.Application;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import executor.TaskExecutor;

import java.util.List;

/**
 * Loads a document list for its adapter. Setting needRefresh or filterChanged runs the listener's
 * loadData off the main thread and hands the result to onDataLoaded on the main thread; isLoading
 * is true meanwhile, and both flags are cleared once the result is delivered. A request made
 * during a load runs another load after it.
 */
public class DocumentViewModel extends AndroidViewModel {

    public interface DataListener<T> {
        List<T> loadData();

        void onDataLoaded(List<T> data);
    }

    public final ObservableBoolean needRefresh = new ObservableBoolean(false);
    public final ObservableBoolean filterChanged = new ObservableBoolean(false);
    public final ObservableBoolean isLoading = new ObservableBoolean(false);

    private final BaseDocumentAdapter adapter;
    private DataListener listener;
    /** A request made while loading; it loads again once the running load is delivered. */
    private boolean pending;

    public DocumentViewModel(Application application, BaseDocumentAdapter adapter) {
        super(application);
        this.adapter = adapter;
        Observable.OnPropertyChangedCallback trigger = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (((ObservableBoolean) sender).get()) {
                    load();
                }
            }
        };
        needRefresh.addOnPropertyChangedCallback(trigger);
        filterChanged.addOnPropertyChangedCallback(trigger);
    }

    public BaseDocumentAdapter getAdapter() {
        return adapter;
    }

    /** Without a listener nothing loads; a request made before it is set stays pending. */
    public void setDataListener(DataListener listener) {
        this.listener = listener;
        if (needRefresh.get() || filterChanged.get()) {
            load();
        }
    }

    private void load() {
        final DataListener current = listener;
        if (current == null) {
            return;
        }
        if (isLoading.get()) {
            pending = true;
            return;
        }
        isLoading.set(true);
        TaskExecutor.execute(() -> {
            final List data = current.loadData();
            MainThreadHandler.getInstance().post(() -> deliver(current, data));
        });
    }

    private void deliver(DataListener current, List data) {
        isLoading.set(false);
        boolean again = pending;
        pending = false;
        if (!again) {
            needRefresh.set(false);
            filterChanged.set(false);
        }
        current.onDataLoaded(data);
        if (again) {
            load();
        }
    }
}
