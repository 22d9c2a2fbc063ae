/*
 * Shows a document outline inside a start-side drawer and removes the fragment from the back stack
 * once that drawer has closed. After the view is created, it builds an OutlineViewModel around the
 * binding and hands it the injected refer as the file name. It then pads the top bar for the
 * status bar and posts openDrawer, so the drawer opens after this setup returns. A drawer listener
 * records each slide offset. When the drawer settles idle at offset zero, the fragment pops
 * itself, so close() and a user swipe end the same way.
 */
package cn.norvavio.pdf.viewer.shell.outline;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import app.analytics.EventLogger;
import app.reader.bars.ImmersionFragment;
import app.shell.ReaderManager;
import app.shell.ReaderThemeManager;
import app.toolbar.binding.SideMenuBinding;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.viewer.R;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import pdf.reader.outline.OutlineViewModel;

@Route(path = "/viewer/fragment/OutlineFragment")
public class OutlineFragment extends ImmersionFragment<SideMenuBinding> {
    private OutlineViewModel presenter;
    /**
     * Holds the latest slide offset reported by the drawer, from 0 when closed to 1 when fully
     * open. It is read when the drawer goes idle, to tell a closed drawer from an open one.
     */
    private float              drawerOffset = 0f;
    @Autowired(name = "pdf_refer")
    public String refer;

    private void popSelfIfSafe() {
        FragmentManager fragmentManager = getFragmentManager();
        // Popping after the manager has saved its state would throw IllegalStateException, so in
        // that case the pop is skipped and the fragment stays.
        if (fragmentManager != null && !fragmentManager.isStateSaved()) {
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void onThemeChanged() {
        ReaderThemeManager.setBackgroundColors(ReaderThemeManager.getColor(R.styleable.reader_window_background_color), getBinding().topLayout);
        // Read-background modes 1 and 2 take a fixed line colour resource; every other mode takes
        // the line colour from the reader theme.
        if (ReaderManager.getInstance().getComponent().getRenderView().getReadBGMode() == 1 || ReaderManager.getInstance().getComponent().getRenderView().getReadBGMode() == 2) {
            getBinding().tabLine.setBackgroundColor(getResources().getColor(R.color.public_share_activity_line_color));
        } else {
            ReaderThemeManager.setBackgroundColors(ReaderThemeManager.getColor(R.styleable.reader_window_line_color), getBinding().tabLine);
        }

    }

    @Override public boolean isFullScreen() {
        // Returns true only after closing an open drawer, otherwise false. The fragment itself is
        // popped later, by the drawer listener, once the close finishes.
        if (getBinding().drawerLayout.isDrawerOpen(8388611)) {
            getBinding().drawerLayout.closeDrawers();
            return true;
        }
        return false;
    }

    @Override protected int getLayoutId() {
        return R.layout.pdf_outline_fragment;
    }

    @Override public void onViewCreatedInit(View view) {
        presenter = new OutlineViewModel(requireActivity().getApplication(), getBinding());
        getBinding().setPresenter(presenter);
        presenter.setFileName(refer);
        // Raises the top bar by the status bar height less 6 dp. For example, a 72 px status bar,
        // 16 px of existing padding and 6 dp = 18 px at 3x density give 70 px of top padding.
        // Nothing changes when the height is 0.
        int statusBarHeight = (int) DisplayUtil.getStatusBarHeight(requireActivity());
        if (statusBarHeight > 0) {
            getBinding().topLayout.setPadding(getBinding().topLayout.getPaddingLeft(),
                    statusBarHeight + getBinding().topLayout.getPaddingTop() - DisplayUtil.dpToPxInt(requireActivity(), 6),
                    getBinding().topLayout.getPaddingRight(), getBinding().topLayout.getPaddingBottom());
        }
        getBinding().drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
                // leave once the drawer has settled fully closed
                if (newState == DrawerLayout.STATE_IDLE && drawerOffset == 0f) {
                    popSelfIfSafe();
                }
            }

            // Every slide step updates drawerOffset and re-initialises the presenter with the top
            // bar's current width.
            @Override public void onDrawerSlide(View drawerView, float slideOffset) {
                drawerOffset = slideOffset;
                if (presenter != null) {
                    presenter.init(getBinding().topLayout.getWidth());
                }
            }
        });
        // Posting defers the open to a later main-thread pass, after this method and the drawer
        // listener setup have finished.
        view.post(new Runnable() {
            @Override public void run() {
                openDrawer();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen view with a fixed screen id on every resume.
        EventLogger.getInstance().showScreen(getActivity(), 22359);
    }

    /** Slides the drawer shut; the drawer listener pops the fragment once it is idle and closed. */
    public void close() {
        getBinding().drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Its slide events update drawerOffset through the listener registered in onViewCreatedInit.
     */
    public void openDrawer(){
        getBinding().drawerLayout.openDrawer(Gravity.START);
    }
}
