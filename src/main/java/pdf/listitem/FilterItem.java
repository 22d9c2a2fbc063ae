/*
 * List entry of type 3 that holds filter state in public fields, with a key and value, selection,
 * visibility, expansion and a sort order.
 */
package pdf.listitem;

import android.content.Context;

import cn.norvavio.pdf.document.R;

public final class FilterItem extends ListItem {
    public boolean expanded = false;
    public static int counter;
    public String key;
    public static int pageSize = 1;
    public boolean selected;
    public int sortOrder = Integer.MIN_VALUE;
    public String value;
    public String clearLabel;
    public boolean visible;

    /**
     * Starts the item unselected and visible, and loads the clear-all label from resources.
     */
    public FilterItem(Context context) {
        this.selected = false;
        this.visible = true;
        this.clearLabel = context.getResources().getString(R.string.home_pdf_label_filter_clear_all);
    }


    @Override
    public int type() {
        return 3;
    }

    /**
     * Leaves visible false and clearLabel null, unlike the context constructor.
     */
    public FilterItem() {
    }

}
