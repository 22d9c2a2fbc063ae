/*
 * Observable subclass that can also be driven through subscribeTo, which hands a consumer the
 * Disposable for the connection. toDisposable passes an RxJava ConnectConsumer and returns the
 * Disposable it captured.
 */
package rx.bridge;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.util.ConnectConsumer;

public abstract class CallbackObservable<T> extends Observable<T> {

  public abstract void subscribeTo(Consumer<? super Disposable> emitterConsumer);

  public final Disposable toDisposable() {
    final ConnectConsumer holder = new ConnectConsumer();
    subscribeTo(holder);
    // The field is read right after subscribeTo returns, so only a Disposable delivered
    // synchronously is seen; otherwise this is null.
    return holder.disposable;
  }
}
