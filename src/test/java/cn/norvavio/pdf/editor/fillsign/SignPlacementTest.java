/*
 * Drives fill and sign end to end under Robolectric on a two-page PDF. A signature is drawn on the
 * pad dialog and placed on page 1; after a scroll, the reopened panel places the listed signature
 * on page 2; the saved file is then checked with PDFBox. openPanel catches the intent the reader
 * starts and builds that activity itself, because Robolectric only records activity starts. click
 * finds Compose semantics nodes through composeRoot, find and value. placed reads a page's
 * temporary cache, so each placement is checked as soon as its panel finishes.
 */
package cn.norvavio.pdf.editor.fillsign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.MainLoop.await;
import static testing.Readers.idle;
import static testing.Readers.ofType;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.fragment.app.DialogFragment;

import app.editor.ToolActionViewModel;
import app.shell.ReaderManager;
import cn.norvavio.pdf.editor.PDFReader;
import cn.norvavio.pdf.editor.shell.fill.FillSignFragment;
import cn.norvavio.pdf.editor.shell.fill.sign.FillSignToolBottomActivity;
import cn.norvavio.pdf.editor.shell.fill.sign.data.ink.InkGestureView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import testing.MainLoop;
import testing.Readers;
import testing.TestPdfs;
import testing.Views;

import java.io.File;
import java.time.Duration;
import java.util.Map;

