package app.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Document labels in the label database: added to a file, read back, renamed, detached and deleted. */
@RunWith(RobolectricTestRunner.class)
public class LabelManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Runs a LabelManager call and waits for the result its callback gets on the main thread. */
    private static <T> T call(Consumer<DatabaseTask.ResultCallback<T>> job) throws Exception {
        List<T> out = new ArrayList<>();
        job.accept(out::add);
        for (int i = 0; i < 100 && out.isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(1, out.size());
        return out.get(0);
    }

    private List<String> tags(String file) throws Exception {
        List<String> names = new ArrayList<>();
        for (LabelTagItem tag : this.<List<LabelTagItem>>call(cb -> LabelManager.queryTagsForFile(context, file, cb))) {
            names.add(tag.getTagName());
        }
        return names;
    }

    private boolean add(String file, String tag) throws Exception {
        return call(cb -> LabelManager.addTag(context, file, tag, cb, true));
    }

    @Test
    public void labelsAreAddedReadRenamedDetachedAndDeleted() throws Exception {
        assertTrue(add("/docs/a.pdf", "work"));
        assertTrue(add("/docs/b.pdf", "home"));
        assertTrue(call(cb -> LabelManager.attachTag(context, "/docs/b.pdf", "work", cb)));
        // A file's own labels come first, though "work" is used more; the others follow, least used first.
        assertEquals(List.of("work", "home"), tags("/docs/a.pdf"));

        assertTrue(call(cb -> LabelManager.renameTag(context, "home", "private", cb)));
        assertTrue(call(cb -> LabelManager.detachTag(context, "/docs/b.pdf", "work", cb)));
        assertTrue(call(cb -> LabelManager.deleteTag(context, "private", cb)));
        assertEquals(List.of("work"), tags("/docs/b.pdf"));
    }

    @Test
    public void aNameIsTakenOnceAndAFileHoldsThreeLabels() throws Exception {
        assertTrue(add("/docs/c.pdf", "one"));
        assertFalse(add("/docs/b.pdf", "one"));
        assertFalse(this.<Boolean>call(cb -> LabelManager.renameTag(context, "one", "one", cb)));
        assertTrue(add("/docs/c.pdf", "two"));
        assertTrue(add("/docs/c.pdf", "three"));
        assertTrue(add("/docs/c.pdf", "four"));
        // "four" is made but not linked: the file's three come first, in reverse order of linking.
        assertEquals(List.of("three", "two", "one", "four"), tags("/docs/c.pdf").subList(0, 4));
    }

    @Test
    public void detachingALabelIsNotCountedAsAUse() throws Exception {
        assertTrue(add("/docs/a.pdf", "x"));
        assertTrue(add("/docs/b.pdf", "y"));
        assertTrue(call(cb -> LabelManager.attachTag(context, "/docs/a.pdf", "y", cb)));
        // "x" was never on b.pdf: taking it off twice leaves it the less used label.
        assertTrue(call(cb -> LabelManager.detachTag(context, "/docs/b.pdf", "x", cb)));
        assertTrue(call(cb -> LabelManager.detachTag(context, "/docs/b.pdf", "x", cb)));
        List<String> order = tags("/docs/c.pdf");
        assertTrue(order.toString(), order.contains("x") && order.indexOf("x") < order.indexOf("y"));
    }
}
