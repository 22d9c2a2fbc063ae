/*
 * Puts a PNG into the preview cache under the name the preview service API builds for this PDF's
 * MD5 with the pdf2word type and MAIN_ENTER. It then walks from the splash screen through the
 * Convert tool to the All documents list. openConvertStatus is called with that list as host. The
 * status screen is built from the recorded request and run until it finishes, and its result is
 * handed back to the list, which must then start PreviewConverterActivity. That screen must show
 * its title, the convert button's text, and a single page row with an image and visible tips.
 */
package cn.norvavio.pdf.document.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.convert4.ConvertNavigator;
import cn.norvavio.pdf.document.preview.server.PreviewServerApi;
import cn.norvavio.pdf.document.preview.server.PreviewTask;
import cn.norvavio.pdf.document.tooldocument.new_document.ToolDocumentActivity;
import cn.norvavio.pdf.editor.shell.convert.ConvertStatusActivity;
import cn.norvavio.pdf.share.util.DigestUtils;
import com.ixveno.pdf.editor.Launch;
import com.ixveno.pdf.editor.R;
import com.ixveno.pdf.editor.bootpage.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import storage3.OfficePathManager;
import testing.MainLoop;
import testing.TestPdfs;

/**
 * Home "Convert" -> All documents (ToolDocumentActivity): a file that the status screen hands back in
 * preview mode opens the preview screen, which shows its title, the preview pages and the convert button.
 * The pages are those an earlier preview of the file left in its folder (the preview service has no stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewConverterActivityTest {

    @Test
    public void convertListOpensThePreviewOfItsPages() throws Exception {
        File dir = Launch.downloads();
        File pdf = TestPdfs.write(new File(dir, "minutes.pdf"), "Alpha");
        // The name includes the PDF's MD5 digest, so it matches only this exact file; writing
        // different pages would change the digest and the name.
        File page = new File(OfficePathManager.getInstance().getConfig().getTempDir() + "main_preview_dir",
                PreviewServerApi.INSTANCE.buildResultFileName("png", "pdf2word", DigestUtils.fileMd5(pdf), PreviewTask.ConverterType.MAIN_ENTER));
        // The folder is created first because ImageIO.write does not create missing folders.
        page.getParentFile().mkdirs();
        // A blank 300 by 400 image is enough: only a decodable picture is needed, not its content.
        ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", page);
        PreviewFileCacheKt.addPath(page.getPath());

        // Storage is indexed before the splash screen starts, so the document list can include the
        // new PDF.
        Launch.indexStorage();
        // Each Launch call returns the next activity, which the following tap acts on: Convert,
        // then the guide dialog's confirm, then All documents.
        Activity list = Launch.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        list = Launch.tap(list, list.getString(R.string.home_tool_convert));
        list = Launch.tap(list, list.getString(R.string.guide_dialog_confirm));
        list = Launch.tap(list, list.getString(R.string.home_all_documents));
        assertEquals(ToolDocumentActivity.class, list.getClass());
        ConvertNavigator.openConvertStatus(list, "pdf2word", pdf.getPath(), "tools", null, true, true);
        // The start was only recorded, so the status screen is built by hand from the request
        // intent.
        Intent request = Shadows.shadowOf(list).getNextStartedActivityForResult().intent;
        Activity status = Robolectric.buildActivity(ConvertStatusActivity.class, request).setup().get();
        MainLoop.await(status::isFinishing);
        // receiveResult delivers the status screen's code and data to the list as if it had
        // returned on its own, and the list then starts the preview screen.
        Shadows.shadowOf(list).receiveResult(request, Shadows.shadowOf(status).getResultCode(), Shadows.shadowOf(status).getResultIntent());

        Intent opened = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(PreviewConverterActivity.class.getName(), opened.getComponent().getClassName());
        Activity preview = Robolectric.buildActivity(PreviewConverterActivity.class, opened).setup().get();
        assertEquals(preview.getString(R.string.public_preview), ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(preview.getString(R.string.pdf_preview_convert), ((Button) preview.findViewById(R.id.convert_btn)).getText().toString());
        ListView pages = preview.findViewById(R.id.convert_preview_listview);
        // Exactly one row is expected: the single page cached above.
        assertEquals(1, pages.getAdapter().getCount());
        // Passing null as the reused view makes the adapter inflate a fresh row to inspect.
        View row = pages.getAdapter().getView(0, null, pages);
        assertNotNull(((ImageView) row.findViewById(R.id.convert_previewImg)).getDrawable());
        assertEquals(View.VISIBLE, row.findViewById(R.id.convert_preview_tips).getVisibility());
    }
}
