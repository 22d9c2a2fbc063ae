/*
 * Checks the recent-reading list that RecentReadingManager keeps: each path sent through
 * routeToPdfReader is appended in the order it was opened, and a reopened file moves to the end
 * without being listed twice. A deleted file drops out as soon as the list is read, a file passed
 * with the false flag is removed instead of recorded, and a text file is not added. Records are
 * written in the background, so the test polls with await, which drives the main looper between
 * checks.
 */
package cn.norvavio.pdf.document.common.db.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import app.recent2.RecentBookItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Recent records: each file opened in the reader is recorded, the last opened last, once each. */
@RunWith(RobolectricTestRunner.class)
public class RecentReadingManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Maps the history items to their bookName in the order getReadingHistoryData returns them, so
     * each equals check also tests that order.
     */
    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (RecentBookItem item : RecentReadingManager.getReadingHistoryData()) {
            names.add(item.bookName);
        }
        return names;
    }

    /**
     * Tries up to 100 rounds, each moving the main looper's clock on by 100 ms and then sleeping
     * 20 ms of real time for background work. The assert after the loop makes a condition still
     * false after the last round fail the test instead of hanging it.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void openedFilesAreRecordedLastOpenedLastAndGoneFilesDropOut() throws Exception {
        // Clears every record first, so the expected lists below start from empty.
        RecentReadingManager.removeAllReadingRecord();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        File a = tmp.newFile("a.pdf"), b = tmp.newFile("b.pdf"), c = tmp.newFile("c.pdf");
        RecentReadingManager.routeToPdfReader(a.getPath(), home);
        await(() -> names().equals(List.of("a.pdf")));
        RecentReadingManager.routeToPdfReader(b.getPath(), home);
        await(() -> names().equals(List.of("a.pdf", "b.pdf")));
        RecentReadingManager.routeToPdfReader(c.getPath(), home);
        await(() -> names().size() == 3);
        // Opened again, a.pdf moves to the end and stands once.
        RecentReadingManager.routeToPdfReader(a.getPath(), home);
        await(() -> names().equals(List.of("b.pdf", "c.pdf", "a.pdf")));

        assertTrue(b.delete());
        // Read straight after the delete, with no await: the missing file is left out when the
        // list is read.
        assertEquals(List.of("c.pdf", "a.pdf"), names());
        // A file that is no longer a new document is taken off the list instead of opened.
        RecentReadingManager.routeToPdfReader(false, c.getPath(), home);
        assertEquals(List.of("a.pdf"), names());
        RecentReadingManager.routeToPdfReader(tmp.newFile("notes.txt").getPath(), home);
        // A full second of looper time passes before the check, so a late background write of
        // notes.txt would still show up and fail it.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("a.pdf"), names());
    }
}
