/*
 * Gives the file path the label "home" through LabelManager, opens that label's file list and
 * presses its toolbar's modify button. The edit screen is then built from the intent that press
 * started. The test types a new name, presses tipText to save, and waits for the screen to finish
 * with RESULT_OK. A final query of the file's labels must return "private" and not "home", so the
 * saved name replaces the old one instead of adding a second label.
 */
package cn.norvavio.pdf.document.label.labelModify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.databinding.LabelModifyBinding;
import app.label.LabelManager;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.label.labelResult.LabelResultActivity;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import testing.MainLoop;
import testing.Views;

/**
 * The label screen's edit page, opened from the label's file list: a label renamed there and saved is the
 * file's label under its new name.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelModifyScreenTest {

    @Test
    public void savedNameRenamesTheLabel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // addTag reports through its callback; the list collects that report, the await waits for
        // it, and its first value must be true.
        List<Boolean> added = new ArrayList<>();
        LabelManager.addTag(context, "/docs/invoice.pdf", "home", added::add, true);
        MainLoop.await(() -> !added.isEmpty());
        assertTrue(added.get(0));

        // The label's file list (LabelResultActivity) opens the edit page with its toolbar's modify button.
        Intent list = new Intent(context, LabelResultActivity.class).putExtra("name", "home");
        Activity result = Robolectric.buildActivity(LabelResultActivity.class, list).setup().get();
        KSToolbar toolbar = result.findViewById(R.id.toolbar);
        // The modify button is taken as the first child of the toolbar's fifth child, so this line
        // depends on the toolbar's child order.
        View modify = ((ViewGroup) toolbar.getChildAt(4)).getChildAt(0);
        assertEquals(View.VISIBLE, modify.getVisibility());
        Views.press(modify);
        // The press only records the start; the edit screen is built from that recorded intent, so
        // it gets the same extras the list screen put on it.
        Intent intent = Shadows.shadowOf(result).getNextStartedActivity();
        assertEquals(LabelModifyActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(LabelModifyActivity.class, intent).setup().get();
        // The content view's first child is the layout root that data binding inflated, so its
        // binding holds the name field and tipText.
        LabelModifyBinding binding = DataBindingUtil.getBinding(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
        binding.labelNameInput.setText("private");
        Views.press(binding.tipText);
        MainLoop.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());

        List<String> names = new ArrayList<>();
        // The query also answers through a callback. If the file had no labels, names would stay
        // empty and the await below would fail.
        LabelManager.queryTagsForFile(context, "/docs/invoice.pdf", tags -> {
            for (LabelTagItem tag : tags) names.add(tag.getTagName());
        });
        MainLoop.await(() -> !names.isEmpty());
        assertTrue(names.contains("private"));
        assertFalse(names.contains("home"));
    }
}
