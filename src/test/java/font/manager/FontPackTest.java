package font.manager;

import static org.junit.Assert.assertTrue;
import static testing.Readers.idle;

import android.view.View;

import app.editor.ToolActionViewModel;
import app.editor2.TextEditorFragment;
import cn.norvavio.pdf.editor.PDFReader;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import testing.MainLoop;
import testing.Readers;
import testing.TestPdfs;

import java.io.File;

/** The font service's stand-in (host.server.FontPackServer) behind the edit-text panel's font list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontPackTest {
    @Rule
    public Readers.Folder tmp = new Readers.Folder();

    /** Edit text: the font list comes from the service, a font is downloaded and picked, and added text is written in it. */
    @Test
    public void addsTextInADownloadedFont() throws Exception {
        host.server.FontPackServer.start();
        File file = TestPdfs.write(tmp.newFile("font.pdf"), "alpha");
        PDFReader reader = Readers.open(file).get();
        View render = reader.getReaderComponent().getRenderView();
        new ToolActionViewModel(RuntimeEnvironment.getApplication()).onEdit(null);
        idle();
        TextEditorFragment panel = reader.findFragment(TextEditorFragment.class);
        panel.getBinding().textToolIcon.performClick();
        idle();
        Readers.tap(render, render.getWidth() * 0.3f, render.getHeight() * 0.3f);

        // The font list comes from the service; the chosen font is downloaded into the font folder and picked.
        FontListManager.getInstance().refresh(true);
        MainLoop.await(() -> FontListManager.getInstance().findFont("DejaVu Sans") != null);
        FontDownloadManager.getInstance().enqueue(FontListManager.getInstance().findFont("DejaVu Sans"));
        File installed = new File(storage3.OfficePathManager.getInstance().getConfig().getFontDir(), "DejaVuSans.ttf");
        MainLoop.await(installed::exists);
        androidx.lifecycle.ViewModelProviders.of(panel).get(editor.font.FontViewModel.class).fontName.setValue("DejaVu Sans");
        idle();
        panel.getBinding().insertTextPanel.editText.setText("delta");
        Readers.withText(panel.getBinding().insertTextPanel.getRoot(), "Done").performClick();
        idle();

        Readers.leaveAndSave(reader);
        try (PDDocument doc = PDDocument.load(file)) {
            java.util.List<String> fonts = new java.util.ArrayList<>();
            for (org.apache.pdfbox.cos.COSName name : doc.getPage(0).getResources().getFontNames()) {
                fonts.add(doc.getPage(0).getResources().getFont(name).getName());
            }
            assertTrue(fonts.toString(), fonts.stream().anyMatch(n -> n.endsWith("DejaVuSans")));
        }
    }
}
