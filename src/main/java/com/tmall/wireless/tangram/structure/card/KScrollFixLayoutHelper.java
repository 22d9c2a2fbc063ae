/*
 * Adds a third show type to the vlayout scroll-fix helper and decides, on each call to
 * shouldBeDraw, whether the fixed view is drawn by comparing a position with the lower bound of
 * the helper's range; the show-type getter and setter only forward to the superclass.
 */
package com.tmall.wireless.tangram.structure.card;

import com.alibaba.android.vlayout.LayoutManagerHelper;
import com.alibaba.android.vlayout.layout.ScrollFixLayoutHelper;

public class KScrollFixLayoutHelper extends ScrollFixLayoutHelper{
    /**
     * Show type: drawn only while the current position is before the end of the range.
     */
    public static final int DISAPPEAR_ON_ENTER = 3;
    public KScrollFixLayoutHelper(int startPosition, int endPosition) {
        super(startPosition, endPosition);
    }

    public KScrollFixLayoutHelper(int startPosition, int endPosition, int defaultShowType) {
        super(startPosition, endPosition, defaultShowType);
    }

    @Override
    public int getShowType() {
        return super.getShowType();
    }

    @Override
    public void setShowType(int showType) {
        super.setShowType(showType);
    }

    /**
     * With a lower bound of 5: type 1 draws once currentPos reaches 4, type 2 draws for positions
     * from 6, and type 3 draws while currentPos is below 4, the exact complement of type 1; any
     * other type always draws.
     */
    @Override
    protected boolean shouldBeDraw(LayoutManagerHelper helper, int position, int currentPos, int targetPos) {
        int showType = getShowType();
        switch (showType) {
            case 1:
                return currentPos >= getRange().getLower().intValue() - 1;
            case 2:
                return position >= getRange().getLower().intValue() + 1;
            case DISAPPEAR_ON_ENTER:
                return currentPos < getRange().getLower().intValue() - 1 ? true : false;
            default:
                return true;
        }
    }
}
