/*
 * Writes a photo PDF and starts CompressActivity with the extras its route needs, then presses the
 * dialog's button to compress. It waits until the button shows the overwrite label and records the
 * message. It presses the button again and waits for the file to fall below half its size. The
 * recorded message must equal the success text built from the bytes saved and the new size, and
 * the result must still have one page.
 */
package cn.norvavio.pdf.editor.compress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static testing.MainLoop.await;

import android.content.Intent;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.binding.CloudUploadBaseBinding;
import app.log.FileUtils;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Rule;
import org.junit.Test;
import testing.TestPdfs;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The compress dialog: its button compresses the file and shows the saving and the new size, and its overwrite
 * button puts the copy in place.
 */
@RunWith(RobolectricTestRunner.class)
public class CompressActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void compressesAndOverwritesTheFile() throws Exception {
        File file = TestPdfs.photo(tmp.newFile("photo.pdf"));
        // before is the size that both the saving in the message and the halving check are
        // measured against.
        long before = file.length();
        // The extras that CompressActivity.start puts on its route.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompressActivity.class)
                .putExtra("filePath", file.getPath())
                .putExtra("show_overwrite_button", true)
                .putExtra("pdf_refer", "test");
        CompressActivity activity = Robolectric.buildActivity(CompressActivity.class, intent).setup().get();
        View root = activity.findViewById(android.R.id.content);
        // The binding comes from the content view's first child, the layout the activity inflated
        // through data binding.
        CloudUploadBaseBinding binding = DataBindingUtil.getBinding(((android.view.ViewGroup) root).getChildAt(0));

        // The dialog says what its button does.
        assertNotNull(testing.Views.find(root, activity.getString(cn.norvavio.pdf.editor.R.string.pdf_compress_message)));
        testing.Views.press(binding.tvPaste);
        String done = activity.getString(cn.norvavio.pdf.editor.R.string.pdf_compress_overwrite_bt);
        // The button's label changing to the overwrite text is the sign that compression has
        // finished.
        await(() -> done.contentEquals(binding.tvPaste.getText()));
        // The message is read now, before the second press replaces the file.
        String message = binding.backIv.getText().toString();
        testing.Views.press(binding.tvPaste);
        // The file itself shrinking is the check that overwrite put the compressed copy in place.
        await(() -> file.length() < before / 2);
        // The saving is before minus the new length, and both sizes go through
        // FileUtils.formatSize, as in the message.
        assertEquals(activity.getString(cn.norvavio.pdf.editor.R.string.pdf_compress_success_message_1,
                FileUtils.formatSize(before - file.length()), FileUtils.formatSize(file.length())), message);
        try (PDDocument out = PDDocument.load(file)) {
            assertEquals(1, out.getNumberOfPages());
        }
    }
}
