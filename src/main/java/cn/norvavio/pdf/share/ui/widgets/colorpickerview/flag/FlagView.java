/*
 * Abstract RelativeLayout base: show and hide switch its visibility between VISIBLE and GONE, and
 * subclasses implement bindListener to take a PageRecord.
 */
package cn.norvavio.pdf.share.ui.widgets.colorpickerview.flag;

import android.widget.RelativeLayout;

import app.state2.PageRecord;

public abstract class FlagView extends RelativeLayout {
    
    protected FlagView() {
        super(null);
    }

    public abstract void bindListener(PageRecord records);

    public void show() {
        this.setVisibility(VISIBLE);
    }


    public void hide() {
        this.setVisibility(GONE);
    }

}
