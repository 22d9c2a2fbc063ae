/*
 * Styles the system bars: the top bar is given to ImmersionBar as the title bar, and the
 * navigation bar follows the reader background.
 */
package cn.norvavio.pdf.viewer.shell;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.color.ColorUtils;
import cn.norvavio.pdf.viewer.common.ColorResolver;

import com.gyf.immersionbar.ImmersionBar;

public abstract class ShellThemeFragment<T extends ViewDataBinding>
        extends ShellFragment<T> {

    @Override
    protected void configureImmersionBar(ImmersionBar immersionBar) {
        int bgColor = ColorResolver.getColor(R.styleable.reader_window_background_color);
        // The window background color comes from ColorResolver, so the navigation bar color tracks
        // the current reader theme.
        int navColor = ColorUtils.toNavigationBarColor(bgColor);
        immersionBar.titleBar(getTopBar())
                .navigationBarColorInt(navColor)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(true)
                .fullScreen(true);
    }
}
