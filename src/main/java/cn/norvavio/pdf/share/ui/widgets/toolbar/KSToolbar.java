/*
 * Builds the whole bar in code as one horizontal row. The row holds the back button, the title and
 * search field sharing the stretch space, a text button, a frame holding the first icon and its
 * red dot, and the second icon. The constructor reads the layout's text, title, icons and labels
 * first, then creates the views and applies them. Search mode swaps the title for the field, and
 * typing in the field reaches the OnTextChangedListener through a TextWatcher. The right-hand
 * buttons start hidden, and each setter that gives one a listener, text or icon also sets its
 * visibility, so the last call on a button decides whether it shows.
 */
package cn.norvavio.pdf.share.ui.widgets.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar: a back button, a title (or a search field), a text button and two icon buttons on the
 * right; the second icon is the search icon (unless the layout gives another) and a red dot can mark the first.
 */
public class KSToolbar extends LinearLayout {

    public interface OnButtonClickListener {
        void onClick(View v);
    }

    /**
     * These sub-interfaces add nothing; the setters take OnButtonClickListener, so any of them can
     * be passed to any setter.
     */
    public interface OnLeftButtonClickListener extends OnButtonClickListener {
    }

    public interface OnRightButtonClickListener extends OnButtonClickListener {
    }

    public interface OnRightButtonTwoClickListener extends OnButtonClickListener {
    }

    public interface OnRightButtonTextClickListener extends OnButtonClickListener {
    }

    public interface OnTextChangedListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    private final ImageView leftButton;
    private final TextView titleView;
    private final EditText searchInput;
    private final TextView rightTextButton;
    private final ImageView rightButtonOne;
    private final View redDot;
    private final ImageView rightButtonTwo;
    /**
     * Read on each text change, so it can be swapped without touching the field's watcher.
     */
    private OnTextChangedListener textChangedListener;

    public KSToolbar(Context context) {
        this(context, null);
    }

    public KSToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 48 dp square slots for the icon buttons, and a height of 48 dp for the text button.
        int size = dp(48);

