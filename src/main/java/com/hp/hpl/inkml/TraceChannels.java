/*
 * Keeps a list of trace points, each an Object[] of channel values, and a running x/y bounding
 * box. add reads x and y at the configured indices and widens the box; when an f index is set, it
 * also tracks the smallest and largest f value. offset and scale change only the box, never the
 * stored points. clone copies each point by channel type and then copies the box over.
 */
package com.hp.hpl.inkml;

import android.graphics.RectF;

import java.util.LinkedList;

public class TraceChannels extends LinkedList<Object[]> implements Cloneable
{
	private float mMaxF;
	private float mMaxX;
	private float mMaxY;
	private float mMinF;
	private float mMinX;
	private float mMinY;
	private boolean mIsBoundValid;
	private int mFIndex;
	private int mXIndex;
	private int mYIndex;
	private Channel.ChannelDataType mXYChannelType;	

	public TraceChannels() {
		// Defaults: integer channels, x at index 0, y at index 1, and -1 for no f channel.
		this(Channel.ChannelDataType.INTEGER, 0, 1, -1);		
	}
	
	public TraceChannels(Channel.ChannelDataType xyChannelType, int xIndex, int yIndex, int fIndex) {
		mXYChannelType = xyChannelType;
		mXIndex = xIndex;
		mYIndex = yIndex;
		mFIndex = fIndex;
	}

	private void includePoint(float x, float y) {
		if (mIsBoundValid) {
			// The else-if is enough because min is never above max after the first point, so a
			// value below min cannot also be above max.
			if (x < mMinX)
				mMinX = x;
			else if (x > mMaxX)
				mMaxX = x;
			
			if (y < mMinY)
				mMinY = y;
			else if (y > mMaxY)
				mMaxY = y;
		}			
		else {
			// The first point sets both ends of the box, so the zero starting values never count
			// as a real point.
			mMinX = mMaxX = x;
			mMinY = mMaxY = y;
			mIsBoundValid = true;
		}
	}

	private Object[] copyBooleans(Object[] booleans) {
		int len = booleans.length;
		Boolean[] ret = new Boolean[len];
		for (int i = 0; i < len; i++) {
			Boolean b = (Boolean) booleans[i];
			ret[i] = new Boolean(b.booleanValue());
		}	
		return ret;
	}

	private Object[] copyFloats(Object[] floats) {
		int len = floats.length;
		Float[] ret = new Float[len];
		for (int i = 0; i < len; i++) {
			Float f = (Float) floats[i];
			ret[i] = new Float(f.floatValue());
		}

		return ret;
	}

	/**
	 * Does nothing; the bounds are left unchanged.
	 */
	public void expandBounds(Brush brush) {
	}
	
	public int getFIndex() {
		return mFIndex;
	}
	
	/**
	 * Before any point is added, this is an all-zero rectangle.
	 */
	public RectF getRect() {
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
	 * Moves only the box; the stored points keep their coordinates.
	 */
	public void offset(float x, float y) {
		mMinX += x;
		mMaxX += x;
		mMinY += y;
		mMaxY += y;
	}

	/**
	 * Scale X and Y
	 */
	public void scale(float scaleX, float scaleY) {
		// Scales about the origin, so min 2 and max 5 with a factor of 2 become 4 and 10.
		mMinX *= scaleX;
		mMaxX *= scaleX;

		mMinY *= scaleY;
		mMaxY *= scaleY;
	}
	
	public void setFIndex(int fIndex) {
		mFIndex = fIndex;
	}

	public void setXYChannelType(Channel.ChannelDataType xyChannelType) {
		mXYChannelType = xyChannelType;
	}	

	@Override
	public boolean add(Object[] e) {
		// An empty array is rejected before any index is read, and the bounds stay as they were.
		if (e.length == 0)
			return false;

		// The values at the x and y indices must be Floats, or the cast throws.
		includePoint((Float) e[mXIndex], (Float) e[mYIndex]);
		if (mFIndex != -1) {
			float f = (Float) e[mFIndex];	
			if (f < mMinF)
				mMinF = f;
			else if (f > mMaxF)
				mMaxF = f;
		}
		
		return super.add(e);
	}
	
	@Override
	public TraceChannels clone() {
		TraceChannels newChannels = new TraceChannels();
		newChannels.modCount = modCount;
		newChannels.mXIndex = mXIndex;
		newChannels.mXYChannelType = mXYChannelType;
		newChannels.mYIndex = mYIndex;
		newChannels.mFIndex = mFIndex;
		
		Object[] newItem;
		int size = size();
		for (int i = 0; i < size; i++) {
			// INTEGER and DECIMAL points are both copied as Float arrays; any other type gives
			// null.
			switch (mXYChannelType) {
			case INTEGER:
			case DECIMAL:
				newItem = copyFloats(this.get(i));
				break;
			case BOOLEAN:
				newItem = copyBooleans(this.get(i));
				break;
			default:
				newItem = null;
				break;
			}			
			
			// Points with a null copy are dropped, so the clone can have fewer points than this
			// list.
			if (newItem != null)
				newChannels.add(newItem); 
		}
		// The bounds are copied after the points: offset and scale move only the bounds, so add
		// would widen them with the stored points.
		newChannels.mIsBoundValid = mIsBoundValid;
		newChannels.mMaxX = mMaxX;
		newChannels.mMaxY = mMaxY;
		newChannels.mMinX = mMinX;
		newChannels.mMinY = mMinY;
		
		return newChannels;
	}	
}
