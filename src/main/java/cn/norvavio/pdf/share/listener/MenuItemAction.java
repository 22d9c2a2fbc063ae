package cn.norvavio.pdf.share.listener;

import android.view.View;

/**
 * The action of a menu item; a second tap within half a second is ignored.
 */
public abstract class MenuItemAction extends SafeClickListener {

    @Override
    protected final void onSafeClick(View v) {
        onItemClick(v);
    }

    protected abstract void onItemClick(View v);
}
