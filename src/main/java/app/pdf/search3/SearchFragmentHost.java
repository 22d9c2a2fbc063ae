/*
 * Navigation page for the search screen: pushing it replaces the reader's shell content with a new
 * SearchFragment, and popping it pops the reader's fragment back stack. Its duration of 1001 is
 * what SearchController checks to tell that search is showing.
 */
package app.pdf.search3;

import cn.norvavio.pdf.editor.PDFReader;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;

import app.nav.NavPage;

import app.shell.ReaderManager;

public class SearchFragmentHost implements NavPage {
    @Override
    public void onPop() {
        ReaderManager.getInstance().getReader().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onPush() {

        BaseFragmentActivity activity = (PDFReader) ReaderManager.getInstance().getReader();
        SearchFragment searchFragment = activity.instantiateFragment(SearchFragment.class);
        activity.replaceFragment(R.id.pdf_shell_content, searchFragment);

    }

    @Override
    public int getDuration() {
        return 1001;
    }

    @Override
    public boolean onBackRequested(boolean backPressed) {
        return true;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
