/*
 * Holds the ink being written and routes touch input into it. processEvent hands each MotionEvent
 * to the parser chosen by the current tip: the writing parser for the pen and the plain parser
 * otherwise. Both parsers drive the same stroker, which feeds begin, move and finish points into
 * InkGestureData and invalidates the bound view. Finishing a stroke tells listeners whether the
 * ink's bounds are fit for recognition. setDrawingView must be called before input arrives.
 */
package cn.norvavio.pdf.editor.ink;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.pdf.editor.ink.data.InkGestureData;
import cn.norvavio.pdf.editor.ink.event.EventParserImpl;
import cn.norvavio.pdf.editor.ink.event.IEventParser;
import cn.norvavio.pdf.editor.ink.event.IInkStroker;
import cn.norvavio.pdf.editor.ink.event.WritingEventParser;
import cn.norvavio.pdf.share.util.DisplayUtil;

import java.util.ArrayList;

public class InkProxy {

	/**
	 * Receives the readiness flag computed in onDataChanged after each finished stroke.
	 */
	public interface GestrueEditListener {

		public void onDataChanged(boolean isReadyForReco);
	}

	/**
	 * Minimum movement on either axis for onMove to record a point.
	 */
	public final static float TOUCH_TOLERANCE = 3.0f;

	/**
	 * Largest height-to-width ratio of the ink bounds that still counts as ready for recognition.
	 */
	public final static float MAXHWRATIO = 4.0f;

	private final Paint mGesturePaint = new Paint();

	protected ArrayList<GestrueEditListener> mEditListener;

	private InkGestureData mData;

	private boolean mIsGesturing = false;
	private float mPointsStrokeWidth = 6;
	private int mStrokeColor = Color.BLACK;
	private String mTip = "TIP_PEN";
	private final Path mPath = new Path();

	private View mView;
	private IEventParser mEventParser;
	private WritingEventParser mWritingEventParser;
	private IEventParser mNormalEventParser;

	/**
	 * Shared by both parsers; it keeps the last recorded position so small moves can be filtered
	 * out.
	 */
	private IInkStroker mBaseStroker = new IInkStroker() {
		float mLastX;
		float mLastY;

		@Override
		public void onStart(float x, float y, float pressure) {
			mIsGesturing = false;
			mLastX = x;
			mLastY = y;
			mData.onBegin(x, y, pressure);
			mView.invalidate();
		}

		@Override
		public void onMove(float x, float y, float pressure) {
			mIsGesturing = true;
			// Moves under the tolerance on both axes are dropped but still mark a gesture.
			// Example: from (10,10), a move to (12,11) is ignored, while (14,10) is recorded
			// because dx is 4.
			if ((Math.abs(mLastX - x) < TOUCH_TOLERANCE && Math.abs(mLastY - y) < TOUCH_TOLERANCE)) {
				return;
			}
			mLastX = x;
			mLastY = y;
			mData.onMove(x, y, pressure);
			mView.invalidate();
		}

		@Override
		public void onFinish() {
			// The data is ended before listeners are notified, so onDataChanged reads the bounds
			// only after end.
			mIsGesturing = false;
			mData.end();
			onDataChanged();
			mView.invalidate();
		}

		@Override
		public float getStrokeWidth() {
			return InkProxy.this.getStrokeWidth();
		}
	};

	public InkProxy(Context context) {
		mData = new InkGestureData();
		mNormalEventParser = new EventParserImpl(mBaseStroker);
		float scaled = DisplayUtil.getDensity(context);
		mWritingEventParser = new WritingEventParser(mBaseStroker, scaled);
		mWritingEventParser.setIsStrokeLimitOnFinish(true);
		mEventParser = mWritingEventParser;

		// Starts with the pen tip, black and a width of 6, so the constructor selects the writing
		// parser. The default width of 10 in init applies only to a null width.
		init(mTip, getColor(), (Float) mPointsStrokeWidth);

		mGesturePaint.setAntiAlias(true);
	}

	private void _init(String tip, int color, float strokeWidth) {
		setTip(tip);
		setColor(color);
		setStrokeWidth(strokeWidth);
	}

	private void setHighLight(boolean highlight) {
		mData.setHighLight(highlight);
		mData.setRectBrush(highlight);
	}

