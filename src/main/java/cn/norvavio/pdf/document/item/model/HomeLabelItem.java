package cn.norvavio.pdf.document.item.model;

import android.content.Context;

import cn.norvavio.pdf.document.R;

import cn.norvavio.pdf.document.item.DocumentItem;

/**
 * Header above a document list: its title, the label button (text, icon, selected state) and the
 * text that clears the label filter. TYPE_TITLE and TYPE_FILTER are the bind payloads that refresh
 * the title and the filter part.
 */
public class HomeLabelItem implements DocumentItem {
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_FILTER = 2;

    public String title;
    public String labelText;
    public String filterText;
    /** Integer.MIN_VALUE means no icon. */
    public int iconRes = Integer.MIN_VALUE;
    public boolean selected;
    public boolean showFilter;
    public boolean showLabel = true;

    public HomeLabelItem(Context context) {
        this.filterText = context.getResources().getString(R.string.home_pdf_label_filter_clear_all);
    }

    @Override
    public int type() {
        return 3;
    }
}