        leftButton = newIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        addView(leftButton, new LayoutParams(size, size));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 lets the title take the space the buttons leave; the search field
        // gets the same params, and only one of the two shows at a time.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // A layout may give the title as android:title and the text button's word as android:text; the code's setters replace them.
        android.content.res.TypedArray given = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.title});
        // Index 1 is title and 0 is text, following the order of the requested array.
        titleView.setText(given.getText(1));
        CharSequence buttonText = given.getText(0);
        given.recycle();
        // A layout may give the right buttons' pictures and labels (the picture preview's Delete and Save to gallery).
        android.content.res.TypedArray icons = context.obtainStyledAttributes(attrs, cn.norvavio.pdf.share.R.styleable.KSToolbar);
        Drawable iconOne = icons.getDrawable(cn.norvavio.pdf.share.R.styleable.KSToolbar_rightButtonOneIcon);
        CharSequence labelOne = icons.getText(cn.norvavio.pdf.share.R.styleable.KSToolbar_rightButtonOneLabel);
        Drawable iconTwo = icons.getDrawable(cn.norvavio.pdf.share.R.styleable.KSToolbar_rightButtonTwoIcon);
        CharSequence labelTwo = icons.getText(cn.norvavio.pdf.share.R.styleable.KSToolbar_rightButtonTwoLabel);
        icons.recycle();

        searchInput = new EditText(context);
        searchInput.setSingleLine();
        // Hidden until search mode, when it takes the title's place.
        searchInput.setVisibility(GONE);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only onTextChanged is passed on; the before and after callbacks do nothing.
                if (textChangedListener != null) {
                    textChangedListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        addView(searchInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        rightTextButton = new TextView(context);
        rightTextButton.setGravity(Gravity.CENTER);
        rightTextButton.setPadding(dp(12), 0, dp(12), 0);
        rightTextButton.setText(buttonText);
        // Starts hidden even when the layout gives a word; a click listener or setRightButtonText
        // shows it.
        rightTextButton.setVisibility(GONE);
        addView(rightTextButton, new LayoutParams(LayoutParams.WRAP_CONTENT, size));

        FrameLayout oneFrame = new FrameLayout(context);
        // Has no picture yet; a layout icon or setRightButtonIconOne fills it in and shows it.
        rightButtonOne = newIcon(0);
        rightButtonOne.setVisibility(GONE);
        oneFrame.addView(rightButtonOne, new FrameLayout.LayoutParams(size, size));
        redDot = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        redDot.setBackground(dot);
        redDot.setVisibility(GONE);
        // A 6 dp dot in the frame's top-end corner, 12 dp in from the top and the end, over the
        // first icon's upper right.
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dp(6), dp(6), Gravity.TOP | Gravity.END);
        dotParams.setMargins(0, dp(12), dp(12), 0);
        oneFrame.addView(redDot, dotParams);
        addView(oneFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, size));

        // The search button shows its word (the Search placeholder), as wide as the word; it shows only
        // where the code asks for it (a picture, setShowSearchIcon, a click or search listener).
        rightButtonTwo = newIcon(cn.norvavio.pdf.share.R.drawable.public_editor_toolbar_search);
        rightButtonTwo.setPadding(dp(8), 0, dp(8), 0);
        rightButtonTwo.setVisibility(GONE);
        // Until a click listener replaces it, tapping the second icon opens search mode.
        rightButtonTwo.setOnClickListener(v -> setSearchMode(true));
        addView(rightButtonTwo, new LayoutParams(LayoutParams.WRAP_CONTENT, size));

        // The pictures that the layout gives show, in place of the search picture for the second.
        if (iconOne != null) setRightButtonIconOne(iconOne);
        // Applied after the views are built, through the same setters the code uses, so a given
        // icon also makes its button show.
        if (iconTwo != null) setRightButtonIconTwo(iconTwo);
        // A null label leaves the button without a content description.
        rightButtonOne.setContentDescription(labelOne);
        rightButtonTwo.setContentDescription(labelTwo);
    }

    private ImageView newIcon(int resId) {
        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.CENTER);
        if (resId != 0) icon.setImageResource(resId);
        return icon;
    }

    private int dp(int value) {
        // Rounds to whole pixels: dp(6) at density 2.75 is 16.5, which rounds to 17.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** The search field takes the title's place; leaving search mode clears it. */
    private void setSearchMode(boolean search) {
        searchInput.setVisibility(search ? VISIBLE : GONE);
        titleView.setVisibility(search ? GONE : VISIBLE);
        if (search) {
            searchInput.requestFocus();
        } else {
            // Clearing the text fires the watcher, so a listener that is still set hears the
            // emptied text.
            searchInput.setText("");
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setOnLeftButtonClickListener(OnButtonClickListener listener) {
        // null clears the click; otherwise the listener is adapted to View.OnClickListener by a
        // method reference.
        leftButton.setOnClickListener(listener == null ? null : listener::onClick);
    }

    public void setOnTitleEventListener(OnButtonClickListener listener) {
        titleView.setOnClickListener(listener == null ? null : listener::onClick);
    }

    public void setLeftButtonClickEnabled(boolean enabled) {
        leftButton.setEnabled(enabled);
        // Enabled and clickable are switched together.
        leftButton.setClickable(enabled);
    }

    public void setOnRightButtonOneClickListener(OnButtonClickListener listener) {
        rightButtonOne.setOnClickListener(listener == null ? null : listener::onClick);
    }

    public void setOnRightButtonTwoClickListener(OnButtonClickListener listener) {
        // null brings back the default action of opening search mode and hides the button.
        rightButtonTwo.setOnClickListener(listener == null ? v -> setSearchMode(true) : listener::onClick);
        rightButtonTwo.setVisibility(listener == null ? GONE : VISIBLE);
    }

    public void setOnRightButtonTextClickListener(OnButtonClickListener listener) {
        // The text button shows exactly while it has a listener; setRightButtonText can change
        // that later.
        rightTextButton.setVisibility(listener == null ? GONE : VISIBLE);
        rightTextButton.setOnClickListener(listener == null ? null : listener::onClick);
    }

    /** An empty text hides the text button. */
    public void setRightButtonText(String text) {
        rightTextButton.setText(text);
        // Shows the button for any non-empty text, even when no click listener is set.
        rightTextButton.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public TextView getRightTextView() {
        return rightTextButton;
    }

    public void setRightButtonIconOne(Drawable icon) {
        rightButtonOne.setImageDrawable(icon);
        // null hides the button; any drawable shows it.
        rightButtonOne.setVisibility(icon == null ? GONE : VISIBLE);
    }

    public void setRightButtonIconTwo(Drawable icon) {
        rightButtonTwo.setImageDrawable(icon);
        // Replaces the default search picture; null hides the button.
        rightButtonTwo.setVisibility(icon == null ? GONE : VISIBLE);
    }

    public void setShowSearchIcon(boolean show) {
        // Shows or hides the second icon, whatever picture it holds.
        rightButtonTwo.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRedDotVisible(boolean visible) {
        redDot.setVisibility(visible ? VISIBLE : GONE);
    }

    /** A toolbar given a search listener is a search bar: its field replaces the title. */
    public void setOnSearchInputEventListener(OnTextChangedListener listener) {
        textChangedListener = listener;
        // The listener is stored before the mode changes. With null, the cleared text goes to no
        // one; with a listener, entering search mode keeps the field's text.
        setSearchMode(listener != null);
        rightButtonTwo.setVisibility(listener == null ? GONE : VISIBLE);
    }

    public EditText getEditText() {
        return searchInput;
    }

    /** Pulses the first right icon (the record entry), then runs onEnd. */
    public void startRecordAnimation(Runnable onEnd) {
        // Cancelling first makes a repeat call restart the pulse from 1.4; a cancelled animation
        // does not run its end action, so the earlier onEnd is skipped.
        rightButtonOne.animate().cancel();
        rightButtonOne.setScaleX(1.4f);
        rightButtonOne.setScaleY(1.4f);
        // Shrinks from 1.4 times back to normal size over 600 ms.
        rightButtonOne.animate().scaleX(1f).scaleY(1f).setDuration(600).withEndAction(onEnd).start();
    }

    public void postRunnable(Runnable runnable) {
        // Queues the runnable on this view's message queue, to run on the main thread.
        post(runnable);
    }
}
