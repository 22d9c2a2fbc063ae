package helper;

import cn.norvavio.moffice.pdf.core.reflow.ReflowManager;
import cn.norvavio.moffice.pdf.core.reflow.ReflowScreen;

/**
 * Keeps a copy of the reflow manager's current screen and its index, taken at each refresh.
 */
public class ReflowHelper {
    private final ReflowManager manager;
    private ReflowScreen screen;
    private int screenIndex;

    public ReflowHelper(ReflowManager manager) {
        this.manager = manager;
    }

    public void refresh() {
        screen = manager.copyCurrentScreen();
        screenIndex = manager.getScreenIndex();
    }
}
