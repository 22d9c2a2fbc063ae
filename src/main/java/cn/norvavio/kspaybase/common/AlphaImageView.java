/*
 * Image view that fades itself by drawing through a translucent layer, and can tint its image from
 * a color state list. refreshDrawableState picks the alpha from the enabled, forced and pressed
 * flags and reapplies the tint for the current state, and draw then uses that alpha. The tint list
 * comes from the image_filter styled attribute or from setFilterColor.
 */
package cn.norvavio.kspaybase.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import cn.norvavio.kspaybase.R;

public class AlphaImageView extends AppCompatImageView {

	/**
	 * Layer opacity on a 0 to 255 scale; at 255 the view draws directly with no layer.
	 */
	private int mAlpha = 255;
	private ColorStateList mFilterColor;
	private boolean enablePressAlpha = true;
	private boolean mForceEnableAlpha = false;

	/**
	 * launched from code
	 * 
	 * @param context
	 */
	public AlphaImageView(Context context) {
		super(context);
	}

	/**
	 * launched from xml
	 * 
	 * @param context
	 * @param attrs
	 */
	public AlphaImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.KspayAlphaImageView);
		mFilterColor = typedArray
				.getColorStateList(R.styleable.KspayAlphaImageView_image_filter);
		typedArray.recycle();
		// Reads the standard android enabled flag and an unnamespaced pressAlphaEnabled attribute,
		// and both default to true.
		initAttributes(attrs);
	}

	public AlphaImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.KspayAlphaImageView, defStyle, 0);
		mFilterColor = typedArray
				.getColorStateList(R.styleable.KspayAlphaImageView_image_filter);
		typedArray.recycle();
		initAttributes(attrs);
	}

	private void initAttributes(AttributeSet attrs) {
		if (attrs != null) {
			setEnabled(attrs.getAttributeBooleanValue(
					"http://schemas.android.com/apk/res/android", "enabled",
					true));
			setPressAlphaEnabled(attrs.getAttributeBooleanValue(null,
					"pressAlphaEnabled", true));
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// At full opacity no layer is saved, which avoids an offscreen buffer in the common case.
		if (255 != mAlpha) {
			canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), mAlpha,
					Canvas.ALL_SAVE_FLAG);
		}

		super.draw(canvas);
	}

	@Override
	public void refreshDrawableState() {
		// Resulting alpha: 71 when disabled, and 76 when enabled, forced and pressed with press
		// alpha on. Every other enabled case gives 255, so pressing has no effect unless
		// setForceAlphaEffect(true) was called.
		if (isEnabled()) {
			if (mForceEnableAlpha) {
				if (isPressed() && enablePressAlpha) {
					mAlpha = 76;
				} else {
					mAlpha = 255;
				}
			} else {
				mAlpha = 255;
			}
		} else {
			mAlpha = 71;
		}

		if (mFilterColor != null) {
			final int[] myDrawableState = getDrawableState();
			int color = mFilterColor.getColorForState(myDrawableState, 0);
			// A color of 0, which is the default for states the list does not match, leaves the
			// previous filter in place instead of clearing it.
			if (color != 0) {
				setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			}
		}

		super.refreshDrawableState();
		invalidate();
	}

	public void setFilterColor(int filterColorRes) {
		mFilterColor = getResources().getColorStateList(filterColorRes);
		refreshDrawableState();
	}

	/**
	 * 强制使用透明度效果
	 * @param enable
	 */
	public void setForceAlphaEffect(boolean enable) {
		// Takes effect at the next drawable state refresh, not immediately.
		mForceEnableAlpha = enable;
	}

	public void setPressAlphaEnabled(boolean enable) {
		enablePressAlpha = enable;
	}
}
