package testing;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.DatabaseTask;

/** The app's database in tests. */
public final class Databases {
    private Databases() {
    }

    /** Runs the work on the database thread, where the app's code runs it. */
    public static <V> V onDatabase(Function<DatabaseManager, V> work) {
        CompletableFuture<V> result = new CompletableFuture<>();
        DatabaseManager.getInstance().submitTask(new DatabaseTask<Void>(false) {
            @Override
            public Void runForResult(DatabaseManager manager) {
                result.complete(work.apply(manager));
                return null;
            }
        });
        return result.orTimeout(10, TimeUnit.SECONDS).join();
    }
}
