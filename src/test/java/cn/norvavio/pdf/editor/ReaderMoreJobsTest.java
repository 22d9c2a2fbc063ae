/*
 * Drives the reader's More sheet and reading-mode sheet the way a user would, under Robolectric.
 * Each test writes a small PDF into the rule's folder, opens it with Readers.open, taps a control,
 * runs the main looper with idle, and then checks what is shown or what file was written. Private
 * "binding" fields are read by reflection through field and binding. started picks up the intent a
 * tap launched, so the test can build that activity itself. Results between the activities it
 * builds are passed back by hand with receiveResult.
 */
package cn.norvavio.pdf.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testing.Readers.idle;
import static testing.Readers.more;
import static testing.Readers.tap;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.toolbar.binding.SettingsBindingBase;
import cn.norvavio.pdf.document.save.SaveAsActivity;
import cn.norvavio.pdf.viewer.databinding.PdfSaveAsLayoutFragmentBinding;
import com.ixveno.pdf.editor.Launch;
import pdf.cloud.files.SaveNewPageFragment;
import annotation.ui.AnnotationListFragment;
import annotationsupport.AnnotationTaskQueue;
import cn.norvavio.pdf.editor.shell.fileinfo.KDocInfoActionActivity;
import cn.norvavio.pdf.viewer.reader.mode.ReaderModeSheetActivity;
import pdf.render.state.PageStateManager;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;

import testing.MainLoop;
import testing.Readers;
import testing.TestPdfs;
import testing.Views;