	private void setTip(String tip) {
		// The highlighter tip turns on both highlight and the rectangular brush; any other tip
		// turns them off.
		setHighLight("TIP_HIGHLIGHTER".equals(tip));
		boolean isWritingBrush = "TIP_PEN".equals(tip);
		mData.setWritingBrush(isWritingBrush);
		// Only the pen uses the writing parser. A null or unknown tip switches to the plain parser
		// without changing mTip.
		mEventParser = isWritingBrush ? mWritingEventParser : mNormalEventParser;
		if (tip != null && !tip.equals(mTip)) {
			mTip = tip;
		}
	}

	/**
	 * Afterwards the data is null, which setNightMode checks for, and with no listeners
	 * onDataChanged notifies nobody.
	 */
	public void dispose() {
		mData = null;
		if (mEditListener != null) {
			mEditListener.clear();
			mEditListener = null;
		}
	}

	/**
	 * Synchronized on this proxy; restore undoes the translation, so the caller's canvas matrix is
	 * back as before.
	 */
	public synchronized void draw(Canvas canvas, float wOffset, float hOffset) {
		canvas.save();
		canvas.translate(wOffset, hOffset);
		mData.drawInkCreators(canvas, mGesturePaint, mPath, 0.4f, false, 1.0f, 1.0f);
		canvas.restore();
	}

	public synchronized void draw(Canvas canvas, float wOffset, float hOffset, boolean isDisEraser) {
		canvas.save();
		canvas.translate(wOffset, hOffset);
		mData.drawInkCreators(canvas, mGesturePaint, mPath, 0.4f, isDisEraser, 1.0f, 1.0f);
		canvas.restore();
	}

	public int getColor() {
		return mStrokeColor;
	}

	public InkGestureData getInkGestureData() {
		return mData;
	}

	public float getStrokeWidth() {
		return mPointsStrokeWidth;
	}

	public String getTip() {
		return mTip;
	}

	/**
	 * Nulls fall back to the pen tip, black and width 10 before the settings are applied.
	 */
	public void init(String tip, Integer color, Float strokeWidth) {
		String newTip = tip == null ? "TIP_PEN" : tip;
		Integer newColor = color == null ? Color.BLACK : color;
		Float newStrokeWidth = strokeWidth == null ? 10.0f : strokeWidth;
		_init(newTip, newColor, newStrokeWidth);
	}

	public boolean isGesturing() {
		return mIsGesturing;
	}

	public boolean isHighlight() {
		return "TIP_HIGHLIGHTER".equals(mTip);
	}

	public boolean isStroke() {
		return "TIP_PEN".equals(mTip);
	}

	protected void onDataChanged() {
		if (mEditListener != null) {
			RectF rect = mData.getInkTrace().getRect();
			boolean isReadyForReco = true;
			// Ready only if the bounds are at least 59.53 in both dimensions and at most four
			// times taller than wide. Example: 100 wide by 450 tall gives a ratio of 4.5, so it is
			// not ready.
			if (rect.width() < 59.53f || rect.height() < 59.53f || rect.height() / rect.width() > MAXHWRATIO) {
				isReadyForReco = false;
			}
			for (int i = 0; i < mEditListener.size(); i++) {
				mEditListener.get(i).onDataChanged(isReadyForReco);
			}
		}
	}

	/**
	 * The parsers call back into the stroker, which uses mView, so a view must be set first.
	 */
	public void processEvent(MotionEvent me) {
		mEventParser.parseEvent(me);
	}

	public void setColor(int color) {
		if (mStrokeColor != color) {
			mStrokeColor = color;
		}
		// The data is updated even when the colour is unchanged; setStrokeWidth does the same for
		// width.
		mData.setStrokeColor(color);
	}

	public void setDrawingView(View view) {
		mView = view;
	}

	/**
	 * Creates the list on first use and ignores a listener that is already registered.
	 */
	public void setGestureEditListener(GestrueEditListener editListener) {
		if (mEditListener == null) {
			mEditListener = new ArrayList<GestrueEditListener>();
		}

		if (!mEditListener.contains(editListener)) {
			mEditListener.add(editListener);
		}
	}

	public void setNeedColorFilter(boolean need) {
		mData.setNeedColorFilter(need);
	}

	/**
	 * 设置夜间模式
	 */
	public void setNightMode(boolean nightMode) {
		if (mData == null) {
			return;
		}
		mData.setNightMode(nightMode);
	}

	public void setStrokeWidth(float strokeWidth) {
		if (mPointsStrokeWidth != strokeWidth) {
			mPointsStrokeWidth = strokeWidth;
		}
		mData.setStrokeWidth(strokeWidth);
	}
}
