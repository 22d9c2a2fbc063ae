/*
 * Stars a PDF through the row menu (NewShareActionActivity), which is opened directly with the
 * file's path in "fill_path". The test then launches the app through the splash screen, opens the
 * Starred tab and waits for the file to appear there. The menu's private "binding" field is read
 * by reflection so the test can wait for its view model and confirm the favorite flag before
 * leaving the menu. On home, the Starred page is found among the fragments as the
 * RecentDocumentsFragment whose title resource is the favorite string.
 */
package com.ixveno.pdf.editor.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.databinding.DocumentActionsBindingBase;
import cn.norvavio.pdf.document.shares.NewShareActionActivity;
import com.ixveno.pdf.editor.Launch;
import com.ixveno.pdf.editor.R;
import com.ixveno.pdf.editor.bootpage.splash.SplashActivity;
import dravotor.RecentDocumentsFragment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.MainLoop;
import testing.TestPdfs;
import testing.Views;

/** A file starred from its row's menu is listed on the home screen's Starred tab. */
@RunWith(RobolectricTestRunner.class)
public class StarredTabTest {

    @Test
    public void starredFileShowsInStarredTab() throws Exception {
        // The file lives in the app's private files folder; it is not indexed, so starring is what
        // brings it to the list.
        File pdf = TestPdfs.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "Lease contract.pdf"), "lease");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewShareActionActivity.class).putExtra("fill_path", pdf.getPath());
        NewShareActionActivity menu = Robolectric.buildActivity(NewShareActionActivity.class, intent).setup().get();
        // Renaming the private field makes getDeclaredField throw NoSuchFieldException.
        Field field = NewShareActionActivity.class.getDeclaredField("binding");
        field.setAccessible(true);
        DocumentActionsBindingBase binding = (DocumentActionsBindingBase) field.get(menu);
        // The star row is looked up only after the view model is set.
        MainLoop.await(() -> binding.getViewModel() != null);
        ArrayList<View> star = new ArrayList<>();
        // Both flags let a view match by its shown text or its content description; star.get(0)
        // throws if nothing matched.
        binding.getRoot().findViewsWithText(star, menu.getString(cn.norvavio.pdf.document.R.string.main_starred),
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View tap = star.get(0);
        while (!tap.isClickable() && tap.getParent() instanceof View) tap = (View) tap.getParent();
        Views.press(tap);
        // Waiting for the favorite field to turn true means the star is recorded before the menu
        // closes and home loads.
        MainLoop.await(() -> binding.getViewModel().getFavoriteField().get());
        menu.finish();

        Activity home = Launch.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(MainActivity.class, home.getClass());
        View tab = find(home.getWindow().getDecorView(), home.getString(R.string.home_tool_favorite));
        while (!tab.isClickable()) tab = (View) tab.getParent();
        Views.press(tab);
        View starred = null;
        // Every fragment is checked; if more than one has the favorite title, the last one wins.
        for (Fragment fragment : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RecentDocumentsFragment
                    && ((RecentDocumentsFragment) fragment).getTitleRes() == R.string.home_tool_favorite) {
                starred = fragment.getView();
            }
        }
        assertNotNull(starred);
        View page = starred;
        MainLoop.await(() -> find(page, pdf.getName()) != null);
    }

    private static View find(View view, String text) {
        // Matches by prefix after every ".pdf" is removed: "Lease contract.pdf" becomes "Lease
        // contract", so a row showing the name without its extension, or with text after it, still
        // matches. Unlike the other finders, this one does not skip hidden views.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text.replace(".pdf", ""))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
