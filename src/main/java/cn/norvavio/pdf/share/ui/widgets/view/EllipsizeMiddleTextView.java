/*
 * Shows text that, when it needs more lines than the line limit allows or more height than the
 * view has, is shortened by cutting a run of characters out of the last visible line and putting
 * the ellipsis text in their place. Each onMeasure restores the full text kept in originalText,
 * measures it, and only then decides whether to shorten it. setText records new text as the
 * original only while acceptingText is true, and ellipsizeMiddle turns that off around its own
 * setText. While the text is shortened, onDraw skips the normal TextView drawing and draws the
 * text line by line itself.
 */
package cn.norvavio.pdf.share.ui.widgets.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import cn.norvavio.pdf.share.R;

/**
 * 在中间进行省略显示的TextView
 */
public class EllipsizeMiddleTextView extends AppCompatTextView {

    /**
     * Line limit from the ellipsize_maxlines attribute, default 2; zero or below turns the
     * line-count test off.
     */
    private int maxLines;//最多显示行数
    /**
     * Set on each onMeasure; while true, every setText also asks for a new layout.
     */
    private boolean exactWidthMode;//宽度是否为精确模式
    private CharSequence ellipsizeText;//省略文字
    private CharSequence originalText;//原始文字
    private boolean acceptingText = true;//是否收集原始文字
    /**
     * Chooses between the custom and the normal drawing in onDraw; recomputed on each onMeasure.
     */
    private boolean ellipsized = false;//是否已进行省略显示

    public EllipsizeMiddleTextView(Context context) {
        this(context, null);
    }

