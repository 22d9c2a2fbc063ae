/*
 * Sets up an edit field for numeric PIN entry: the input type asks for a number keyboard with
 * masked digits, and a length filter stops input after MAX_DIGITS.
 */
package cn.norvavio.pdf.share.ui.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry of a numeric PIN: digits only, hidden as typed, at most six.
 */
public class PinCodeView extends AppCompatEditText {
    private static final int MAX_DIGITS = 6;

    public PinCodeView(Context context) {
        this(context, null);
    }

    public PinCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // setFilters replaces the whole filter array, so a maxLength or any filters given in the
        // layout no longer apply.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_DIGITS)});
    }
}
