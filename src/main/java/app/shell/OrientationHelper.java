/*
 * Singleton reader component that works out screen geometry for the attached reader.
 * getFixedOrientation decides whether the navigation bar height must be compensated, relying on
 * getDisplayOrientation, which can report portrait for a configured landscape depending on the
 * display cutout. hasSideNotch reads the same two cutout sources to detect a notch at the side.
 * Results depend on the reader set by attach.
 */
package app.shell;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;


import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.viewer.BasePDFReader;

public class OrientationHelper extends app.base2.ReaderComponent {

    private static volatile OrientationHelper instance;

    /**
     * Double-checked locking; the volatile field makes the published instance visible to all
     * threads.
     */
    public static OrientationHelper getInstance() {
        if (instance == null) {
            synchronized (OrientationHelper.class) {
                if (instance == null) {
                    instance = new OrientationHelper();
                }
            }
        }
        return instance;
    }

    @Override
    protected void onDetach() {

    }

    @Override
    public void attach(BasePDFReader reader) {
        super.attach(reader);
    }

    /**
     * 横屏且不处于多窗口模式时，根据导航栏和全屏状态决定是否需要补偿导航栏高度
     *
     * @return the navigation bar height, 0 when nothing needs to be adjusted
     */
    public int getFixedOrientation(boolean weakCheck) {
        if (reader == null) {
            return 0;
        }
        View decor = reader.getWindow().getDecorView();
        boolean isInMultiWindowMode = DisplayUtil.isInMultiWindowMode(reader);
        int navHeight = DisplayUtil.getNavigationBarHeight(reader);
        // 当前屏幕是否是横屏
        boolean isLandscape = getDisplayOrientation(navHeight) == Configuration.ORIENTATION_LANDSCAPE;
        if (!isInMultiWindowMode && isLandscape) {
            boolean hasNavigationBar = DisplayUtil.hasNoHardwareMenuKey(reader);// 是否有虚拟按键
            boolean isImmersiveSticked = (decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;// 导航栏是否被隐藏
            boolean isFullScreen = DisplayUtil.isFullScreen(reader);// 全屏模式状况
            // weakCheck true returns the height even when the hide-navigation flag is set:
            // landscape, full screen, a 126-pixel soft navigation bar and the flag set give 0
            // without weakCheck and 126 with it.
            if (hasNavigationBar && isFullScreen && (weakCheck || !isImmersiveSticked)) {
                return navHeight;
            }
        }
        return 0;
    }

    /**
     * 获取屏幕方向
     *
     * @param navHeight 导航栏高度
     * @return 屏幕方向
     */
    public int getDisplayOrientation(int navHeight) {
        // Only a configured landscape can change. A cutout at least as tall as wide keeps
        // landscape, a wider one gives portrait. Without it the window cutout decides: portrait
        // only when its bottom lies in 1..navHeight, e.g. bottom 100 with navHeight 126; bottom
        // 150, a missing rect or any exception keeps landscape.
        int orientation = reader.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            try {
                Rect rect = DisplayUtil.getCutoutRect(reader);
                if (rect != null) {
                    if (rect.height() >= rect.width()) {
                        return orientation;
                    }
                } else {
                    Rect displayRect = DisplayUtil.getWindowCutoutRect(this.reader.getWindow());
                    if (displayRect == null) {
                        return orientation;
                    }
                    if (displayRect.bottom <= 0 || displayRect.bottom > navHeight) {
                        return orientation;
                    }
                }
                return Configuration.ORIENTATION_PORTRAIT;
            } catch (Exception e) {
                return orientation;
            }
        } else {
            return orientation;
        }
    }

    /**
     * 当前屏幕是否有侧面的刘海屏
     *
     * @return sidecutout or not
     */
    public boolean hasSideNotch() {
        // Before Android P always false. A cutout rect means a side notch only when it starts at
        // left 0 and is taller than wide. Otherwise, with both window values nonzero, equal values
        // or a right value matching the navigation bar give false and a left value matching it
        // gives true; else any positive left counts, e.g. left 80, right 0.
        boolean isAndroidP = cn.norvavio.pdf.share.util.DeviceUtil.isAndroidPOrLater();
        if (!isAndroidP) {
            return false;
        }
        try {
            Rect rect = DisplayUtil.getCutoutRect(reader);
            if (rect != null) {
                return rect.left == 0 && rect.height() > rect.width();
            } else {
                Rect localRect = DisplayUtil.getWindowCutoutRect(reader.getWindow());
                if (localRect == null) {
                    return false;
                }
                if (localRect.left != 0 && localRect.right != 0) {
                    if (localRect.left == localRect.right) {
                        return false;
                    }
                    int navHeight = DisplayUtil.getNavigationBarHeight(reader);
                    if (navHeight == localRect.right) {
                        return false;
                    } else {
                        return navHeight == localRect.left;
                    }
                }
                return localRect.left > 0;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
