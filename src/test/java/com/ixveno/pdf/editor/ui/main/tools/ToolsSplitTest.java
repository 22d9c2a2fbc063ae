package com.ixveno.pdf.editor.ui.main.tools;

import static org.junit.Assert.assertEquals;
import static testing.MainLoop.await;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;

import androidx.fragment.app.Fragment;

import app.binding.HomeListBinding;
import app.thumbnail4.ThumbnailPreviewFragment;
import cn.norvavio.pdf.editor.PDFReader;
import com.ixveno.pdf.editor.Launch;
import com.ixveno.pdf.editor.R;
import com.ixveno.pdf.editor.bootpage.splash.SplashActivity;
import com.ixveno.pdf.editor.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import testing.Routes;
import testing.TestPdfs;
import testing.Views;

import java.io.File;

/**
 * The home screen's Tools card: its sheet's Split row lists the documents, and the picked one opens in the
 * reader's extract page with a thumbnail for each page, where "select all" picks all three for extraction, and
 * Extract writes them into a new file that the reader opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsSplitTest {

    @Test
    public void splitOpensTheExtractPageOfThePickedFile() throws Exception {
        Routes.useThisApplication();
        // A reader that an earlier test opened and never closed would still hold the reader's parts: free them.
        app.base2.PluginRegistry.getInstance().detachAll();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        File pdf = TestPdfs.write(new File(dir, "Three pages.pdf"), "one", "two", "three");
        Launch.indexStorage();

        Activity screen = Launch.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(MainActivity.class, screen.getClass());
        screen = Launch.tap(screen, screen.getString(R.string.wps_main_tools_tools));
        assertEquals(ToolsMainBottomActivity.class, screen.getClass());
        screen = Launch.tap(screen, screen.getString(R.string.wps_main_tools_split));
        screen = Launch.tap(screen, screen.getString(R.string.home_all_documents));
        PDFReader reader = (PDFReader) Launch.tap(screen, pdf.getName());
        assertEquals(pdf.getPath(), reader.getIntent().getStringExtra("FILEPATH"));

        int shell = cn.norvavio.pdf.editor.R.id.pdf_shell_content;
        await(() -> reader.getSupportFragmentManager().findFragmentById(shell) instanceof ThumbnailPreviewFragment);
        Fragment page = reader.getSupportFragmentManager().findFragmentById(shell);
        HomeListBinding binding = ((ThumbnailPreviewFragment) page).getBinding();
        String extract = reader.getString(cn.norvavio.pdf.editor.R.string.public_extract);
        assertEquals(extract, binding.titleText.getText().toString());
        await(() -> binding.recyclerView.getAdapter() != null && binding.recyclerView.getAdapter().getItemCount() == 3);

        // The first-use guide shows over the page: a user taps its Continue first.
        Views.answer(reader, cn.norvavio.pdf.editor.R.string.guide_dialog_confirm);
        Views.press(binding.selectAllText);
        assertEquals(reader.getString(cn.norvavio.pdf.editor.R.string.public_extract_count, 3), binding.bottomActionText.getText().toString());

        // Extract: the chosen pages go into a new file in Documents, which the reader then opens.
        Views.press(binding.submitLayout);
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        File[] made = new File[1];
        await(() -> {
            File[] files = documents.listFiles((d, name) -> name.startsWith("extract_file") && name.endsWith(".pdf"));
            made[0] = files != null && files.length == 1 ? files[0] : null;
            return made[0] != null && app.pdf.session.DocumentManager.getInstance().getSourceFile().equals(made[0]);
        });
        try (org.apache.pdfbox.pdmodel.PDDocument out = org.apache.pdfbox.pdmodel.PDDocument.load(made[0])) {
            assertEquals("one two three", new org.apache.pdfbox.text.PDFTextStripper().getText(out).replaceAll("\\s+", " ").trim());
        }
    }
}
