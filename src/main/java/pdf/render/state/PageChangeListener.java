/*
 * Receives display mode switches, once before and once after.
 */
package pdf.render.state;

/**
 * 显示模式切换监听器
 */
public interface PageChangeListener {
    void onPageChanging(int oldMode, int newMode);

    void onPageChanged(int oldMode, int newMode);
}
