/*
 * Both tests write two PDFs into the downloads folder, index storage, launch through the splash
 * screen, press a search button and type "voice" into the search screen. They then check that only
 * "Invoice March.pdf" is listed. Robolectric only records activity starts, so each test builds the
 * next screen itself from the recorded intent. The three helpers walk the view tree depth first
 * and skip any subtree whose root is not shown. find picks the first clickable view of a type,
 * searchButton matches by drawable resource, and shows compares text exactly.
 */
package com.ixveno.pdf.editor.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static testing.MainLoop.await;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.pdf.document.fileBrowse.searchDocument.SearchDocumentActivity;
import cn.norvavio.pdf.document.tooldocument.new_document.ToolDocumentActivity;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;
import com.ixveno.pdf.editor.Launch;
import com.ixveno.pdf.editor.R;
import com.ixveno.pdf.editor.bootpage.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import testing.Routes;
import testing.TestPdfs;
import testing.Views;

import java.io.File;

/** The home screen's search button opens the document search, and typing part of a name lists the file that matches and not the others. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {

    @Test
    public void searchListsTheFileByPartOfItsName() throws Exception {
        Routes.useThisApplication();
        File dir = Launch.downloads();
        // "voice" occurs inside "Invoice March.pdf" but not in "Holiday plan.pdf", so one file
        // should match and the other shows that the list is filtered.
        File pdf = TestPdfs.write(new File(dir, "Invoice March.pdf"), "total");
        TestPdfs.write(new File(dir, "Holiday plan.pdf"), "beach");
        Launch.indexStorage();

        Activity home = Launch.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(MainActivity.class, home.getClass());
        // find returns the first shown, clickable KSRippleImageView in tree order, so this relies
        // on the search button being the first such view on home.
        View search = find(home.getWindow().getDecorView(), KSRippleImageView.class);
        assertNotNull(search);
        Views.press(search);
        // The recorded intent is only checked and then used to build the activity, because
        // Robolectric does not start it.
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(SearchDocumentActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(SearchDocumentActivity.class, next).setup().get();

        find(screen.getWindow().getDecorView(), EditText.class).setText("voice");
        View decor = screen.getWindow().getDecorView();
        // The list is checked through await rather than at once, since it may only fill after
        // later work on the main loop.
        await(() -> shows(decor, pdf.getName()));
        // This check runs only after the match is showing, so an absence here means the list was
        // filtered, not that it was still empty.
        assertFalse(shows(decor, "Holiday plan.pdf"));
        // The "Results for" line shows the query, and the add button beside it keeps no part of it.
        await(() -> shows(decor, "Results for voice"));
        assertEquals("", ((TextView) screen.findViewById(R.id.ok)).getText().toString());
    }

    /** All documents (home's Open file) keeps its search button, and typing part of a name there lists the file that matches. */
    @Test
    public void allDocumentsSearchListsTheFileByPartOfItsName() throws Exception {
        Routes.useThisApplication();
        File dir = Launch.downloads();
        File pdf = TestPdfs.write(new File(dir, "Invoice March.pdf"), "total");
        TestPdfs.write(new File(dir, "Holiday plan.pdf"), "beach");
        Launch.indexStorage();

        Activity screen = Launch.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        screen = Launch.tap(screen, screen.getString(R.string.wps_main_tools_open_main));
        screen = Launch.tap(screen, screen.getString(R.string.home_all_documents));
        assertEquals(ToolDocumentActivity.class, screen.getClass());
        // Unlike home, this screen's button is matched by its drawable resource instead of by view
        // type.
        View search = searchButton(screen.getWindow().getDecorView());
        assertNotNull(search);
        Views.press(search);
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchDocumentActivity.class.getName(), next.getComponent().getClassName());
        Activity searching = Robolectric.buildActivity(SearchDocumentActivity.class, next).setup().get();

        find(searching.getWindow().getDecorView(), EditText.class).setText("voice");
        View decor = searching.getWindow().getDecorView();
        await(() -> shows(decor, pdf.getName()));
        assertFalse(shows(decor, "Holiday plan.pdf"));
    }

    /** The shown view that draws the title bar's search picture, or null. */
    public static View searchButton(View view) {
        if (!view.isShown()) return null;
        // Robolectric's shadow drawable reports the resource id it was created from, so a view
        // showing any other picture fails this test.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && Shadows.shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == R.drawable.public_editor_toolbar_search) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = searchButton(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean shows(View view, String text) {
        if (!view.isShown()) return false;
        // contentEquals needs the whole text to match: a row reading "Invoice March.pdf (2)" would
        // not count, and neither would "Results for voice…".
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The first shown view of the type that reacts to a tap. */
    static <T extends View> T find(View view, Class<T> type) {
        if (!view.isShown()) return null;
        // An EditText is accepted without click listeners because it takes typing rather than
        // taps.
        if (type.isInstance(view) && (view.hasOnClickListeners() || view instanceof EditText)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