    public EllipsizeMiddleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The super constructor's setText runs before the field initializers, while acceptingText
        // is still false, so the initial text is copied here by hand.
        originalText = getText();
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.EllipsizeMiddleTextView);
        ellipsizeText = a.getText(R.styleable.EllipsizeMiddleTextView_ellipsize_text);
        maxLines = a.getInt(R.styleable.EllipsizeMiddleTextView_ellipsize_maxlines, 2);
        if (ellipsizeText == null){
            ellipsizeText = "...";
        }
        a.recycle();
    }

    private int getContentWidth() {
        Layout layout = getLayout();
        return layout != null ? layout.getWidth() : -1;
    }

    private void ellipsizeMiddle(final Layout layout) {
        final CharSequence text = originalText;
        final int contentWidth = getContentWidth();
        // Count of lines that fit whole inside the content height, never less than 1.
        final int lines = Math.max(1, getVisibleLineCount(layout));

        // Offset where the text fills every visible line but the last, measured as one unbroken
        // run and not by the layout's own line breaks.
        final int width = contentWidth * (lines - 1);
        final int end = findOffsetForWidth(text, 0, width);

        // Keeps the setText below from replacing originalText with the shortened text.
        acceptingText = false;
        int ellipsizeLength = (int) Layout.getDesiredWidth(ellipsizeText, getPaint());
        int textWidth = (int) Layout.getDesiredWidth(originalText, getPaint()) + ellipsizeLength;
        final int maxWidth = contentWidth * lines;

        // With a content width of 100 px and 2 visible lines, maxWidth is 200; a 300 px text with
        // a 12 px ellipsis gives 312, which is 112 over, so the cut starts about 50 px into the
        // second line and removes the characters spanning at least 112 px, plus one more.
        if (textWidth > maxWidth) {
            int start = findOffsetForWidth(text, end, contentWidth >>> 1);
            int charOffset = measureSpanLength(text, start, textWidth - maxWidth) + 1;

            final CharSequence newStart = text.subSequence(0, start);
            final CharSequence newEnd = text.subSequence(start + charOffset - 1, originalText.length());
            setText(new StringBuffer(newStart).append(ellipsizeText).append(newEnd).toString());
        }
        acceptingText = true;
    }

    private int getVisibleLineCount(Layout layout) {
        // Content height inside the vertical padding; the index of the first line whose bottom
        // passes it equals the number of lines that fit whole.
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0, len = layout.getLineCount(); i < len; ++i) {
            if (height < layout.getLineBottom(i))
                return i;
        }
        return layout.getLineCount();
    }

    /**
     * Grows the span from start until its measured width reaches len or the text ends, and returns
     * one more than the span's length; 0 for empty text.
     */
    private int measureSpanLength(CharSequence text, int start, int len) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int textLen = text.length();
        float width = 0;
        int i = start;
        while (len > width && i < textLen) {
            i ++;
            CharSequence c = text.subSequence(start, i);
            width = getPaint().measureText(c.toString());
        }
        return i - start + 1;
    }

    private void drawEllipsized(Canvas canvas) {
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }

        // The first baseline sits one ascent below the top padding, and each next line moves down
        // by descent minus ascent, not by the layout's line spacing.
        int x = getPaddingLeft();
        int y = getPaddingTop() + (int) Math.abs(getPaint().ascent());
        CharSequence text = getText();
        int length = text.length();
        int width = getContentWidth();
        int lineCount = layout.getLineCount();

        int offset = 0;
        int lineOffset = 0;
        // Draws as many lines as the layout holds, filling each with characters until the measured
        // width reaches the content width and backing off one character if it went past.
        for (int i = 0; i < lineCount; i++) {
            float textWidth = 0;
            while (textWidth < width && offset < length) {
                ++offset;
                textWidth = getPaint().measureText(text.subSequence(lineOffset,
                        offset).toString());
            }
            if (textWidth > width) {
                --offset;
            }

            canvas.drawText(text, lineOffset, offset, x, y, getPaint());
            y += (int) Math.abs(getPaint().descent() - getPaint().ascent());

            lineOffset = offset;
        }
    }

    private boolean exceedsMaxLines(Layout layout) {
        int lineCount = layout.getLineCount();
        return lineCount > maxLines && maxLines > 0;
    }

    private boolean exceedsHeight(Layout layout) {
        int height = layout.getHeight();
        int measuredHeight = getMeasuredHeight();
        int wantHeight = measuredHeight - getPaddingBottom() - getPaddingTop();
        return height > wantHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (ellipsized) {
            drawEllipsized(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Restores the full text before measuring, so the overflow test sees it and not an earlier
        // shortened copy.
        setText(originalText);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        try {
            exactWidthMode = (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY);
            Layout layout = getLayout();
            if (layout != null) {
                ellipsized = exceedsMaxLines(layout) || exceedsHeight(layout);
                if (ellipsized) {
                    ellipsizeMiddle(layout);
                }
            }
        } catch (Exception e) {
            // Turns text recording back on in case ellipsizeMiddle threw after switching it off.
            acceptingText = true;
            e.printStackTrace();
        }

    }

    /**
     * Returns start plus one less than the number of characters whose width first reaches width,
     * stopping one short of the text's end; 0 for empty text and start - 1 when width is 0 or
     * less.
     */
    public int findOffsetForWidth(CharSequence text, int start, int width) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }

        int length = text.length();
        int temp = 0;
        float textWidth = 0;
        while (textWidth < width) {
            temp ++;
            if (temp >= length - start) {
                break;
            }
            CharSequence chars = text.subSequence(start, start + temp);
            String s = chars.toString();
            textWidth = getPaint().measureText(s);
        }
        return start + temp - 1;
    }

    public void setEllipsizeText(CharSequence ellipsizeText) {
        this.ellipsizeText = ellipsizeText;
    }

    @Override
    public void setMaxLines(int maxLines) {
        // Only a changed value reaches the super class, keeping the TextView limit and this field
        // equal.
        if (this.maxLines != maxLines) {
            super.setMaxLines(maxLines);
            this.maxLines = maxLines;
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (acceptingText) {
            this.originalText = text;
        }
        super.setText(text, type);

        if (exactWidthMode) {
            requestLayout();
        }
    }

}
