package cn.norvavio.pdf.editor.compress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.binding.CloudUploadBaseBinding;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** The compress dialog: its button compresses the file, and its overwrite button puts the copy in place. */
@RunWith(RobolectricTestRunner.class)
public class CompressActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File photoPdf() throws Exception {
        File file = tmp.newFile("photo.pdf");
        try (PDDocument pd = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.LETTER);
            pd.addPage(page);
            BufferedImage photo = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
            Random random = new Random(1);
            for (int x = 0; x < 400; x++) {
                for (int y = 0; y < 400; y++) {
                    photo.setRGB(x, y, (x * 255 / 400) << 16 | (y * 255 / 400) << 8 | random.nextInt(64));
                }
            }
            try (PDPageContentStream cs = new PDPageContentStream(pd, page)) {
                cs.drawImage(LosslessFactory.createFromImage(pd, photo), 50, 50, 400, 400);
            }
            pd.save(file);
        }
        return file;
    }

    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void compressesAndOverwritesTheFile() throws Exception {
        File file = photoPdf();
        long before = file.length();
        // The extras that CompressActivity.start puts on its route.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompressActivity.class)
                .putExtra("filePath", file.getPath())
                .putExtra("show_overwrite_button", true)
                .putExtra("pdf_refer", "test");
        CompressActivity activity = Robolectric.buildActivity(CompressActivity.class, intent).setup().get();
        View root = activity.findViewById(android.R.id.content);
        CloudUploadBaseBinding binding = DataBindingUtil.getBinding(((android.view.ViewGroup) root).getChildAt(0));

        binding.tvPaste.performClick();
        String done = activity.getString(cn.norvavio.pdf.editor.R.string.pdf_compress_overwrite_bt);
        await(() -> done.contentEquals(binding.tvPaste.getText()));
        binding.tvPaste.performClick();
        await(() -> file.length() < before / 2);
        try (PDDocument out = PDDocument.load(file)) {
            assertEquals(1, out.getNumberOfPages());
        }
    }
}