/** The reader's More sheet jobs and its reading-mode sheet, driven as the title bar opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderMoreJobsTest {
    /**
     * Supplies the folder that each test's PDFs are written into through newFile.
     */
    @Rule
    public Readers.Folder tmp = new Readers.Folder();

    /** Opens the reader's view settings sheet, as its title bar's View does, and lets it slide in. */
    static SettingsBindingBase viewSettings() throws Exception {
        // Builds a new sheet on every call, because each switch closes the sheet and the next
        // switch must be touched on a freshly opened one.
        ReaderModeSheetActivity sheet = Robolectric.buildActivity(ReaderModeSheetActivity.class).setup().get();
        idle();
        // Here the field is declared on ReaderModeSheetActivity itself, so the exact class is
        // passed rather than searched for.
        return (SettingsBindingBase) field(sheet, ReaderModeSheetActivity.class, "binding");
    }

    /**
     * getDeclaredField looks only at the given class, not its superclasses, so the caller must
     * name the class that declares the field. A wrong name throws NoSuchFieldException.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Walks from the runtime class up toward Object and returns the nearest class that declares
     * "binding". The result can then be passed to field for fragments whose binding lives in a
     * superclass.
     */
    private static Class<?> binding(Object owner) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                type.getDeclaredField("binding");
                return type;
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        // Reached only when no class in the chain declares the field, which fails the test.
        throw new AssertionError("no binding");
    }

    /** The activity the last tap started, as the app's router hands it on. */
    private static Intent started(PDFReader reader) {
        // Runs the looper first, so a start the router posted has happened before the queues are
        // read.
        idle();
        // The application's queue is checked first, then the reader's own queue. Each
        // getNextStartedActivity call removes the intent it returns.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent != null ? intent : Shadows.shadowOf(reader).getNextStartedActivity();
    }

    @Test
    public void readingModeSheetTurnsNightAndReflowOnAndOff() throws Exception {
        PDFReader reader = Readers.open(TestPdfs.write(tmp.newFile("doc.pdf"), "alpha", "bravo")).get();
        View render = reader.getReaderComponent().getRenderView();
        // Waits for a drawn white page centre as the baseline that night mode must darken.
        MainLoop.await(() -> MainLoop.drawn(render) && centre(render) == Color.WHITE);
        // Each switch closes the sheet: the next one is touched on the sheet opened again.
        Views.touch(viewSettings().nightSwitch);
        idle();
        // With night on, the render view's background mode must read 16. After the switch is
        // turned off again it must read 1.
        assertEquals(16, reader.getReaderComponent().getRenderView().getReadBGMode());
        // The page itself is drawn in the night style: its white paper turns dark.
        MainLoop.await(() -> Color.red(centre(render)) < 0x40);
        Views.touch(viewSettings().nightSwitch);
        idle();
        assertEquals(1, reader.getReaderComponent().getRenderView().getReadBGMode());
        assertEquals(1, AnnotationTaskQueue.getInstance().getStateHolder().getWidth());

        Views.touch(viewSettings().readerSwitch);
        idle();
        // Reflow on must set the page state mode to 2 and swap in the reflow renderer. Turning it
        // off must restore mode 1 and a different renderer.
        assertEquals(2, PageStateManager.getInstance().getMode());
        assertTrue(reader.getReaderComponent().getRenderView().getRender() instanceof app.render3.ReflowPageRenderer);
        // The first page's text is laid across the reading screen (no PDFReflowException on the way).
        MainLoop.await(() -> MainLoop.drawn(render) && Views.ink(render) > 0);
        Views.touch(viewSettings().readerSwitch);
        idle();
        assertEquals(1, PageStateManager.getInstance().getMode());
        assertFalse(reader.getReaderComponent().getRenderView().getRender() instanceof app.render3.ReflowPageRenderer);
    }

    @Test
    public void fileInfoShowsNameSizeAndPages() throws Exception {
        File file = TestPdfs.write(tmp.newFile("info.pdf"), "alpha", "bravo", "charlie");
        PDFReader reader = Readers.open(file).get();
        // The More sheet entry is found by its string resource, not by its position.
        tap(more(), R.string.edit_more_file_info);
        Intent intent = started(reader);
        assertNotNull(intent);
        // The activity is built from the started intent, so it gets the same extras the app
        // passed.
        KDocInfoActionActivity info = Robolectric.buildActivity(KDocInfoActionActivity.class, intent).setup().get();
        idle();
        View root = info.getWindow().getDecorView();
        // The expected line is formatted from the app's own resource with 3 pages, so it matches
        // the app's wording exactly.
        String pages = info.getString(cn.norvavio.pdf.viewer.R.string.pdf_doc_info_pages, 3);
        assertTrue(Views.has(root, "info.pdf"));
        assertTrue(Views.has(root, pages));
        // The size text comes from the app's own formatter, so the comparison holds whatever units
        // it picks.
        assertTrue(Views.has(root, app.log.FileUtils.getFormattedSize(file)));
    }

    @Test
    public void annotationListShowsTheFilesNote() throws Exception {
        File file = TestPdfs.write(tmp.newFile("noted.pdf"), "alpha", "bravo");
        // Adds a text note to the second page (index 1) with PDFBox and saves it back before the
        // reader opens the file. try-with-resources closes the document.
        try (PDDocument doc = PDDocument.load(file)) {
            PDAnnotationText note = new PDAnnotationText();
            // The arguments are x, y, width and height in PDF points.
            note.setRectangle(new PDRectangle(50, 50, 20, 20));
            note.setContents("check this");
            doc.getPage(1).getAnnotations().add(note);
            doc.save(file);
        }
        PDFReader reader = Readers.open(file).get();
        tap(more(), R.string.edit_more_annotation);
        idle();
        AnnotationListFragment panel = reader.findFragment(AnnotationListFragment.class);
        assertNotNull(panel);
        // The panel's binding may be declared in a superclass, so binding(panel) finds the
        // declaring class first.
        RecyclerView list = ((app.toolbar.binding.AnnotationListFragmentBinding) field(panel, binding(panel), "binding")).recyclerView;
        // Each poll runs the looper again, since the list is filled over several passes.
        MainLoop.await(() -> { idle(); return list.getAdapter() != null && list.getAdapter().getItemCount() > 0; });
        assertTrue(Views.has(list, "check this"));
    }

    /** More -> Save as, a typed name and a subfolder chosen in Phone storage: the copy is written there. */
    @Test
    public void saveAsWritesTheTypedNameIntoTheChosenFolder() throws Exception {
        // Grants storage permissions so the folder picker can browse shared storage and the copy
        // can be written there.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Creates Documents/Work in advance so the folder browser has it to offer.
        File work = new File(Environment.getExternalStorageDirectory(), "Documents/Work");
        work.mkdirs();
        PDFReader reader = Readers.open(TestPdfs.write(tmp.newFile("plan.pdf"), "alpha", "bravo")).get();
        tap(more(), R.string.edit_more_save_as);
        idle();
        SaveNewPageFragment saveAs = reader.findFragment(SaveNewPageFragment.class);
        PdfSaveAsLayoutFragmentBinding form = saveAs.getBinding();
        form.fileNameEdit.setText("Plan copy");
        Views.press(form.changePathButton);
        // The change-path press starts the picker for a result from the reader. Its intent is
        // kept, so the final result can be delivered against it.
        Intent pick = Shadows.shadowOf(reader).getNextStartedActivityForResult().intent;
        // Clears the application-level queue so an earlier start cannot be taken for a later one.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity places = Robolectric.buildActivity(SaveAsActivity.class, pick).setup().get();
        // As used here, Launch.tap presses the entry with the given text and yields the activity
        // it opens: first Phone storage, then Documents, then Work.
        Activity folders = Launch.tap(places, places.getString(cn.norvavio.pdf.document.R.string.pdf_save_as_local_file_mobile));
        folders = Launch.tap(Launch.tap(folders, "Documents"), "Work");
        Views.press(Launch.findText(folders.getWindow().getDecorView(), folders.getString(cn.norvavio.pdf.document.R.string.home_mobile_external_backup_confirm)));
        // Results travel back in reverse order: the folder browser's result goes to the places
        // screen, then the places result goes to the reader.
        Shadows.shadowOf(places).receiveResult(Shadows.shadowOf(places).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(folders).getResultCode(), Shadows.shadowOf(folders).getResultIntent());
        Shadows.shadowOf(reader).receiveResult(pick, Shadows.shadowOf(places).getResultCode(), Shadows.shadowOf(places).getResultIntent());
        Views.press(form.saveButton);
        // The copy is expected under the typed name with ".pdf" added, inside Work.
        File copy = new File(work, "Plan copy.pdf");
        // Polls, running the looper each time, until the copy exists and is not empty.
        MainLoop.await(() -> { idle(); return copy.exists() && copy.length() > 0; });
        try (PDDocument doc = PDDocument.load(copy)) {
            // The copy must keep both pages of the source.
            assertEquals(2, doc.getNumberOfPages());
        }
    }

    /** On page 3 of 4, More -> Thumbnails and a touch on page 2's thumbnail: the panel closes on 2/4; page 4's: 4/4. */
    @Test
    public void thumbnailTouchGoesToItsPage() throws Exception {
        PDFReader reader = Readers.open(TestPdfs.write(tmp.newFile("four.pdf"), "alpha", "bravo", "charlie", "delta")).get();
        View render = reader.getReaderComponent().getRenderView();
        // goToPage returns the page button, whose text reads current/total, for example "3/4".
        android.widget.Button pages = Readers.goToPage(render, 3);
        MainLoop.await(() -> MainLoop.drawn(render) && pages.getText().toString().equals("3/4"));
        // From page 3, one touch goes back to 2 and one goes forward to 4.
        for (int page : new int[]{2, 4}) {
            Views.press(more().thirdActionIcon);
            // The third action icon opens the thumbnail panel. List positions start at zero, so
            // page n's thumbnail sits at position n - 1.
            RecyclerView list = reader.findFragment(app.thumbnail4.ThumbnailPreviewFragment.class).getBinding().recyclerView;
            // frames wait for the clock, as a phone's display does: the reader's bars come back over several frames
            org.robolectric.shadows.ShadowChoreographer.setPaused(true);
            Views.press(list.getLayoutManager().findViewByPosition(page - 1));
            MainLoop.await(() -> MainLoop.drawn(render) && pages.getText().toString().equals(page + "/4"));
            idle();
            MainLoop.drawn(render);
            assertEquals(page + "/4", pages.getText().toString());
            // Frames run again, so the next round and later tests are not left paused.
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
            // The panel must be removed once a thumbnail is touched.
            assertNull(reader.findFragment(app.thumbnail4.ThumbnailPreviewFragment.class));
        }
    }

    /** More -> Thumbnails: page 1's thumbnail is drawn at its view's width and height (it was height by width:
     *  the page's top and bottom cut off, its line lost) and shows the page's line. */
    @Test
    public void thumbnailShowsTheWholePage() throws Exception {
        PDFReader reader = Readers.open(TestPdfs.write(tmp.newFile("two.pdf"), "alpha", "bravo")).get();
        Views.press(more().thirdActionIcon);
        RecyclerView list = reader.findFragment(app.thumbnail4.ThumbnailPreviewFragment.class).getBinding().recyclerView;
        // A one-element array lets the lambda hand the image view out, since a captured local must
        // be effectively final.
        android.widget.ImageView[] image = new android.widget.ImageView[1];
        MainLoop.await(() -> {
            idle();
            View item = list.getLayoutManager().findViewByPosition(0);
            // The item at position 0 may not be laid out yet, which leaves image[0] null and keeps
            // the wait going.
            image[0] = item == null ? null : ((app.binding.ImageTitleBindingBase) androidx.databinding.DataBindingUtil.getBinding(item)).imageView1;
            return image[0] != null && image[0].getDrawable() instanceof android.graphics.drawable.BitmapDrawable;
        });
        Bitmap thumbnail = ((android.graphics.drawable.BitmapDrawable) image[0].getDrawable()).getBitmap();
        // Comparing "WxH" strings reports both sizes in a single failure message.
        assertEquals(image[0].getWidth() + "x" + image[0].getHeight(), thumbnail.getWidth() + "x" + thumbnail.getHeight());
        // the word, a quarter down the page, in grey (small letters) within the thumbnail's top third
        assertTrue(Views.ink(thumbnail, thumbnail.getHeight() / 3, 160, 1) > 0);
    }

    /** The view drawn as a frame: the colour at its centre. */
    private static int centre(View view) {
        // Draws the view into an offscreen bitmap at its current size. A zero width or height
        // makes createBitmap throw, which is why the callers wait for a drawn view first.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // For a 1080x1920 view, the colour is sampled at (540, 960).
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }
}
