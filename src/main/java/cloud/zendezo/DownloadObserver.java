/*
 * Base Rx observer for CloudDownloader's chain that keeps the subscription and the latest
 * TransferState for subclasses. Completion drops the subscription, and errors are only printed.
 */
package cloud.zendezo;

import app.cloud5.TransferState;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DownloadObserver implements Observer<TransferState> {

    protected Disposable subscription;
    protected TransferState lastItem;

    @Override
    public void onNext(TransferState transferState) {
        lastItem = transferState;
    }

    @Override
    public void onError(Throwable e) {
      e.printStackTrace();

    }

    @Override
    public void onSubscribe(Disposable d) {
        subscription = d;
    }

    @Override
    public void onComplete() {
        subscription = null;
    }
}
