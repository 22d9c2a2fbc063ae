/*
 * Signature drawing surface that forwards touches to a stroke editor made by StrokeViewFactory and
 * has it draw at the measured width and height. The constructor calls setSignType first, because
 * setColor and setStroke both use the editor it creates. When a second finger touches down, the
 * editor is reset and the parent may intercept again. The rest of that gesture is then ignored
 * until the next down event. Every touch event triggers a redraw.
 */
package cn.norvavio.pdf.viewer.sign.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.stroke.AbstractStrokeView;
import app.stroke.StrokeView;
import app.stroke.StrokeViewFactory;
import cn.norvavio.pdf.viewer.R;

public class SignatureEditorView extends View {
    private int width;
    private int height;
    private StrokeView editor;
    /**
     * Set by a second pointer going down and cleared on the next down event. While it is true,
     * touches are not passed to the editor.
     */
    private boolean multiTouch;
    private int     color;

    public SignatureEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSignType(2);
        color = getResources().getColor(R.color.sign_color);
        setColor(color);
        setStroke(8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        editor.draw(width, height, canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN has no case of its own and reaches dispatchTouch through default, where the
        // multi-touch state is reset.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                editor.onReset();
                multiTouch = true;
                // Passing false lets an enclosing container take over the gesture again once a
                // second finger is down.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                dispatchTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                dispatchTouch(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            default:
                dispatchTouch(event);
                break;
        }
        invalidate();
        return true;
    }

    private void dispatchTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            multiTouch = false;
            // Blocks parent interception for the new stroke, so an enclosing scroller does not
            // take over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (!multiTouch) {
            editor.onTouchEvent(event);
        }
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        // The colour value reaches the editor through its setWidth method; getColor returns the
        // stored copy.
        editor.setWidth(color);
        invalidate();
    }

    public void setStroke(int stroke) {
        // The stroke value reaches the editor through its setHeight method.
        editor.setHeight(stroke);
        invalidate();
    }

    public void setSignType(int type) {
        int strokeType = 1;
        // Any type above 1 selects stroke type 2, and 1 or less selects type 1. For example, 0
        // gives 1 and 3 gives 2. The editor reference is replaced, and setColor and setStroke are
        // not reapplied here.
        if (type > 1) {
            strokeType = 2;
        }
        StrokeViewFactory factory = new StrokeViewFactory();
        editor = (AbstractStrokeView) factory.create(getContext(), strokeType);
    }

}
