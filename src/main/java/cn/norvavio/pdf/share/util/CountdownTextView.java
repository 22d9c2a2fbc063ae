/*
 * A text view that stores a countdown interval and a total count read from XML, defaulting to 1000
 * and 5000, which the setters can replace later.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.norvavio.pdf.share.R;

public class CountdownTextView extends AppCompatTextView {
    private long intervalTime;
    private long timeCount;

    public CountdownTextView(Context context) {
        this(context, null);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // obtainStyledAttributes accepts a null attrs when the view is built in code, so the
        // defaults 1000 and 5000 apply then.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountdownTextView);
        intervalTime = typedArray.getInteger(R.styleable.CountdownTextView_time_interval, 1000);
        // getInteger reads an int that is widened to long, while the setters accept the full long
        // range.
        timeCount = typedArray.getInteger(R.styleable.CountdownTextView_time_count, 5000);
        typedArray.recycle();
    }

    public void setCountdownListener(CountdownListener mCountdownListener) {
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setTimeCount(long time) {
        this.timeCount = time;
    }

    public interface CountdownListener {
    }

}
