package cn.norvavio.pdf.document.item.model;

import cn.norvavio.pdf.document.item.DocumentItem;

/**
 * The file radar row: a title string resource and, while a new radar file is flagged, a subtitle
 * naming it. enabled is set by the adapter on each bind.
 */
public class HomeRadarItem implements DocumentItem {
    public final int title;
    public final boolean showIndicator;
    public String subtitle;
    public boolean enabled;

    public HomeRadarItem(int title) {
        this(title, false);
    }

    public HomeRadarItem(int title, boolean showIndicator) {
        this.title = title;
        this.showIndicator = showIndicator;
    }

    @Override
    public int type() {
        return 2;
    }
}
