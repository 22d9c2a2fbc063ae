/*
 * Inflates a panel with take and select actions and forwards their clicks to a FilterAddListener.
 * The panel starts fully transparent and stays invisible until its alpha is raised.
 */
package cn.norvavio.pdf.scanner.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.pdf.scanner.R;

public class FilterAddView extends LinearLayout {

    private FilterAddListener listener;

    public FilterAddView(Context context) {
        super(context);
        initViews();
    }

    public FilterAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FilterAddView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_scanner_filter_add, this);
        findViewById(R.id.take_layout).setOnClickListener(this::onTakeClicked);
        findViewById(R.id.select_layout).setOnClickListener(this::onSelectClicked);
        // A zero-length animation from 0 to 0 sets alpha to 0 at once. The view still takes up
        // layout space and, being only transparent, still receives clicks.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 0f);
        objectAnimator.setDuration(0);
        objectAnimator.start();
    }

    /**
     * Both click handlers drop the click while no listener is set.
     */
    private void onTakeClicked(@SuppressWarnings("unused") View v) {
        if (listener != null) {
            listener.onTake();
        }
    }

    private void onSelectClicked(@SuppressWarnings("unused") View v) {
        if (listener != null) {
            listener.onSelect();
        }
    }

    public void setFilterAddListener(FilterAddListener listener) {
        this.listener = listener;
    }
    
    public interface FilterAddListener {
        void onTake();

        void onSelect();
    }
}
