/*
 * Stores a trace as a list of sample rows, each an Object array whose columns are picked out by
 * configured X, Y and optional F indexes. Every add keeps a running bounding box of X and Y and a
 * running range of F, so getRect needs no scan. offset and scale move only the stored box, not the
 * rows. clone rebuilds the rows according to the X/Y data type and re-adds them, so the copy
 * recomputes its F range from scratch.
 */
package cn.norvavio.pdf.editor.ink.trace;

import android.graphics.RectF;

import com.hp.hpl.inkml.Channel;

import java.util.LinkedList;

public class TraceDataList extends LinkedList<Object[]> implements Cloneable {
    private float mMinX;
    private float mMinY;
    private float mMaxX;
    private float mMaxY;
    private boolean mIsBoundValid;
    /**
     * Both start at 0 and are only widened by add, so the tracked F range always contains 0.
     */
    private float mMinF;
    private float mMaxF;

    /** X/Y 对应的数据类型 */
    private Channel.ChannelDataType mXYChannelType;
    private int mXIndex;
    private int mYIndex;
    private int mFIndex;

    public TraceDataList() {
        // Defaults to an integer X/Y type, with X in column 0, Y in column 1 and no F column.
        this(Channel.ChannelDataType.INTEGER, 0, 1, -1); // default value
    }

    /**
     * @param xy    X/Y 对应的数据类型
     * @param xi    X对应的索引
     * @param yi    Y对应的索引
     * @param fi    F 值的索引，-1表示没有
     */
    public TraceDataList(Channel.ChannelDataType xy, int xi, int yi, int fi) {
        mXYChannelType = xy;
        mXIndex = xi;
        mYIndex = yi;
        mFIndex = fi;
    }

    private void applyBounds(float x, float y) {
        // The first point sets all four edges. After that, else-if is enough, because a value
        // cannot be both below the minimum and above the maximum.
        if (mIsBoundValid) {
            if (x < mMinX) {
                mMinX = x;
            } else if (x > mMaxX) {
                mMaxX = x;
            }
            if (y < mMinY) {
                mMinY = y;
            } else if (y > mMaxY) {
                mMaxY = y;
            }
        } else {
            mMinX = x;
            mMaxX = x;
            mMinY = y;
            mMaxY = y;
            mIsBoundValid = true;
        }
    }

    private Object[] cloneBooleanList(Object[] value) {
        int count = value.length;
        Boolean[] clone = new Boolean[count];
        for (int i = 0; i < count; i++) {
            Boolean predValue = (Boolean) value[i];
            Boolean brief = new Boolean(predValue.booleanValue());
            clone[i] = brief;
        }
        return clone;
    }

    private Object[] cloneDecimalList(Object[] value) {
        int count = value.length;
        Float[] clone = new Float[count];
        for (int i = 0; i < count; i++) {
            Float predValue = (Float) value[i];
            Float brief = new Float(predValue.floatValue());
            clone[i] = brief;
        }
        return clone;
    }

    private Object[] cloneIntegerList(Object[] value) {
        int count = value.length;
        Integer[] clone = new Integer[count];
        for (int i = 0; i < count; i++) {
            Integer predValue = (Integer) value[i];
            Integer brief = new Integer(predValue.intValue());
            clone[i] = brief;
        }
        return clone;
    }

    public int getFIndex() {
        return mFIndex;
    }

    public RectF getRect() {
        // Before any add, this is an empty rectangle at the origin.
        return new RectF(mMinX, mMinY, mMaxX, mMaxY);
    }

    public int getXIndex() {
        return mXIndex;
    }

    public Channel.ChannelDataType getXYChannleType() {
        return mXYChannelType;
    }

    public int getYIndex() {
        return mYIndex;
    }

    /**
     * Shifts only the cached box and leaves the rows as they are.
     */
    public void offset(float dx, float dy) {
        mMinX += dx;
        mMaxX += dx;
        mMinY += dy;
        mMaxY += dy;
    }

    /**
     * Scales the box about the origin; for example, edges 10 to 20 with sx 2 become 20 to 40.
     */
    public void scale(float sx, float sy) {
        mMinX *= sx;
        mMaxX *= sx;
        mMinY *= sy;
        mMaxY *= sy;
    }

    public void setFIndex(int fIndex) {
        mFIndex = fIndex;
    }

    public void setXYChannelType(Channel.ChannelDataType xyType) {
        mXYChannelType = xyType;
    }

    @Override
    public boolean add(Object[] object) {
        int length = object.length;
        // Empty rows are rejected and not stored. Columns at the X, Y and F indexes must hold
        // Float objects, because they are cast directly.
        if (length == 0) {
            return false;
        }
        applyBounds((Float) object[mXIndex], (Float) object[mYIndex]);
        if (mFIndex != -1) {
            float curF = (Float) object[mFIndex];
            if (curF < mMinF) {
                mMinF = curF;
            } else if (curF > mMaxF) {
                mMaxF = curF;
            }
        }
        return super.add(object);
    }

    @Override
    public TraceDataList clone() {
        TraceDataList dataList = new TraceDataList();
        dataList.mIsBoundValid = this.mIsBoundValid;
        dataList.mMaxX = this.mMaxX;
        dataList.mMaxY = this.mMaxY;
        dataList.mMinX = this.mMinX;
        dataList.mMinY = this.mMinY;
        dataList.modCount = this.modCount;
        dataList.mXIndex = this.mXIndex;
        dataList.mXYChannelType = this.mXYChannelType;
        dataList.mYIndex = this.mYIndex;
        dataList.mFIndex = this.mFIndex;

        for (int i = 0, count = this.size(); i < count; i++) {
            Object[] valueList = null;
            // INTEGER and DECIMAL rows are copied as Float arrays and BOOLEAN rows as Boolean
            // arrays; rows of any other type are left out of the copy.
            switch (mXYChannelType) {
                case INTEGER:
                case DECIMAL:
                    valueList = cloneDecimalList(this.get(i));
                    break;
                case BOOLEAN:
                    valueList = cloneBooleanList(this.get(i));
                    break;
                default:
                    break;
            }
            if (valueList != null) {
                // Goes through add, so the bounds are re-applied against the copied box and the F
                // range is rebuilt from 0.
                dataList.add(valueList);
            }
        }
        return dataList;
    }
}
