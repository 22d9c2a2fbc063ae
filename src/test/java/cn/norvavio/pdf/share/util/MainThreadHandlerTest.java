/*
 * Checks MainThreadHandler's queue on the main looper. A plain post, a post at the front and two
 * delayed posts (one already removed by reference) are all dropped by cancelAll. Only the post
 * made after it runs, even once the clock has moved two seconds, past every delay.
 */
package cn.norvavio.pdf.share.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainThreadHandlerTest {
    @Test
    public void runsPostedWorkOnTheMainLooperInOrderAndDropsCancelled() {
        List<String> ran = new ArrayList<>();
        MainThreadHandler handler = MainThreadHandler.getInstance();
        handler.post(() -> ran.add("post"));
        handler.postAtFrontOfQueue(() -> ran.add("front"));
        Runnable later = () -> ran.add("later");
        handler.postDelayed(later, 1000);
        handler.postDelayed(() -> ran.add("removed"), 500);
        handler.removeCallback(later);
        handler.cancelAll();
        handler.post(() -> ran.add("after"));
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(List.of("after"), ran);
    }
}
