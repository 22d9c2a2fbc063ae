package cn.norvavio.pdf.editor.shell.pageadjust.adjust.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.context.ReflowPair;
import cn.norvavio.moffice.pdf.core.tools.IPDFProgressInfo;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

/** Extract pages, as the page manager's extract runs it: the chosen pages go, in page order, into a new file. */
@RunWith(RobolectricTestRunner.class)
public class PageExtractTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void extractsTheChosenPagesInPageOrder() throws Exception {
        File src = tmp.newFile("src.pdf");
        try (PDDocument pd = new PDDocument()) {
            for (String word : new String[]{"one", "two", "three"}) {
                PDPage page = new PDPage(PDRectangle.LETTER);
                pd.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(pd, page)) {
                    cs.beginText();
                    cs.setFont(PDType1Font.HELVETICA, 36);
                    cs.newLineAtOffset(72, 600);
                    cs.showText(word);
                    cs.endText();
                }
            }
            pd.save(src);
        }
        String[] result = new String[2];
        PageExtractTask task = new PageExtractTask(RuntimeEnvironment.getApplication(),
                new ReflowPair<>(tmp.getRoot().getPath(), "Documents"), src.getPath(), "", Arrays.asList(2, 0));
        task.setIPDFProgressInfo(new IPDFProgressInfo() {
            @Override
            public void onProgressRange(int min, int max) {
            }

            @Override
            public void onProgressState(int state) {
            }

            @Override
            public void onProgressValue(int step) {
            }

            @Override
            public void onSuccess(String path, long duration) {
                result[0] = path;
            }

            @Override
            public void onProgressError(String error) {
                result[1] = error;
            }
        });
        task.run();
        assertEquals(null, result[1]);
        assertNotNull(result[0]);
        try (PDDocument out = PDDocument.load(new File(result[0]))) {
            assertEquals("one three", new PDFTextStripper().getText(out).replaceAll("\\s+", " ").trim());
        }
    }
}
