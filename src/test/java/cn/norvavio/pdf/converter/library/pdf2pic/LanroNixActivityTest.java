package cn.norvavio.pdf.converter.library.pdf2pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.MainLoop.await;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppPaths;
import app.lanronix.PicPreviewFragment;
import app.databinding2.PreviewBarBinding;
import app.databinding2.PdfThumbnailSelectFragmentBinding;
import com.ixveno.pdf.editor.Launch;
import pdf.pageselect.SelectedPagePreviewFragment;
import thumbnail.ThumbnailSelectFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import testing.Routes;
import testing.TestPdfs;

import java.io.File;
import java.util.Arrays;

/** PDF to pictures: with every page selected, Convert writes a picture of each page into the picture folder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LanroNixActivityTest {

    @Test
    public void convertWritesAPictureOfEachPage() throws Exception {
        PdfThumbnailSelectFragmentBinding binding = ((ThumbnailSelectFragment) openPicker()).getBinding();

        // The top bar's "Select all" selects every page (a first tap clears a full selection).
        if (binding.getViewModel().allSelected.get()) {
            testing.Views.press(testing.Views.find(binding.getRoot(), "Select all"));
        }
        testing.Views.press(testing.Views.find(binding.getRoot(), "Select all"));
        assertTrue(binding.getViewModel().allSelected.get());
        testing.Views.press(binding.selectAllView);
        File dir = new File(AppPaths.getPictureDir(), "three");
        await(() -> dir.list() != null && dir.list().length == 3);
        File[] pictures = dir.listFiles();
        Arrays.sort(pictures);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pictures[0].getPath(), bounds);
        assertTrue(pictures[0].getName(), bounds.outWidth > 0);
        // A Letter page is 11 / 8.5 times as tall as it is wide.
        assertEquals(11 / 8.5, bounds.outHeight / (double) bounds.outWidth, 0.02);
    }

    /** The top bar's column button, tapped by its label: the grid goes from 2 to 3 columns and back, and the picker stays. */
    @Test
    public void columnsSwitchesTheGrid() throws Exception {
        Fragment page = openPicker();
        PdfThumbnailSelectFragmentBinding binding = ((ThumbnailSelectFragment) page).getBinding();
        View columns = Launch.findLabel(binding.getRoot(), "Columns");
        assertEquals(2, ((GridLayoutManager) binding.contentRecycler.getLayoutManager()).getSpanCount());
        testing.Views.press(columns);
        assertEquals(3, ((GridLayoutManager) binding.contentRecycler.getLayoutManager()).getSpanCount());
        assertTrue(page.isAdded() && binding.getRoot().isShown() && !page.requireActivity().isFinishing());
        testing.Views.press(columns);
        assertEquals(2, ((GridLayoutManager) binding.contentRecycler.getLayoutManager()).getSpanCount());
    }

    /** A finger on page 1's mark unpicks it, one on page 2's picture opens its preview; its Back, then Convert writes pages 2 and 3 only. */
    @Test
    public void aPagesMarkUnpicksItAndItsPictureOpensItsPreview() throws Exception {
        Fragment page = openPicker();
        PdfThumbnailSelectFragmentBinding binding = ((ThumbnailSelectFragment) page).getBinding();
        assertTrue(binding.getViewModel().allSelected.get());
        testing.Views.press(((PreviewBarBinding) DataBindingUtil.getBinding(binding.contentRecycler.getChildAt(0))).rightArrow);
        testing.Views.press(((PreviewBarBinding) DataBindingUtil.getBinding(binding.contentRecycler.getChildAt(1))).leftArrow);
        View screen = page.requireActivity().getWindow().getDecorView();
        await(() -> testing.Views.find(screen, "Pic page index: 2") != null);
        // The preview's page view shows page 2: its picture has the page's letters.
        RecyclerView pages = ((LanroNixActivity) page.requireActivity()).findFragment(SelectedPagePreviewFragment.class).getBinding().rvContent;
        await(() -> inked((ImageView) pages.getLayoutManager().findViewByPosition(1)));
        testing.Views.press(Launch.findLabel(screen, "Back"));
        testing.Views.press(testing.Views.find(((ThumbnailSelectFragment) page).getBinding().getRoot(), "Convert"));
        // The converted pictures' preview, started once they are written (after the loading screen).
        Intent[] preview = new Intent[1];
        await(() -> {
            Intent next = Shadows.shadowOf(page.requireActivity()).getNextStartedActivity();
            if (next != null && next.hasExtra("_paths")) preview[0] = next;
            return preview[0] != null;
        });
        assertEquals(2, preview[0].getStringArrayListExtra("_paths").size());
        assertEquals(2, new File(AppPaths.getPictureDir(), "three").list().length);
    }

    /** The picker's Preview, tapped by its label: the strip shows the pages' pictures. */
    @Test
    public void previewShowsThePages() throws Exception {
        Fragment page = openPicker();
        testing.Views.press(testing.Views.find(((ThumbnailSelectFragment) page).getBinding().getRoot(), "Preview"));
        RecyclerView strip = ((LanroNixActivity) page.requireActivity()).findFragment(PicPreviewFragment.class).getBinding().modelRecycler;
        // position 0 is the strip's header, 1 the first page
        await(() -> inked((ImageView) strip.getLayoutManager().findViewByPosition(1)));
    }

    /** The view shows a picture with dark pixels (a page's letters). */
    private static boolean inked(ImageView view) {
        if (view == null || !(view.getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return testing.Views.ink(bitmap, bitmap.getHeight(), 160, 1) > 0;
    }

    /** The page picker of PDF to pictures on a three-page file, as ConverterHelper.navigateToConvert opens it. */
    private static Fragment openPicker() throws Exception {
        Routes.useThisApplication();
        File pdf = TestPdfs.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "three.pdf"), "one", "two", "three");
        // The extras that ConverterHelper.navigateToConvert puts on the route.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanroNixActivity.class)
                .putExtra("_converter_method", "pdf2pic").putExtra("_converter_path", pdf.getPath())
                .putExtra("_converter_need_save", true).putExtra("pdf_refer", "test");
        LanroNixActivity activity = Robolectric.buildActivity(LanroNixActivity.class, intent).setup().get();
        await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ThumbnailSelectFragment));
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ThumbnailSelectFragment).findFirst().get();
    }
}
