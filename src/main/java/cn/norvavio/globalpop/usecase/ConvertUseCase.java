/*
 * Base for converters from IN to OUT: subclasses implement the synchronous execute, and the
 * callback form runs it as a KThread.threadExecute task.
 */
package cn.norvavio.globalpop.usecase;

import cn.norvavio.moffice.ktangram.common.KThread;

public abstract class ConvertUseCase<IN, OUT> {

    public interface Callback<OUT> {
        void onExecuted(OUT data);
    }

    public void execute(final IN input, final Callback<OUT> callback) {
        KThread.threadExecute(new Runnable() {
            @Override
            public void run() {
                // The callback is invoked inside that task, on whatever thread KThread runs it,
                // not on the caller's thread.
                callback.onExecuted(ConvertUseCase.this.execute(input));
            }
        });
    }

    public abstract OUT execute(IN data);
}
