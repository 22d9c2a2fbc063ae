/*
 * Navigation page that opens TextEditorGuideFragment. On push, it hides the soft keyboard, puts
 * the highlight rectangle in the arguments under "_target_view" and replaces the shell content
 * with the fragment. On pop, it pops the reader's fragment back stack immediately. It always
 * accepts back requests and is always available.
 */
package textguide;

import android.graphics.Rect;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.nav.NavPage;

import cn.norvavio.pdf.editor.PDFReader;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import pdf.editor.util.PdfEditorHelper;

/**
 * <p>打开 {@link TextEditorGuideFragment}，并传入需要高亮的区域
 */
public class GuideLauncher implements NavPage {

    /**
     * Rect.set copies the four coordinates, so later changes to the caller's Rect do not affect
     * this one.
     */
    private final Rect targetRect = new Rect();

    public GuideLauncher(Rect targetRect) {
        this.targetRect.set(targetRect);
    }

    @Override
    public void onPop() {
        FragmentActivity reader = PdfEditorHelper.getReader();
        // With no reader, popping does nothing.
        if (reader != null) {
            FragmentManager fragmentManager = reader.getSupportFragmentManager();
            fragmentManager.popBackStackImmediate();
        }

    }

    @Override
    public void onPush() {
        PDFReader reader = PdfEditorHelper.getReader();
        if (reader != null) {
            SoftKeyboardUtil.hideSoftInput(reader.getCurrentFocus());
            Fragment target = reader.findFragment(TextEditorGuideFragment.class);
            Bundle bundle = new Bundle();
            // The key must match the one TextEditorGuideFragment reads in onViewCreatedInit.
            bundle.putParcelable("_target_view", targetRect);
            target.setArguments(bundle);
            reader.replaceFragment(R.id.pdf_shell_content, target);
        }
    }

    @Override
    public int getDuration() {
        return 1005;
    }

    @Override
    public boolean onBackRequested(boolean hasModifiers) {
        return true;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
