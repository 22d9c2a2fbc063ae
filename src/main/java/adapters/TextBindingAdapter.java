/*
 * Pushes text, start-side compound drawables, relative padding, a length limit and text-change
 * callbacks onto views, and reads text back as a String. Text writes are skipped when the content
 * already matches, so an unchanged value leaves the cursor where it is. The watcher setter keeps
 * one TextWatcher per view in a shared weak map, so each call swaps out the watcher the previous
 * call installed instead of stacking another.
 */
package adapters;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** Binding setters for TextView attributes, as the generated bindings call them. */
public final class TextBindingAdapter {

    /**
     * The watcher each view last got from setTextWatcher, kept so the next call can take it off;
     * weak keys let a discarded view be collected along with its entry.
     */
    private static final Map<TextView, TextWatcher> WATCHERS = new WeakHashMap<>();

    private TextBindingAdapter() {
    }

    /** Leaves the view alone when the text is unchanged, so the cursor does not jump. */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        // The same reference, or null written to a view that is already empty, needs no write.
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        // Spanned text is compared with its own equals, while plain text is compared by its
        // characters alone through TextUtils.equals.
        if (text instanceof Spanned) {
            if (text.equals(oldText)) {
                return;
            }
        } else if (text != null && TextUtils.equals(text, oldText)) {
            return;
        }
        view.setText(text);
    }

    public static String getTextString(TextView view) {
        // Returns the current text as a plain String, dropping any spans.
        return view.getText().toString();
    }

    public static void setDrawable(TextView view, Drawable drawable) {
        if (drawable != null) {
            // The drawable must have bounds before it is set, because compound drawables are drawn
            // at their own bounds; a 24 by 24 icon gets bounds (0, 0, 24, 24).
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // Only the start slot changes; top, end and bottom (indexes 1 to 3 of the relative array)
        // are passed back unchanged.
        Drawable[] drawables = view.getCompoundDrawablesRelative();
        view.setCompoundDrawablesRelative(drawable, drawables[1], drawables[2], drawables[3]);
    }

    public static void setStartPadding(View view, float padding) {
        // The float is rounded to whole pixels, for example 7.5 becomes 8 and 7.4 becomes 7; the
        // other three sides are kept.
        view.setPaddingRelative(Math.round(padding), view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom());
    }

    public static void setEndPadding(View view, float padding) {
        view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(), Math.round(padding), view.getPaddingBottom());
    }

    /** Replaces any length filter the view has and keeps its other filters. */
    public static void setMaxLength(TextView view, int maxLength) {
        // Filters other than LengthFilter keep their order and the new limit is appended last, so
        // calling this twice still leaves a single length filter.
        List<InputFilter> filters = new ArrayList<>();
        for (InputFilter filter : view.getFilters()) {
            if (!(filter instanceof InputFilter.LengthFilter)) {
                filters.add(filter);
            }
        }
        filters.add(new InputFilter.LengthFilter(maxLength));
        view.setFilters(filters.toArray(new InputFilter[0]));
    }

    /** Puts one watcher on the view that calls the given listeners, in place of the last one set. */
    public static void setTextWatcher(TextView view, final BeforeTextChange before, final TextChangeWatcher on,
                                      final TextChangeListener after, final InverseBindingListener textAttrChanged) {
        // With all four listeners null no watcher is built, and the earlier one is only removed
        // below.
        TextWatcher watcher = null;
        if (before != null || on != null || after != null || textAttrChanged != null) {
            watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int afterCount) {
                    if (before != null) before.beforeTextChanged(s, start, count, afterCount);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int beforeCount, int count) {
                    if (on != null) on.onTextChanged(s, start, beforeCount, count);
                    // The two-way binding listener is notified after the user's onTextChanged on
                    // every change.
                    if (textAttrChanged != null) textAttrChanged.onChange();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (after != null) after.afterTextChanged(s);
                }
            };
        }
        // Both remove and put return the watcher this method last installed on the view, which is
        // detached before the new one is attached.
        TextWatcher old = watcher == null ? WATCHERS.remove(view) : WATCHERS.put(view, watcher);
        if (old != null) view.removeTextChangedListener(old);
        if (watcher != null) view.addTextChangedListener(watcher);
    }

    /**
     * Single-method forms of TextWatcher's three callbacks, so each can be bound on its own.
     */
    public interface BeforeTextChange {
        void beforeTextChanged(CharSequence s, int start, int count, int after);
    }

    public interface TextChangeWatcher {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public interface TextChangeListener {
        void afterTextChanged(Editable s);
    }
}
