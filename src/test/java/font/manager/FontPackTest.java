package font.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.Readers.idle;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.ToolActionViewModel;
import app.editor2.TextEditorFragment;
import cn.norvavio.pdf.editor.PDFReader;
import cn.norvavio.pdf.pay.view.common.font.FontPurchaseActivity;
import cn.norvavio.pdf.share.AppPreferences;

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
import testing.Views;

import java.io.File;

/** The font service's stand-in (host.server.FontPackServer) behind the edit-text panel's font list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontPackTest {
    @Rule
    public Readers.Folder tmp = new Readers.Folder();

    /**
     * Edit text as a user taps it: the text box's Style, its font name, a free font's row and the dialog's Download
     * (the font comes from the service), the font's row again picks it, and the saved text box is written in it.
     */
    @Test
    public void addsTextInADownloadedFont() throws Exception {
        host.server.FontPackServer.start();
        File file = TestPdfs.write(tmp.newFile("font.pdf"), "alpha");
        TextEditorFragment panel = addText(file);
        Views.press(fontRow(panel, "DejaVu Sans"));
        Views.press(Readers.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Download"));
        File installed = new File(storage3.OfficePathManager.getInstance().getConfig().getFontDir(), "DejaVuSans.ttf");
        MainLoop.await(installed::exists);
        Views.press(row(panel, "DejaVu Sans"));

        Readers.leaveAndSave(panel.requireActivity());
        try (PDDocument doc = PDDocument.load(file)) {
            java.util.List<String> fonts = new java.util.ArrayList<>();
            for (org.apache.pdfbox.cos.COSName name : doc.getPage(0).getResources().getFontNames()) {
                fonts.add(doc.getPage(0).getResources().getFont(name).getName());
            }
            assertTrue(fonts.toString(), fonts.stream().anyMatch(n -> n.endsWith("DejaVuSans")));
        }
    }

    /** The Style panel's Bold and a size from its size list (the size row, then 20.0): the saved text box is bold, at 20. */
    @Test
    public void stylePanelsBoldAndSizeChangeTheTextBox() throws Exception {
        File file = TestPdfs.write(tmp.newFile("bold.pdf"), "alpha");
        TextEditorFragment panel = addText(file);
        View main = fontRow(panel, null);
        Views.press(com.ixveno.pdf.editor.Launch.findLabel(main, "Bold"));
        Views.press(main.findViewById(cn.norvavio.pdf.editor.R.id.title_label));
        View sizes = panel.getChildFragmentManager().findFragmentByTag(editor.font.FontSizesFragment.class.getName()).getView();
        MainLoop.drawn(sizes);
        Views.press(Views.find(sizes, "20.0"));

        Readers.leaveAndSave(panel.requireActivity());
        try (PDDocument doc = PDDocument.load(file)) {
            String content = new String(doc.getPage(0).getContents().readAllBytes(), java.nio.charset.StandardCharsets.ISO_8859_1);
            java.util.List<String> fonts = new java.util.ArrayList<>();
            for (org.apache.pdfbox.cos.COSName name : doc.getPage(0).getResources().getFontNames()) {
                fonts.add(doc.getPage(0).getResources().getFont(name).getName());
            }
            assertTrue(fonts.toString(), fonts.contains("Helvetica-Bold"));
            assertTrue(content, content.contains(" 20 Tf"));
        }
    }

    /** The Style panel's Color row, then the colour panel's red swatch (#EB5757): the saved text box is drawn in that red. */
    @Test
    public void colorPanelsSwatchColorsTheTextBox() throws Exception {
        File file = TestPdfs.write(tmp.newFile("red.pdf"), "alpha");
        TextEditorFragment panel = addText(file);
        Views.press(fontRow(panel, null).findViewById(cn.norvavio.pdf.editor.R.id.color_container));
        View colors = panel.getChildFragmentManager().findFragmentByTag(editor.font.FontColorFragment.class.getName()).getView();
        MainLoop.drawn(colors);
        Views.press(((android.view.ViewGroup) colors.findViewById(cn.norvavio.pdf.editor.R.id.gl_font_color)).getChildAt(2));

        Readers.leaveAndSave(panel.requireActivity());
        try (PDDocument doc = PDDocument.load(file)) {
            String content = new String(doc.getPage(0).getContents().readAllBytes(), java.nio.charset.StandardCharsets.ISO_8859_1);
            assertTrue(content, content.contains("0.92157 0.34118 0.34118 sc"));
        }
    }

    /**
     * A font not yet downloaded: its dialog's "More" opens the purchase page, which shows the paid pack at the
     * store's price; signed in, buying goes through the order stand-in to the store, which refuses: nothing is granted.
     */
    @Test
    public void paidFontOpensItsPackWhichTheStoreRefuses() throws Exception {
        host.server.FontPackServer.start();
        host.server.OrderServer.start();
        testing.Routes.useThisApplication();
        TextEditorFragment panel = addText(TestPdfs.write(tmp.newFile("paid.pdf"), "alpha"));
        FontListManager.getInstance().refresh(true);
        MainLoop.await(() -> FontListManager.getInstance().findFont("DejaVu Serif") != null);
        Views.press(fontRow(panel, "DejaVu Serif"));
        Views.press(Readers.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "More"));
        android.content.Intent page;
        do {
            page = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (page != null && !FontPurchaseActivity.class.getName().equals(page.getComponent().getClassName()));
        assertEquals(FontPurchaseActivity.class.getName(), page.getComponent().getClassName());

        FontPurchaseActivity purchase = org.robolectric.Robolectric.buildActivity(FontPurchaseActivity.class, page).setup().get();
        RecyclerView list = purchase.findViewById(cn.norvavio.pdf.pay.R.id.recycler_view);
        MainLoop.await(() -> {
            idle();
            MainLoop.drawn(list);
            return list.getChildCount() == 1 && "Buy for $1.99".contentEquals(((TextView) list.getChildAt(0).findViewById(cn.norvavio.pdf.pay.R.id.tv_price)).getText());
        });
        Readers.withText(list, "dejavu_condensed");

        AppPreferences.getInstance().setAccountEmail("100000");
        AppPreferences.getInstance().setWpsSid("sid-1");
        int asked = host.play.PlayStoreBillingClient.purchasesAsked.get();
        Views.touch(list.getChildAt(0).findViewById(cn.norvavio.pdf.pay.R.id.tv_price));
        MainLoop.await(() -> {
            idle();
            return host.play.PlayStoreBillingClient.purchasesAsked.get() > asked;
        });
        idle();
        assertFalse(purchase.isFinishing());
        FontListManager.getInstance().refresh(true);
        MainLoop.await(() -> FontListManager.getInstance().findFont("DejaVu Sans Condensed") != null);
        assertFalse(FontListManager.getInstance().findFont("DejaVu Sans Condensed").isBuy());
    }

    /** Typed text and Done make the text box; its menu's "Style" (item -962), then the font name: the font's row in the list (no font: the Style panel). */
    private static View fontRow(TextEditorFragment panel, String font) throws Exception {
        panel.getBinding().insertTextPanel.editText.setText("delta");
        Views.press(Readers.withText(panel.getBinding().insertTextPanel.getRoot(), "Done"));
        MainLoop.drawn(panel.requireActivity().findViewById(android.R.id.content));
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Views.press(menu.getContentView().findViewById(-962));
        View main = panel.getChildFragmentManager().findFragmentByTag(editor.font.FontMainFragment.class.getName()).getView();
        if (font == null) return main;
        Views.press(main.findViewById(cn.norvavio.pdf.editor.R.id.size_label));
        return row(panel, font);
    }

    /** The font list's row labelled with the font's name, once the list shows it. */
    private static View row(TextEditorFragment panel, String font) throws Exception {
        View names = panel.getChildFragmentManager().findFragmentByTag(editor.font.FontNameFragment.class.getName()).getView();
        View[] row = new View[1];
        MainLoop.await(() -> {
            idle();
            MainLoop.drawn(names);
            return (row[0] = com.ixveno.pdf.editor.Launch.findLabel(names, font)) != null;
        });
        return row[0];
    }

    /** Opens the file in the reader, then Edit's add-text tool and a tap on the page: the text box's panel. */
    private static TextEditorFragment addText(File file) throws Exception {
        PDFReader reader = Readers.open(file).get();
        View render = reader.getReaderComponent().getRenderView();
        new ToolActionViewModel(RuntimeEnvironment.getApplication()).onEdit(null);
        idle();
        TextEditorFragment panel = reader.findFragment(TextEditorFragment.class);
        Views.press(panel.getBinding().textToolIcon);
        Readers.tap(render, render.getWidth() * 0.3f, render.getHeight() * 0.3f);
        return panel;
    }
}
