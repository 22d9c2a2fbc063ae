package font.manager;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.editor.ToolActionViewModel;
import app.editor2.TextEditorFragment;
import app.shell.ReaderManager;
import cn.norvavio.moffice.pdf.core.io.SaveListenerAdapter;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.editor.PDFReader;
import save.SaveController;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import testing.MainLoop;
import testing.TestPdfs;

import java.io.File;
import java.time.Duration;

/** The font service's stand-in (host.server.FontPackServer) behind the edit-text panel's font list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontPackTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static PDFReader open(File file) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RecentReadingManager.routeToPdfReader(true, file.getPath(), home, "main_home", "");
        Intent[] next = new Intent[1];
        MainLoop.await(() -> next[0] != null || (next[0] = Shadows.shadowOf(home).getNextStartedActivity()) != null);
        PDFReader reader = Robolectric.buildActivity(PDFReader.class, next[0]).setup().get();
        View render = reader.getReaderComponent().getRenderView();
        MainLoop.await(() -> MainLoop.drawn(render) && ReaderManager.getInstance().getRenderView().getReadMgr().getCurrentPageNum() == 1);
        return reader;
    }

    private static void tap(View window, float x, float y) {
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, down + (action == MotionEvent.ACTION_UP ? 60 : 0), action, x, y, 0);
            window.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Edit text: the font list comes from the service, a font is downloaded and picked, and added text is written in it. */
    @Test
    public void addsTextInADownloadedFont() throws Exception {
        host.server.FontPackServer.start();
        File file = TestPdfs.write(tmp.newFile("font.pdf"), "alpha");
        PDFReader reader = open(file);
        View render = reader.getReaderComponent().getRenderView();
        new ToolActionViewModel(RuntimeEnvironment.getApplication()).onEdit(null);
        idle();
        TextEditorFragment panel = reader.findFragment(TextEditorFragment.class);
        panel.getBinding().textToolIcon.performClick();
        idle();
        int[] at = new int[2];
        render.getLocationInWindow(at);
        tap(reader.getWindow().getDecorView(), at[0] + render.getWidth() * 0.3f, at[1] + render.getHeight() * 0.3f);
        idle();

        // The font list comes from the service; the chosen font is downloaded into the font folder and picked.
        FontListManager.getInstance().refresh(true);
        MainLoop.await(() -> FontListManager.getInstance().findFont("DejaVu Sans") != null);
        FontDownloadManager.getInstance().enqueue(FontListManager.getInstance().findFont("DejaVu Sans"));
        File installed = new File(storage3.OfficePathManager.getInstance().getConfig().getFontDir(), "DejaVuSans.ttf");
        MainLoop.await(installed::exists);
        androidx.lifecycle.ViewModelProviders.of(panel).get(editor.font.FontViewModel.class).fontName.setValue("DejaVu Sans");
        idle();
        panel.getBinding().insertTextPanel.editText.setText("delta");
        java.util.ArrayList<View> done = new java.util.ArrayList<>();
        panel.getBinding().insertTextPanel.getRoot().findViewsWithText(done, "Done", View.FIND_VIEWS_WITH_TEXT);
        done.get(0).performClick();
        idle();

        int[] saved = {-1};
        SaveController.getInstance().addListener(new SaveListenerAdapter() {
            @Override
            public void onSaveResult(int result, String path) {
                saved[0] = result;
            }
        });
        // The first back leaves text mode, the second asks whether to save.
        reader.onBackPressed();
        idle();
        reader.onBackPressed();
        idle();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        MainLoop.await(() -> saved[0] != -1);
        try (PDDocument doc = PDDocument.load(file)) {
            java.util.List<String> fonts = new java.util.ArrayList<>();
            for (org.apache.pdfbox.cos.COSName name : doc.getPage(0).getResources().getFontNames()) {
                fonts.add(doc.getPage(0).getResources().getFont(name).getName());
            }
            assertTrue(fonts.toString(), fonts.stream().anyMatch(n -> n.endsWith("DejaVuSans")));
        }
    }
}
