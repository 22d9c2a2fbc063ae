/*
 * Sets up full-screen system bars for reader fragments: the toolbar is padded below the status
 * bar, and the navigation bar is tinted from the theme's window background.
 */
package app.reader.bars;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.viewer.R;

import com.gyf.immersionbar.ImmersionBar;

import annotationsupport.AnnotationTaskQueue;
import cn.norvavio.pdf.viewer.color.ColorUtils;
import app.shell.ReaderThemeManager;

public abstract class ImmersionFragment<T extends ViewDataBinding> extends NavBarAwareFragment<T> {

    @Override
    protected void configureImmersionBar(final ImmersionBar bar) {
        int background = ReaderThemeManager.getColor(R.styleable.reader_window_background_color);
        // Status-bar icons are dark unless the annotation queue reports its special type, in which
        // case they are light.
        bar.titleBar(getToolbarView())
            .navigationBarColorInt(ColorUtils.toNavigationBarColor(background))
            .autoNavigationBarDarkModeEnable(true, 0.2f)
            .statusBarDarkFont(!AnnotationTaskQueue.getInstance().isSpecialType())
            .fullScreen(true);
    }
}
