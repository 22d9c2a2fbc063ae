/*
 * Image view drawn on a circular background of the given color with a soft drop shadow, using a
 * software layer so the paint's shadow layer renders. The view pads itself by the shadow radius on
 * every side and grows its measured size to match, so the shadow is not clipped. Animation start
 * and end are forwarded to an optional listener.
 */
package cn.norvavio.kspaybase.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;

class ShadowWrapperView extends AppCompatImageView {

	private int shadowRadius;
	private Animation.AnimationListener listener;

	public ShadowWrapperView(Context context, int color, float radius) {
		super(context);
		float density = getContext().getResources().getDisplayMetrics().density;
		// Shadow radius is 3.5dp: at density 2.0 it is (int)7.0 = 7 px, and a radius of 20 gives a
		// circle diameter of (int)(20*2*2) = 80 px.
		shadowRadius = (int) (3.5f*density);
		ShadowOval oval = new ShadowOval(shadowRadius, (int)(radius*2f*density));
		ShapeDrawable draw = new ShapeDrawable(oval);

		// A software layer is used because a paint's shadow layer is not drawn for shapes under
		// hardware acceleration.
		setLayerType(View.LAYER_TYPE_SOFTWARE, draw.getPaint());
		draw.getPaint().setShadowLayer(shadowRadius, (int)(0f*density), (int)(1.75f*density), 0x1e000000);

		setPadding(shadowRadius, shadowRadius, shadowRadius, shadowRadius);

		draw.getPaint().setColor(color);
		setBackgroundDrawable(draw);
	}

	public void setAnimationListener(Animation.AnimationListener listener){
		this.listener = listener;
	}

	@Override
	public void onAnimationEnd() {

		super.onAnimationEnd();
		if(this.listener != null){
			this.listener.onAnimationEnd(this.getAnimation());
		}
	}

	@Override
	public void onAnimationStart() {

		super.onAnimationStart();
		if(this.listener != null){
			this.listener.onAnimationStart(this.getAnimation());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Adds twice the shadow radius to each side: for example, 80 measured plus 2*7 gives 94
		// px.
		setMeasuredDimension(getMeasuredWidth() + shadowRadius * 2, getMeasuredHeight() + shadowRadius * 2);
	}

	@Override
	public void setBackgroundColor(int color) {
		// The argument is treated as a color resource id, not an ARGB value, and is applied only
		// while the background is still the ShapeDrawable.
		if (getBackground() instanceof ShapeDrawable) {
			Resources res = getResources();
			((ShapeDrawable) getBackground()).getPaint().setColor(res.getColor(color));
		}
	}

	private class ShadowOval extends OvalShape {

		private int shadowRadius;
		private int diameter;
		private RadialGradient gradient;
		private Paint shadowPaint = new Paint();


		public ShadowOval(int shadowRadius, int diameter) {
			super();
			this.shadowRadius = shadowRadius;
			this.diameter = diameter;
			// The gradient is centered at half the diameter, has the shadow radius as its radius,
			// and fades from translucent black to transparent.
			gradient = new RadialGradient(this.diameter / 2, this.diameter / 2, this.shadowRadius, new int[] { 0x3d000000, Color.TRANSPARENT },
											null, Shader.TileMode.CLAMP);
			shadowPaint.setShader(gradient);
		}

		@Override
		public void draw(Canvas canvas, Paint paint) {

			final int viewWidth = ShadowWrapperView.this.getWidth();
			final int viewHeight = ShadowWrapperView.this.getHeight();
			// The shadow circle is drawn first and is shadowRadius larger; the filled circle goes
			// on top, and both are centered in the view.
			canvas.drawCircle(viewWidth / 2, viewHeight / 2, (diameter / 2 + shadowRadius), shadowPaint);
			canvas.drawCircle(viewWidth / 2, viewHeight / 2, (diameter / 2), paint);
		}
	}

}
