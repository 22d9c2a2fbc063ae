/*
 * Creates one-page PDFs with PDFBox and locks copies of them through the core's
 * setNativePasswords. It then runs PDFOpenTask with an OpenHandler and records each outcome as a
 * short string in events, so a test can assert the exact order of callbacks. After each run or
 * password submission the main looper is idled, which lets anything posted there reach the
 * listener before events is read. Documents that open successfully are collected in opened and
 * closed after every test. The other tests check the return codes of PdfFileUtils.checkPassword,
 * check that it leaves no file handles open, and drive the reader's Set password panel end to end.
 */
package cn.norvavio.moffice.pdf.core.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.norvavio.pdf.document.utils.PdfFileUtils;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.view.View;

import cn.norvavio.pdf.editor.PDFReader;
import org.robolectric.Robolectric;
import pdf.open.OpenHandler;
import testing.MainLoop;
import testing.Readers;
import testing.Views;
import pdf.open.OpenListener;
import pdf.open.PDFOpenTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Opening protected files as the reader's open task does (a password asked for, a wrong one
 * refused, the right one accepted, a damaged file reported), and the permissions that an owner
 * password, a user password and an owner-only restriction give.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordsTest {
    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so file names only need to
     * be unique within one test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit builds a new test instance for each test, so this list starts empty every time and the
     * indexes the asserts read count from each test's first outcome.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Holds every document handed to onOpenSuccess, so close() can release it whether or not the
     * test's asserts passed.
     */
    private final List<PDFDocument> opened = new ArrayList<>();

    /**
     * Records each outcome as a word; on success it also records the password given, so a file
     * opened without one is logged as "opened null".
     */
    private final OpenListener listener = new OpenListener() {
        @Override
        public void onOpenSuccess(PDFDocument document, String password) {
            opened.add(document);
            events.add("opened " + password);
        }

        @Override
        public void onRequestPassword() {
            events.add("password?");
        }

        @Override
        public void onPasswordError() {
            events.add("wrong password");
        }

        @Override
        public void onFileDamage() {
            events.add("damaged");
        }

        @Override
        public void onFormatError() {
            events.add("format");
        }

        @Override
        public void onCertificateError() {
            events.add("certificate");
        }

        @Override
        public void onSecurityError() {
            events.add("security");
        }

        @Override
        public void onUnknownError() {
            events.add("unknown");
        }

        // Progress and dismiss are deliberately not recorded, so events.get(i) counts only open
        // outcomes.
        @Override
        public void onShowProgress() {
        }

        @Override
        public void onDismiss() {
        }
    };

    /**
     * Runs after each test, including failed ones; every opened document is closed here, never in
     * the test body.
     */
    @After
    public void close() {
        for (PDFDocument d : opened) {
            d.closePDF();
        }
    }

    /**
     * Writes one Letter page showing "private" in Helvetica 24 at (72, 600); newFile throws if the
     * name already exists in the folder.
     */
    private File makePdf(String name) throws Exception {
        File file = tmp.newFile(name);
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.LETTER);
            doc.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                cs.beginText();
                cs.setFont(PDType1Font.HELVETICA, 24);
                cs.newLineAtOffset(72, 600);
                cs.showText("private");
                cs.endText();
            }
            doc.save(file);
        }
        return file;
    }

    /** A copy of a plain file locked through the core, as DocumentManager.applyNativePasswords does. */
    private File locked(String owner, String user, int permissions) throws Exception {
        // Both file names come from the user password, so two calls with the same user password in
        // one test would clash on newFile or on Files.copy.
        File src = makePdf("plain-" + user + ".pdf");
        File copy = new File(tmp.getRoot(), "locked-" + user + ".pdf");
        Files.copy(src.toPath(), copy.toPath());
        // The plain source is opened and the protection is written into the copy, so the source
        // file stays unlocked.
        PDFDocument doc = PDFDocument.openPDF(src.getAbsolutePath());
        assertTrue(doc.setNativePasswords(copy.getAbsolutePath(), owner, user, permissions, true));
        doc.closePDF();
        return copy;
    }

    /**
     * run() executes on the calling thread; idling the main looper afterwards delivers the results
     * posted through the handler. The task is returned so a test can submit passwords to it later.
     */
    private PDFOpenTask runOpen(File file, String password) {
        PDFOpenTask task = new PDFOpenTask(file.getAbsolutePath(), password, new OpenHandler(listener));
        task.run();
        ShadowLooper.idleMainLooper();
        return task;
    }

    @Test
    public void openTaskAsksForThePasswordAndRefusesAWrongOne() throws Exception {
        // The user password is 1234, the owner password is "owner", and the user may only print.
        File file = locked("owner", "1234", PDFDocument.Permissions_PRINT);
        PDFOpenTask task = runOpen(file, null);
        assertEquals("[password?]", events.toString());
        // The same task is reused; a wrong password produces a second event and leaves the task
        // able to accept another try.
        task.submitPassword("0000");
        ShadowLooper.idleMainLooper();
        assertEquals("wrong password", events.get(1));
        task.submitPassword("1234");
        ShadowLooper.idleMainLooper();
        assertEquals("opened 1234", events.get(2));
        PDFDocument doc = opened.get(0);
        assertTrue(doc.isEncryptFile());
        // Decryption worked: the single page of the source file is visible.
        assertEquals(1, doc.getPageCount());

        // The user password grants what the file allows: printing, not copying or changing.
        assertFalse(doc.isOwner());
        assertTrue(doc.requestDocumentPermissions(PDFDocument.Permissions_PRINT));
        assertFalse(doc.requestDocumentPermissions(PDFDocument.Permissions_COPYTEXT));
        assertFalse(doc.requestDocumentPermissions(PDFDocument.Permissions_MODIFY));
        assertFalse(doc.hasPermission());
        // Nor may the user password take the protection off.
        File copy = new File(tmp.getRoot(), "copy.pdf");
        // A separate copy, so the refused attempt below cannot change the file that the later
        // opens use.
        Files.copy(file.toPath(), copy.toPath());
        // Removing the passwords while holding only user rights must fail, and the copy must still
        // require its password.
        assertFalse(doc.setNativePasswords(copy.getAbsolutePath(), "", "", 0, false));
        assertEquals(-11, PdfFileUtils.checkPassword(copy.getAbsolutePath(), ""));

        // A password given up front opens at once; the share dialog's check tells the cases apart.
        runOpen(file, "1234");
        assertEquals("opened 1234", events.get(3));
        // The three return codes tested here: -11 for an empty password on a locked file, -3 for a
        // wrong password, 0 for the right one.
        assertEquals(-11, PdfFileUtils.checkPassword(file.getAbsolutePath(), ""));
        assertEquals(-3, PdfFileUtils.checkPassword(file.getAbsolutePath(), "0000"));
        assertEquals(0, PdfFileUtils.checkPassword(file.getAbsolutePath(), "1234"));

        File damaged = tmp.newFile("damaged.pdf");
        // The file has a valid PDF header but no document body, and the expected outcome is
        // damaged rather than a format error.
        Files.write(damaged.toPath(), "%PDF-1.7 not really".getBytes());
        runOpen(damaged, null);
        // Index 4 follows password?, wrong password, and the two opens.
        assertEquals("damaged", events.get(4));
    }

    @Test
    public void ownerPasswordLiftsTheLimitsAndKnowsTheUserPassword() throws Exception {
        File file = locked("owner", "1234", PDFDocument.Permissions_PRINT);
        // The owner password given up front opens the file without asking, and it is accepted in
        // place of the user password.
        runOpen(file, "owner");
        PDFDocument doc = opened.get(0);
        assertTrue(doc.isOwner());
        assertTrue(doc.hasPermission());
        assertTrue(doc.requestDocumentPermissions(PDFDocument.Permissions_MODIFY | PDFDocument.Permissions_COPYTEXT));
        // DocumentManager.applyPassword tells an owner entry from the user's by this.
        assertEquals("1234", doc.getNativeUserPassword());

        // A page turned by the owner is saved into a file that stays protected as it was.
        doc.rotatePage(0);
        // The document is flagged as changed before the save, which writes back to the same path.
        doc.setModified(true);
        // After the save, the file must still reject an empty password and accept the user
        // password.
        assertTrue(doc.save(file.getAbsolutePath()));
        assertEquals(-11, PdfFileUtils.checkPassword(file.getAbsolutePath(), ""));
        assertEquals(0, PdfFileUtils.checkPassword(file.getAbsolutePath(), "1234"));
        // PDFBox reads the file independently: one quarter turn from 0 gives 90, and the user
        // keeps print rights but gains no modify rights.
        try (PDDocument saved = PDDocument.load(file, "1234")) {
            assertEquals(90, saved.getPage(0).getRotation());
            assertFalse(saved.getCurrentAccessPermission().canModify());
            assertTrue(saved.getCurrentAccessPermission().canPrint());
        }
        // Loading with the owner password gives full owner access, so the owner password survived
        // the save.
        try (PDDocument saved = PDDocument.load(file, "owner")) {
            assertTrue(saved.getCurrentAccessPermission().isOwnerPermission());
        }

        // Only an edit password, as SetPasswordFragment.savePassword sets one: the file opens
        // without asking, with no rights but reading, until the edit password is given.
        File restricted = locked("boss", "", 0);
        // The owner password is "boss", the user password is empty, and the permission mask is 0.
        runOpen(restricted, null);
        PDFDocument limited = opened.get(1);
        // Index 1, because this test's first event was "opened owner"; no password dialog appears
        // for this file.
        assertEquals("opened null", events.get(1));
        // A file with only an edit password does not count as encrypted here, which is why the
        // open task did not ask for a password.
        assertFalse(limited.isEncryptFile());
        assertFalse(limited.isOwner());
        assertEquals(1, limited.getPageCount());
        assertFalse(limited.requestDocumentPermissions(PDFDocument.Permissions_PRINT));
        assertFalse(limited.requestDocumentPermissions(PDFDocument.Permissions_EDITANNOT));
        assertFalse(limited.requestDocumentPermissions(PDFDocument.Permissions_MODIFY));
        assertFalse(limited.requestDocumentPermissions(PDFDocument.Permissions_COPYTEXT));
        assertEquals("", limited.getNativeUserPassword());
        // A wrong edit password changes nothing; the right one switches the open document to owner
        // rights without reopening it.
        assertFalse(limited.checkPassword("boss!"));
        assertTrue(limited.checkPassword("boss"));
        assertTrue(limited.isOwner());
        assertTrue(limited.requestDocumentPermissions(PDFDocument.Permissions_MODIFY));
        // The user password stays empty after the upgrade.
        assertEquals("", limited.getNativeUserPassword());
    }

    /** The password check (the file list's, before a file is added) closes the file again each time. */
    @Test
    public void checkingAPasswordLeavesTheFileClosed() throws Exception {
        File plain = makePdf("checked.pdf");
        File file = locked("owner", "1234", PDFDocument.Permissions_PRINT);
        // A plain file returns 0 even with an empty password.
        assertEquals(0, PdfFileUtils.checkPassword(plain.getAbsolutePath(), ""));
        assertEquals(-11, PdfFileUtils.checkPassword(file.getAbsolutePath(), ""));
        assertEquals(0, PdfFileUtils.checkPassword(file.getAbsolutePath(), "1234"));
        // Both checks on each file have returned, so any descriptor still pointing at them would
        // show up here.
        assertEquals(0, openHandles(plain) + openHandles(file));
    }

    /**
     * Linux only: each entry in /proc/self/fd is a symbolic link to whatever that descriptor has
     * open.
     */
    private static int openHandles(File file) throws Exception {
        int count = 0;
        try (java.nio.file.DirectoryStream<java.nio.file.Path> fds = Files.newDirectoryStream(new File("/proc/self/fd").toPath())) {
            for (java.nio.file.Path fd : fds) {
                try {
                    // The link target is compared with the canonical path, because the temporary
                    // folder's path may itself pass through a symbolic link.
                    count += Files.readSymbolicLink(fd).equals(file.getCanonicalFile().toPath()) ? 1 : 0;
                } catch (java.io.IOException closedMeanwhile) {
                    // the stream's own handle
                }
            }
        }
        return count;
    }

    /** More -> Set password on a file without one: no old password asked, a mismatch refused, then the file needs it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void setsAPasswordOnAPlainFile() throws Exception {
        File file = makePdf("unlocked.pdf");
        // Opened from the home list as a user does, and its More sheet's Set password row tapped.
        PDFReader reader = Readers.open(file).get();
        // The same route a user takes: the More sheet's Set password row.
        Readers.tap(Readers.more(), cn.norvavio.pdf.editor.R.string.edit_more_set_password);
        // Also advances the looper clock by two seconds, so delayed posts such as sheet animations
        // run.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        app.toolbar.binding.PasswordBindingBase panel = reader.findFragment(viewer.password.SetPasswordFragment.class).getBinding();
        // This file has no password yet, so no old password field is shown.
        assertEquals(View.GONE, panel.oldPasswordLayout.getVisibility());

        // Each field touched, then typed into; the title bar's Done saves.
        View done = Views.find(panel.getRoot(), reader.getString(cn.norvavio.pdf.editor.R.string.public_done));
        Views.press(panel.inputReaderPassword);
        panel.inputReaderPassword.setText("secret");
        Views.press(panel.inputReaderPasswordTwo);
        panel.inputReaderPasswordTwo.setText("secreT");
        // The two entries differ only in the case of the last letter, and the mismatch must show
        // the error text without saving.
        Views.press(done);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, panel.readerPasswordErrorInfo.getVisibility());
        Views.press(panel.inputReaderPasswordTwo);
        panel.inputReaderPasswordTwo.setText("secret");
        Views.press(done);
        // The save completes asynchronously, so the test polls until PDFBox can load the file with
        // the new password and sees it encrypted; a load that fails partway counts as not ready
        // yet.
        MainLoop.await(() -> {
            try (PDDocument doc = PDDocument.load(file, "secret")) {
                return doc.isEncrypted();
            } catch (Exception e) {
                return false;
            }
        });
        // Reaching the throw means the file opened without a password and fails the test; the
        // expected exception ends the block.
        try (PDDocument doc = PDDocument.load(file)) {
            throw new AssertionError("opened without the password");
        } catch (org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException expected) {
            // the file needs the password
        }

        // Opened again, the reader asks for it in a dialog whose buttons say what they do.
        reader.finish();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // A fresh reader is opened on the same file through the route that the home list uses.
        Robolectric.buildActivity(PDFReader.class, Readers.route(file)).setup();
        // Waits until the newest dialog is the decrypt dialog and is actually showing, because the
        // open check runs asynchronously.
        MainLoop.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof app.viewer.open.DecryptDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.ArrayList<View> rows = new java.util.ArrayList<>();
        // findViewsWithText matches case-insensitively on contained text, and both searches fill
        // the same list.
        dialog.findViewsWithText(rows, "Cancel", View.FIND_VIEWS_WITH_TEXT);
        dialog.findViewsWithText(rows, "OK", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one match per button: the dialog shows Cancel and OK and nothing else with that
        // text.
        assertEquals(2, rows.size());
    }
}
