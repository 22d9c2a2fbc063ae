package testing;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Shadows;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waiting in tests for work that the screens' workers post to the main looper. */
public final class MainLoop {
    private MainLoop() {
    }

    /** Runs the main looper until the condition holds, for up to 100 rounds of a second each. */
    public static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Draws the view as a frame does (the reader lays its pages out as it draws); true once it has a width. */
    public static boolean drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return view.getWidth() > 0;
    }
}
