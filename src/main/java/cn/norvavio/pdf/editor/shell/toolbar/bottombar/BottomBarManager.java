package cn.norvavio.pdf.editor.shell.toolbar.bottombar;

import app.analytics.EditEvents;

/** Reports the reader bottom bar's tool events through the edit analytics. */
public class BottomBarManager {
    private static final BottomBarManager INSTANCE = new BottomBarManager();

    public static BottomBarManager getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String item, String action, String value, String position, String type) {
        EditEvents.newBuilder().item(item).action(action).extra(value).position(position).type(type).send();
    }
}
