package rx.bridge;

import io.reactivex.disposables.Disposable;
import io.reactivex.f_2;
import io.reactivex.internal.util.g_2;
import util.function.Consumer;

public abstract class CallbackObservable<T> extends f_2<T> {

  public abstract void subscribeTo(Consumer<? super Disposable> emitterConsumer);

  public final Disposable toDisposable() {
    final g_2 holder = new g_2();
    subscribeTo(holder);
    return holder.a;
  }
}
