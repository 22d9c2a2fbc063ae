/*
 * Shows a spinner that turns the inflated loading image once per second while the view is shown.
 */
package cn.norvavio.pdf.scanner.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.pdf.scanner.R;

public class LoadingView extends FrameLayout {

    private ValueAnimator rotateAnimator;

    public LoadingView(Context context) {
        super(context);
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_loading, this, true);

        // Rotates from 0 to 360 degrees and repeats without end, so it runs until hide cancels it;
        // calling show starts the spin again.
        rotateAnimator = ObjectAnimator.ofFloat(findViewById(R.id.iv_loading), View.ROTATION, 0, 360);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setDuration(1000);
    }

    public void show() {
        setVisibility(View.VISIBLE);

        rotateAnimator.start();
    }

    public void hide() {
        // Cancelling before hiding stops the endless animator from running on for a view that is
        // gone.
        rotateAnimator.cancel();

        setVisibility(View.GONE);
    }
}
