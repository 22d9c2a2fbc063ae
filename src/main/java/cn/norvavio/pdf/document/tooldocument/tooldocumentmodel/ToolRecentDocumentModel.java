/*
 * View model for a recent-documents list that drives its loading through three observable flags.
 * Raising loading picks loadingMore the first time and refreshing every time after that, and the
 * callbacks on those flags start a fetch. A fetch goes through TaskExecutor, reads the items from
 * the DataSource, then posts onDataLoaded. onDataLoaded hands the items back to the source and
 * clears the flags. requestData skips fetching while no DataSource is set.
 */
package cn.norvavio.pdf.document.tooldocument.tooldocumentmodel;

import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.norvavio.pdf.document.item.DocumentItem;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.util.TaskExecutor;

import java.util.List;

public class ToolRecentDocumentModel extends BaseViewModel<BaseActivity>
    implements SwipeRefreshLayout.OnRefreshListener {

  public ObservableBoolean loading = new ObservableBoolean(false);
  public ObservableBoolean loadingMore = new ObservableBoolean(false);
  public ObservableBoolean refreshing = new ObservableBoolean(false);

  private DataSource dataSource;
  /**
   * Sends only the first loading trigger through loadingMore; later triggers go through
   * refreshing.
   */
  private boolean firstLoad = true;

  public ToolRecentDocumentModel(BaseActivity baseActivity) {
    super(baseActivity);
    loadingMore.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(Observable sender, int propertyId) {
        // Only a change to true starts work, so the reset to false in onDataLoaded fires this
        // callback and is ignored.
        if (loadingMore.get()) {
          onRefresh();
        }
      }
    });

    refreshing.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(Observable sender, int propertyId) {
        if (refreshing.get()) {
          reloadFromStart();
        }
      }
    });

    loading.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(Observable sender, int propertyId) {
        if (loading.get()) {
          // Example: the first loading.set(true) raises loadingMore, whose callback calls
          // onRefresh, which now sees it true and requests with refresh false. A later
          // loading.set(true) raises refreshing instead and reloads with refresh true.
          if (firstLoad) {
            loadingMore.set(true);
            firstLoad = false;
          } else {
            refreshing.set(true);
          }
        }
      }
    });

  }

  private void reloadFromStart() {
    requestData(true);
  }

  private void requestData(final boolean refresh) {
    if (dataSource != null) {
      executor.TaskExecutor.execute(() -> loadData(refresh));
    }

  }

  public <D extends DocumentItem> void setDataSource(DataSource<D> dataSource) {
    this.dataSource = dataSource;
  }

  /**
   * The refresh flag chooses which busy flag to clear. ObservableBoolean notifies only on a
   * change, so clearing loading is what lets a later set(true) fire again.
   */
  public void onDataLoaded(List items, boolean refresh) {
    dataSource.addItems(items);
    if (refresh) {
      refreshing.set(false);
    } else {
      loadingMore.set(false);
    }
    loading.set(false);
  }

  public void loadData(boolean refresh) {
    List items = dataSource.getItems();
    TaskExecutor.getInstance().post(() -> onDataLoaded(items, refresh));
  }

  @Override
  public void onRefresh() {
    // A swipe while idle only raises loadingMore. Its callback re-enters here, finds the flag true
    // and calls requestData(false). A swipe during a load-more starts another load-more request
    // directly.
    if (!loadingMore.get()) {
      loadingMore.set(true);
    } else {
      requestData(false);
    }

  }

  public interface DataSource<D extends DocumentItem> {

    void addItems(List<D> documentItems);

    List<D> getItems();
  }

}
