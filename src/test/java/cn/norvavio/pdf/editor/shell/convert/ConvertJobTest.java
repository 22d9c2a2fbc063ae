package cn.norvavio.pdf.editor.shell.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import app.config.AppPaths;
import app.share.dialog2.ShareDialog;
import cn.norvavio.pdf.document.shares.eidtor.EditorSharePanelActivity;
import cn.norvavio.pdf.document.tooldocument.new_document.ToolDocumentActivity;
import cn.norvavio.pdf.editor.shell.convert.history.ConvertRecordsActivity;
import com.ixveno.pdf.editor.Launch;
import com.ixveno.pdf.editor.R;
import com.ixveno.pdf.editor.bootpage.splash.SplashActivity;
import com.ixveno.pdf.editor.ui.main.MainActivity;
import convert.ConvertStatusDialog;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import host.server.ConvertServer;
import testing.Apps;
import testing.MainLoop;
import testing.TestPdfs;
import testing.Views;

/**
 * Home "Convert" -> All documents -> a PDF -> the chooser's "PDF to Word" runs the
 * conversion chain against the conversion server (started as the start command starts it), and the
 * Word file that it saves holds the text of the PDF's pages, and the done dialog's "Share file" shares it; the
 * records screen lists it; a locked PDF's done dialog's "Open" offers the apps that open the Word file. Another
 * program holds port 8086 meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertJobTest {
    /** Another program holds the server's port 8086; the server starts on a free one before the app starts. */
    private static ServerSocket held;

    @BeforeClass
    public static void startWithPortHeld() throws Exception {
        try {
            held = new ServerSocket(8086, 50, InetAddress.getByName("localhost"));
        } catch (BindException heldAlready) {
        }
        ConvertServer.start();
    }

    @Test
    public void convertsPdfToWordFromHomeConvertCard() throws Exception {
        File dir = Launch.downloads();
        File pdf = TestPdfs.write(new File(dir, "minutes.pdf"), "Alpha", "Bravo");
        Activity screen = pdfToWord(pdf);

        File word = new File(AppPaths.getDownloadDir(), "minutes.docx");
        MainLoop.await(() -> text(word).contains("Bravo"));
        String text = text(word);
        assertTrue(text, text.indexOf("Alpha") >= 0 && text.indexOf("Alpha") < text.indexOf("Bravo"));
        // The done dialog's "Share file" opens the share panel.
        assertEquals(EditorSharePanelActivity.class, Launch.tap(screen, screen.getString(R.string.pdf_converter_share_file)).getClass());

        // The records screen (the list's records button) lists the finished file.
        Activity records = Robolectric.buildActivity(ConvertRecordsActivity.class).setup().get();
        MainLoop.await(() -> Views.find(records.getWindow().getDecorView(), word.getName()) != null);
    }

    /**
     * A PDF that opens only with the password "secret": the app asks for it; a wrong one shows the wrong-password tip
     * (not "server busy"), and "try again" asks anew and the conversion goes on with the right one.
     */
    @Test
    public void asksForPasswordOfLockedPdfAndConverts() throws Exception {
        File dir = Launch.downloads();
        File pdf = TestPdfs.write(new File(dir, "locked.pdf"), "Alpha", "Bravo");
        try (PDDocument doc = PDDocument.load(Files.readAllBytes(pdf.toPath()))) {
            doc.protect(new StandardProtectionPolicy("owner", "secret", new AccessPermission()));
            doc.save(pdf);
        }
        Activity screen = pdfToWord(pdf);
        // The password dialog shows; a wrong password gives the wrong-password tip on the status dialog.
        screen = Launch.tap(screen, "#alert_input=wrong");
        screen = Launch.tap(screen, screen.getString(android.R.string.ok));
        View status = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ConvertStatusDialog).findFirst().get()
                .getWindow().getDecorView();
        assertNotNull(Views.find(status, screen.getString(R.string.pdf_converter_error_tip_file_pd_wrong)));
        Views.press(Views.find(status, screen.getString(R.string.pdf_converter_error_tip_file_pd_wrong_try_again)));
        // Asked again, the password typed and OK tapped, the conversion goes on.
        screen = Launch.tap(screen, "#alert_input=secret");
        screen = Launch.tap(screen, screen.getString(android.R.string.ok));

        File word = new File(AppPaths.getDownloadDir(), "locked.docx");
        MainLoop.await(() -> text(word).contains("Bravo"));
        // The done dialog's "Open" offers the apps that open a Word file (the open-with chooser), not the share panel.
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addDataType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        Apps.install("Words", "org.words/.View", view);
        String open = screen.getString(R.string.pdf_converter_open);
        MainLoop.await(() -> Views.find(status, open) != null);
        Views.press(Views.find(status, open));
        MainLoop.await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        MainLoop.await(() -> Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Words") != null);
    }

    /**
     * A conversion cancelled by its button while it runs leaves the queue: another file converts after it,
     * and its dialog shows the Word file. The main looper's clock stands from Convert to Cancel, so the app polls the
     * server's job (a 300-page PDF) only once before the cancel.
     */
    @Test
    public void convertsAnotherFileAfterCancellingOne() throws Exception {
        File dir = Launch.downloads();
        String[] pages = new String[300];
        Arrays.fill(pages, "Alpha");
        File pdf = TestPdfs.write(new File(dir, "long.pdf"), pages);
        File next = TestPdfs.write(new File(dir, "next.pdf"), "Charlie");
        Activity screen = wordChosen(pdf);
        Views.touch(Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.pdf_converter_convert_btn_convert)));
        String cancel = screen.getString(R.string.pdf_converter_cancel_convert);
        for (int i = 0; i < 300 && Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), cancel) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        screen = Launch.tap(screen, cancel);
        assertEquals(ToolDocumentActivity.class, screen.getClass());
        screen = chooseWord(screen, next);
        screen = Launch.tap(screen, screen.getString(R.string.pdf_converter_convert_btn_convert));
        File word = new File(AppPaths.getDownloadDir(), "next.docx");
        MainLoop.await(() -> text(word).contains("Charlie"));
        MainLoop.await(() -> Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), word.getName()) != null);
    }

    /**
     * The phone offline when the prompt's Convert is tapped: the conversion fails at once, and the status dialog
     * shows the error, not the start state at 0%.
     */
    @Test
    public void showsTheErrorOfAConversionThatFailsAtOnce() throws Exception {
        File pdf = TestPdfs.write(new File(Launch.downloads(), "offline.pdf"), "Alpha");
        Activity screen = wordChosen(pdf);
        Shadows.shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen = Launch.tap(screen, screen.getString(R.string.pdf_converter_convert_btn_convert));
        ShadowLooper.idleMainLooper();
        View status = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ConvertStatusDialog).findFirst().get()
                .getWindow().getDecorView();
        assertNotNull(Views.find(status, screen.getString(R.string.pdf_converter_error_tip_net_server_busy)));
        assertNull(Views.find(status, "0%"));
    }

    /**
     * Back on the list after a conversion, its laid-out rows show each file once and the converted file
     * under Today (the list was told that one row changed where the header and the file came in).
     */
    @Test
    public void listShowsEachFileOnceAfterConversion() throws Exception {
        File dir = Launch.downloads();
        File pdf = TestPdfs.write(new File(dir, "alpha.pdf"), "Alpha");
        TestPdfs.write(new File(dir, "bravo.pdf"), "Bravo");
        TestPdfs.write(new File(dir, "charlie.pdf"), "Charlie");
        Activity screen = pdfToWord(pdf);
        MainLoop.await(() -> Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "alpha.docx") != null);
        screen = Launch.tap(screen, "back");
        assertEquals(ToolDocumentActivity.class, screen.getClass());
        ViewGroup list = screen.findViewById(R.id.recycler_content);
        MainLoop.drawn(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String name : new String[]{"Today", "alpha.docx", "alpha.pdf", "bravo.pdf", "charlie.pdf"}) {
                if (Views.find(list.getChildAt(i), name) != null) rows.add(name);
            }
        }
        Collections.sort(rows);
        assertEquals(Arrays.asList("Today", "alpha.docx", "alpha.pdf", "bravo.pdf", "charlie.pdf"), rows);
    }

    /** From the start: home "Convert" -> All documents -> the PDF -> "PDF to Word" -> Convert; the screen then shown. */
    private static Activity pdfToWord(File pdf) throws Exception {
        Activity screen = wordChosen(pdf);
        return Launch.tap(screen, screen.getString(R.string.pdf_converter_convert_btn_convert));
    }

    /** From the start: home "Convert" -> All documents -> the PDF -> "PDF to Word": the screen that asks about mobile data. */
    private static Activity wordChosen(File pdf) throws Exception {
        Launch.indexStorage();
        Activity screen = Launch.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(MainActivity.class, screen.getClass());
        screen = Launch.tap(screen, screen.getString(R.string.home_tool_convert));
        screen = Launch.tap(screen, screen.getString(R.string.guide_dialog_confirm));
        screen = Launch.tap(screen, screen.getString(R.string.home_all_documents));
        return chooseWord(screen, pdf);
    }

    /** In the documents list: the PDF -> "PDF to Word"; the phone is on mobile data: the app asks first. */
    private static Activity chooseWord(Activity screen, File pdf) throws Exception {
        assertEquals(ToolDocumentActivity.class, screen.getClass());
        screen = Launch.tap(screen, pdf.getName());
        screen = Launch.tap(screen, "PDF to Word");
        assertEquals(ConvertStatusActivity.class, screen.getClass());
        return screen;
    }

    /** The text of the Word file, or "" while it is not (fully) there. */
    private static String text(File word) {
        try (XWPFDocument doc = new XWPFDocument(new FileInputStream(word))) {
            return new XWPFWordExtractor(doc).getText();
        } catch (Exception e) {
            return "";
        }
    }
}