/** Fill & sign's signature panel (Compose): a drawn signature placed on page 1, then picked from the list on page 2, and saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignPlacementTest {
    @Rule
    public Readers.Folder tmp = new Readers.Folder();

    @Test
    public void drawnSignatureGoesOnBothPagesAndIsListedAgain() throws Exception {
        File file = TestPdfs.write(tmp.newFile("two.pdf"), "alpha", "bravo");
        testing.Routes.useThisApplication();
        PDFReader reader = Readers.open(file).get();
        View render = reader.getReaderComponent().getRenderView();

        // Fill mode is entered through a fresh view model, not a toolbar tap; the fragment is
        // looked up only after idle() has run the main loop.
        new ToolActionViewModel(RuntimeEnvironment.getApplication()).onFill(null);
        idle();
        FillSignFragment fill = reader.findFragment(FillSignFragment.class);
        assertNotNull(fill);

        // Page 1: the sign item opens the panel; Create signature opens the pad; a stroke and Done place it.
        AppCompatActivity panel = openPanel(reader, fill);
        click(panel.getWindow().getDecorView(), "Create signature");
        // The pad is a dialog fragment, so it is found by its tag in the panel's own fragment
        // manager, not the reader's.
        DialogFragment pad = (DialogFragment) panel.getSupportFragmentManager().findFragmentByTag("new_sign_dialog");
        assertNotNull(pad);
        InkGestureView ink = ofType(pad.getView(), InkGestureView.class);
        assertNotNull(ink);
        // The first frame: the pad sets up its stroke store when it is first drawn.
        await(() -> MainLoop.drawn(pad.getDialog().getWindow().getDecorView())
                && ink.getInkGestureOverlayData().getStrokeData().getActiveStroke() != null);
        // A finger's drag across the pad, through the dialog's window.
        long t = SystemClock.uptimeMillis();
        // Sends 31 events 16 ms apart: DOWN at i=0, MOVE for 1..29, UP at i=30. x runs from 5% to
        // 95% of the width (0.05 + 30 × 0.03 = 0.95). y = 0.5 + 0.45·sin(0.4i), which keeps it
        // between 5% and 95% of the height, so the whole stroke stays inside the pad.
        for (int i = 0; i <= 30; i++) {
            Readers.touch(ink, t, t + i * 16, i == 0 ? MotionEvent.ACTION_DOWN : i == 30 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    ink.getWidth() * (0.05f + i * 0.03f), ink.getHeight() * (0.5f + 0.45f * (float) Math.sin(i * 0.4)));
        }
        idle();
        click(pad.getView(), "Done");
        await(panel::isFinishing);
        // Exactly one entry must be cached for page 1, which shows Done placed the drawing once.
        assertEquals(1, placed(1));

        // Page 2: the panel lists the saved signature; a tap on it places it there.
        // A finger drags the pages up until page 2 fills most of the view.
        await(() -> {
            // Each await attempt is a new gesture: 21 events 50 ms apart, with y moving from 70%
            // to 20% of the view's height. idleFor moves the looper clock forward between events
            // so the scroll can settle. The drag repeats until the render view is drawn and the
            // read mode reports 2.
            long down = SystemClock.uptimeMillis();
            for (int i = 0; i <= 20; i++) {
                Readers.touch(render, down, down + i * 50, i == 0 ? MotionEvent.ACTION_DOWN : i == 20 ? MotionEvent.ACTION_UP
                        : MotionEvent.ACTION_MOVE, render.getWidth() / 2f, render.getHeight() * (0.7f - i * 0.025f));
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            return MainLoop.drawn(render) && ReaderManager.getInstance().getRenderView().getReadMgr().getMode() == 2;
        });
        AppCompatActivity again = openPanel(reader, fill);
        // With null, click taps the unlabelled list row, not a text button; the panel finishing
        // shows the pick was taken.
        click(again.getWindow().getDecorView(), null);
        await(again::isFinishing);
        assertEquals(1, placed(2));

        Views.press(fill.getBinding().titleText);
        assertEquals(0, Readers.saveFromDialog());
        // Every page must hold at least one image XObject among its resources. The |= lets any one
        // image name satisfy the page, and the outer loop covers both pages.
        try (PDDocument doc = PDDocument.load(file)) {
            for (PDPage page : doc.getPages()) {
                boolean picture = false;
                for (org.apache.pdfbox.cos.COSName name : page.getResources().getXObjectNames()) {
                    picture |= page.getResources().getXObject(name) instanceof PDImageXObject;
                }
                assertTrue(picture);
            }
        }
    }

    /**
     * Called with 1 and 2 for the two pages; it returns how many items that page's temporary cache
     * holds.
     */
    private static int placed(int pageNumber) {
        return app.pdf.page.PdfPageService.getInstance().getPage(pageNumber).getTemporaryCache().getList().size();
    }

    private static AppCompatActivity openPanel(PDFReader reader, FillSignFragment fill) throws Exception {
        // The panel is opened by pressing the fill fragment's container view, which starts an
        // activity.
        Views.press(fill.getBinding().fontPanelInclude.phoneContainer);
        Intent started = Shadows.shadowOf(reader).getNextStartedActivity();
        // If the reader's shadow recorded no start, the start went through the application
        // context, so the application's shadow is checked instead.
        if (started == null) {
            started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(FillSignToolBottomActivity.class.getName(), started.getComponent().getClassName());
        // The panel is built with the captured intent so it gets the same extras. It is returned
        // only once drawn and once a Compose root exists, because click needs that root.
        AppCompatActivity panel = Robolectric.buildActivity(FillSignToolBottomActivity.class, started).setup().get();
        await(() -> MainLoop.drawn(panel.getWindow().getDecorView()) && composeRoot(panel.getWindow().getDecorView()) != null);
        return panel;
    }

    /**
     * A finger's tap on the Compose node that shows the text (null: the widest node that shows none, a list row), after
     * the scroll that a user makes; fails when the node is 0 px or lies off the window.
     */
    private static void click(View root, String text) throws Exception {
        // A one-slot array lets the lambda hand the found node out of await. The search repeats
        // because the semantics tree may be incomplete on the first frames.
        SemanticsNode[] found = new SemanticsNode[1];
        await(() -> {
            // The result is ignored: the call is made only to draw a frame before searching.
            MainLoop.drawn(root);
            ViewRootForTest compose = composeRoot(root);
            return compose != null && (found[0] = find(compose.getSemanticsOwner().getRootSemanticsNode(), text, null)) != null;
        });
        com.ixveno.pdf.editor.Launch.touchNode(composeRoot(root).getView(), found[0]);
    }

    /**
     * Depth-first search that passes best through every node, and only nodes with an OnClick
     * property qualify. With text, any clickable node whose Text contains it replaces best, so the
     * last match in traversal order wins. With null, only clickable nodes without Text count, and
     * a node wins only if it is strictly wider: widths 300 then 1080 keep 1080, and a later tie
     * keeps the earlier node.
     */
    private static SemanticsNode find(SemanticsNode node, String text, SemanticsNode best) {
        if (value(node, "OnClick") != null) {
            Object shown = value(node, "Text");
            if (text == null ? shown == null && (best == null || node.getBoundsInRoot().getWidth() > best.getBoundsInRoot().getWidth())
                    : shown != null && shown.toString().contains(text)) {
                best = node;
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            best = find(child, text, best);
        }
        return best;
    }

    /**
     * Matches semantics properties by key name, such as "OnClick" or "Text", scanning the node's
     * config in order. It returns null when the key is absent.
     */
    private static Object value(SemanticsNode node, String key) {
        for (Map.Entry<? extends androidx.compose.ui.semantics.SemanticsPropertyKey<?>, ?> entry : node.getConfig()) {
            if (entry.getKey().getName().equals(key)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first view that implements ViewRootForTest. Once one is found,
     * the loop condition stops scanning siblings; it returns null when the tree has none.
     */
    private static ViewRootForTest composeRoot(View view) {
        ViewRootForTest compose = view instanceof ViewRootForTest ? (ViewRootForTest) view : null;
        for (int i = 0; compose == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            compose = composeRoot(((ViewGroup) view).getChildAt(i));
        }
        return compose;
    }
}
