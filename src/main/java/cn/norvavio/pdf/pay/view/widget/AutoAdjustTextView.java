/*
 * A text view that shrinks its text until it fits within maxLine lines, and that can draw a small
 * red dot after its first line. originalTextSize records the size set through setTextSize or XML,
 * and every onMeasure starts again from it, so a shrink from an earlier pass never sticks. With
 * preset sizes from XML (an array, or min, max and step), onMeasure binary-searches those sizes;
 * otherwise it bisects between zero and the current size. Internal size changes go through
 * super.setTextSize so they never overwrite originalTextSize.
 */
package cn.norvavio.pdf.pay.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.pay.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AutoAdjustTextView extends BaseTextView {

    /**
     * Shared by all instances and used only for the red dot.
     */
    private static final Paint redPointPaint = new Paint();

    static {
        redPointPaint.setColor(Color.RED);
        redPointPaint.setAntiAlias(true);
    }

    private final float autoSizeStep = 2f;
    /**
     * Sorted, positive and free of duplicates after sanitizePresetSizes; null until one of the
     * auto-size setups assigns it.
     */
    private int[] presetSizes;
    private boolean autoSizeEnabled = false;
    private float originalTextSize;
    /**
     * Read from the XML attribute MaxLine, with a default of 2; zero or less turns off shrinking
     * in onMeasure.
     */
    private int maxLine = 2;
    private boolean singleLine;

    //小红点
    private boolean hasRedPoint;
    private Rect textBounds = new Rect();

    public AutoAdjustTextView(Context context) {
        this(context, null);
    }

    public AutoAdjustTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public AutoAdjustTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Records the resulting pixel size, so later measures restore the caller's size and not a
        // shrunk one.
        originalTextSize = getTextSize();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        this.singleLine = singleLine;
    }

    /**
     * Sorts the given array in place, then drops sizes of zero or less and duplicates; if nothing
     * was dropped, the same array is returned. For example, {12, 8, 8, -1} sorts to {-1, 8, 8, 12}
     * and yields {8, 12}.
     */
    private int[] sanitizePresetSizes(@NonNull int[] presetSizes) {
        final int presetSizesLength = presetSizes.length;
        if (presetSizesLength == 0) {
            return presetSizes;
        }
        Arrays.sort(presetSizes);

        final List<Integer> uniqueValidSizes = new ArrayList<>();
        for (int i = 0; i < presetSizesLength; i++) {
            final int currentPresetSize = presetSizes[i];
            if (currentPresetSize > 0
                    && Collections.binarySearch(uniqueValidSizes, currentPresetSize) < 0) {
                uniqueValidSizes.add(currentPresetSize);
            }
        }

        if (presetSizesLength == uniqueValidSizes.size()) {
            return presetSizes;
        } else {
            final int uniqueValidSizesLength = uniqueValidSizes.size();
            final int[] sanitizedSizes = new int[uniqueValidSizesLength];
            for (int i = 0; i < uniqueValidSizesLength; i++) {
                sanitizedSizes[i] = uniqueValidSizes.get(i);
            }
            return sanitizedSizes;
        }
    }

    private int dpToPx(float value) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Adding 0.5 rounds to the nearest pixel; at density 3, 2.5dp gives 8px.
        return (int) (value * metrics.density + 0.5f);
    }

    // Binary search over the preset sizes for the size that keeps the text within maxLine
    private int findBestTextSize(int widthMeasureSpec, int heightMeasureSpec) {
        if (presetSizes.length == 0) {
            return 0;
        }
        int minIndex = 1;
        int maxIndex = presetSizes.length - 1;
        int result = 0;
        // Each probe remeasures the view at the probed size through fitsMaxLines, so the view is
        // left at the last probed size, and onMeasure sets and measures the chosen size again when
        // it differs.
        while (minIndex <= maxIndex) {
            int midIndex = (minIndex + maxIndex) / 2;
            if (fitsMaxLines(presetSizes[midIndex], widthMeasureSpec, heightMeasureSpec)) {
                result = minIndex;
                minIndex = midIndex + 1;
            } else {
                maxIndex = midIndex - 1;
                result = maxIndex;
            }
        }
        return presetSizes[result];
    }

    private boolean fitsMaxLines(int presetSize, int widthMeasureSpec, int heightMeasureSpec) {
        // Uses super.setTextSize so originalTextSize keeps the caller's size; the view stays
        // measured at this size after the call.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, presetSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        return getLineCount() <= maxLine;
    }

    private void initAutoSizeSteps(float minTextSize, float maxTextSize, float stepSize) {

        // An invalid bound or step leaves auto-size off and presetSizes unset.
        if (minTextSize <= 0) {
            return;
        }

        if (maxTextSize <= minTextSize) {
            return;
        }

        if (stepSize <= 0) {
            return;
        }

        autoSizeEnabled = true;

        float currentSize = Math.round(minTextSize);

        int presetSizesLength = 0;

        // Counts how many step increments from the rounded minimum stay within the rounded
        // maximum. With min 10, max 16 and step 2, the sum reaches 12, 14 and 16 before 18
        // overshoots, so three sizes are made, filled below as 10, 12 and 14.
        while (true) {
            currentSize += stepSize;
            if (Math.round(currentSize) > Math.round(maxTextSize)) {
                break;
            }
            presetSizesLength++;
        }

        int[] presetSizes = new int[presetSizesLength];
        for (int i = 0; i < presetSizesLength; i++) {
            presetSizes[i] = Math.round(minTextSize);
            minTextSize += stepSize;
        }
        this.presetSizes = sanitizePresetSizes(presetSizes);
    }

    private void setupAutoSizeUniformPresetSizes(@NonNull TypedArray presetSizes) {
        autoSizeEnabled = true;
        final int presetSizesLength = presetSizes.length();
        final int[] parsedSizes = new int[presetSizesLength];
        if (presetSizesLength > 0) {
            for (int i = 0; i < presetSizesLength; i++) {
                // Entries without a value read as -1 and are then dropped by sanitizePresetSizes.
                parsedSizes[i] = presetSizes.getDimensionPixelSize(i, -1);
            }
            this.presetSizes = sanitizePresetSizes(parsedSizes);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasRedPoint) {
            Layout textLayout = getLayout();
            String textStr = textLayout.getText().toString();
            if (null == textStr || textStr.length() == 0) {
                return;
            }
            int lineCount = getLayout().getLineCount();
            if (lineCount <= 0) {
                return;
            }
            int line = 0;
            int textEndSize = textLayout.getLineEnd(line);
            String subString = textStr.substring(textLayout.getLineStart(line), textEndSize);
            //获取右边第一行的小红点位置
            TextPaint textPaint = getPaint();
            textPaint.getTextBounds(subString, 0, subString.length(), textBounds);
            canvas.save();
            Rect bounds = textBounds;
            canvas.translate(getScrollX(), getScrollY());
            //cx=(控件宽度+文字宽度)/2  +  偏移量
            float cx = (getWidth() + bounds.width()) / 2 + dpToPx(0.8f);
            //cy=（控件高度-行数*文字高度）/2
            float cy = (getHeight() - bounds.height() * lineCount) / 2;
            // For example, a view width of 200 and a first-line width of 80 give cx of 140 plus
            // 0.8dp, with a dot radius of 2.5dp; translating by the scroll offset above keeps the
            // dot fixed while the text scrolls.
            canvas.drawCircle(cx, cy, dpToPx(2.5f), redPointPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Restores the caller's size before each pass so the fit is worked out afresh, for example
        // after the text or width changes.
        if (originalTextSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        }

        if (autoSizeEnabled) {
            // Wrapping is forced on while searching so getLineCount reports how many lines the
            // text needs.
            super.setSingleLine(false);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Shrinking also runs when the size differs from originalTextSize, for instance while
            // originalTextSize is still zero. A measured width of zero or less ends the pass with
            // the plain measure.
            if (maxLine > 0 && (getLineCount() > maxLine || getTextSize() != originalTextSize)) {
                if (getMeasuredWidth() <= 0) {
                    return;
                }
                float bestTextSize = findBestTextSize(widthMeasureSpec, heightMeasureSpec);
                if (bestTextSize != getTextSize()) {
                    super.setTextSize(TypedValue.COMPLEX_UNIT_PX, bestTextSize);
                    // With maxLine 1 the chosen size is shown on a single line; this call also
                    // updates the singleLine field.
                    setSingleLine(maxLine == 1);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else {
                    if (maxLine == 1) {
                        super.setSingleLine(true);
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    }
                }
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (maxLine > 0 && (getLineCount() > maxLine || getTextSize() != originalTextSize)) {
                if (getMeasuredWidth() <= 0) {
                    return;
                }
                float curTextSize = getTextSize();
                float textSize = curTextSize;
                float minTextSize = 0;
                float destTextSize = 0;

                // Bisection between 0 and the current size. For a 40px size where 20 and 25 fit
                // but 30 and 27.5 do not, the probes go 20, 30, 25, 27.5, 26.25 and stop at a gap
                // of 1.25, leaving 26.25 if it fits.
                while (curTextSize - minTextSize > 2) {
                    destTextSize = (curTextSize + minTextSize) / 2;
                    super.setTextSize(TypedValue.COMPLEX_UNIT_PX, destTextSize);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    if (getLineCount() > maxLine) {
                        curTextSize = destTextSize;
                    } else {
                        minTextSize = destTextSize;
                    }
                }

                // If nothing fit, minTextSize stays below 1 and the starting size is kept. A last
                // measure happens only when the final probe used a size other than the one now
                // set.
                textSize = minTextSize < 1f ? textSize : minTextSize;
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                if (destTextSize != textSize) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        }
    }

    protected void initAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        // Captures the size resolved from XML as the base size for onMeasure.
        originalTextSize = getTextSize();

        // Read with no namespace, so the layout XML writes it as a plain MaxLine attribute.
        maxLine = attrs.getAttributeIntValue(null, "MaxLine", this.maxLine);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoAdjustTextView);

        final int presetSizesResId = typedArray.getResourceId(R.styleable.AutoAdjustTextView_myAutoSizePresetSizes, 0);

        // A preset-size array takes precedence over the min, max and step attributes.
        if (presetSizesResId > 0) {
            final TypedArray presetSizes = typedArray.getResources().obtainTypedArray(presetSizesResId);
            setupAutoSizeUniformPresetSizes(presetSizes);
            presetSizes.recycle();
        } else {
            final int autoSizeMinTextSize = typedArray.getDimensionPixelSize(R.styleable.AutoAdjustTextView_myAutoSizeMinTextSize, 0);
            final int autoSizeMaxTextSize = typedArray.getDimensionPixelSize(R.styleable.AutoAdjustTextView_myAutoSizeMaxTextSize, 0);
            final int autoSizeStepGranularity = typedArray.getDimensionPixelSize(R.styleable.AutoAdjustTextView_myAutoSizeStepGranularity, 0);
            initAutoSizeSteps(autoSizeMinTextSize, autoSizeMaxTextSize, autoSizeStepGranularity);
        }

        typedArray.recycle();
    }

    public void setColorFilterType(int type) {
    }

    public void setPaddingRight(float paddingRight) {
        // Takes a dp value and keeps the other three paddings.
        int paddingRightPx = dpToPx(paddingRight);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        setPadding(paddingLeft, paddingTop, paddingRightPx, paddingBottom);
    }

    /**
     * 设置小红点是否显示
     */
    public void setHasRedPoint(boolean hasRedPoint) {
        this.hasRedPoint = hasRedPoint;
    }

    /**
     * 设置最大显示行数
     */
    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

}
