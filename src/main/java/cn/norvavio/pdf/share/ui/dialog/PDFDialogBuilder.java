/*
 * Builds and shows themed AlertDialogs, optionally with one text input bound to one of the three
 * buttons. Setter calls store listeners, per-button text sizes and colour resources, and panel
 * colours in fields. setInputView and its shortcuts inflate the input view, which
 * setInputCallback, setInputOptions and setInputFilters then require. show() creates and shows the
 * dialog, then restyles its buttons and panels, wires the input button, custom clicks and the back
 * key, and applies colours. Dismiss and cancel both pass through wrappers installed in the
 * constructor, which reset the input state before calling the caller's listeners.
 */
package cn.norvavio.pdf.share.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import androidx.appcompat.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.util.TaskExecutor;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * State is shared between the setters and show(). The input views and recorded listeners are
 * cleared by resetInput when the shown dialog is dismissed or cancelled, and the listener table is
 * also cleared at the end of show().
 */
public final class PDFDialogBuilder extends AlertDialog.Builder {
    /**
     * 输入框父布局
     */
    private TextInputLayout inputLayout;

    /**
     * 正价的输入框布局
     */
    private TextInputEditText inputEditText;

    /**
     * 默认的确定按钮的弱引用
     */
    private WeakReference<Button> actionButtonRef;

    /**
     * Holds which of BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL is enabled only while the
     * input is non-empty. Integer.MIN_VALUE means none was chosen; if no positive listener is
     * recorded either, show() adds a default OK button.
     */
    private int inputButtonId = Integer.MIN_VALUE;

    /**
     * This is the caller's dismiss listener. The constructor's wrapper calls it after resetInput,
     * so setOnDismissListener stores it here rather than handing it to the superclass.
     */
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * This is the caller's cancel listener, called by the constructor's cancel wrapper after
     * resetInput.
     */
    private DialogInterface.OnCancelListener cancelListener;

    /**
     * The flag indicates that whether perform origin listener for three buttons
     */
    private boolean defaultClickEnabled = true;

    /**
     * 存放按钮的监听
     */
    private SparseArray<DialogInterface.OnClickListener> buttonListeners = new SparseArray<>(3);

    /**
     * Maps a button id to a colour resource id. SparseIntArray.get returns 0 for buttons with no
     * entry, and only values above 0 are resolved; any other value falls back to a default colour.
     */
    private SparseIntArray buttonTextColors = new SparseIntArray(3);

    /**
     * Maps a button id to the value passed to Button.setTextSize, in scaled pixels. Buttons with
     * no entry, or with a value of 0 or below, get 16.
     */
    private SparseIntArray buttonTextSizes = new SparseIntArray(3);

    /**
     * Kept until show() sets it on the created dialog.
     */
    private DialogInterface.OnShowListener showListener;

    /**
     * Setting for background, text, title colors
     */
    private int backgroundColor = Integer.MIN_VALUE;

    /**
     * Integer.MIN_VALUE means unset. When set, applyColors uses it for the title, the message, all
     * three buttons and the input text.
     */
    private int textColor = Integer.MIN_VALUE;

    /**
     * Applied after textColor in applyColors, so the title takes this colour when both are set.
     */
    private int titleTextColor = Integer.MIN_VALUE;

    /**
     * Uses the PDFCommonDialogStyle theme and installs the dismiss and cancel wrappers once. A
     * later setOnDismissListener call only replaces the inner listener, so resetInput still runs
     * before it.
     */
    public PDFDialogBuilder(Context context) {
        super(context, R.style.PDFCommonDialogStyle);

        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resetInput();

                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });

        super.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                resetInput();

                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                }
            }
        });
    }

    /**
     * Apply background, text, title colors
     */
    private void applyColors(AlertDialog dialog) {
        // Any exception thrown while looking up or casting a view ends the method silently. The
        // colour steps after the failing one are then not applied.
        try {
            if (backgroundColor != Integer.MIN_VALUE) {
                View parentPanel = dialog.findViewById(R.id.parentPanel);
                ObjectUtil.checkNotNull(parentPanel);
                parentPanel.setBackgroundColor(backgroundColor);
            }

            if (textColor != Integer.MIN_VALUE) {
                View alertTitle = dialog.findViewById(R.id.alertTitle);
                ObjectUtil.checkNotNull(alertTitle);
                ((TextView) alertTitle).setTextColor(textColor);

                // The same local is reused for the message view.
                alertTitle = dialog.findViewById(android.R.id.message);
                ObjectUtil.checkNotNull(alertTitle);
                ((TextView) alertTitle).setTextColor(textColor);

                // getButton can return null, and a null button is skipped.
                for (int buttonId : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
                    Button button = dialog.getButton(buttonId);
                    if (null != button) {
                        button.setTextColor(textColor);
                    }
                }

                if (null != inputEditText) {
                    inputEditText.setTextColor(textColor);
                }
            }

            // Checked after textColor, so titleTextColor overrides it on the title.
            if (titleTextColor != Integer.MIN_VALUE) {
                View alertTitle = dialog.findViewById(R.id.alertTitle);
                ObjectUtil.checkNotNull(alertTitle);
                ((TextView) alertTitle).setTextColor(titleTextColor);
            }
        } catch (Exception e) {
            //Do nothing
        }
    }

    /**
     * Configure for input dialog's button
     *
     * @param dialog        : Dialog to show input
     * @param inputButtonId : id of the button bound to the input
     */
    private void setupInputButtons(final AlertDialog dialog, final int inputButtonId) {
        // Only the button whose id equals inputButtonId is changed, and only when an input view
        // exists. Its enabled state starts from the current text: empty prefilled content leaves
        // it disabled until the first character is typed.
        for (int buttonId : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            final Button button = dialog.getButton(buttonId);
            final boolean addTextChangeListener = inputButtonId == buttonId;
            if (button != null && inputEditText != null && addTextChangeListener) {
                // Kept weakly for the editor action set in setInputOptions, which clicks this
                // button when the matching IME action arrives.
                actionButtonRef = new WeakReference<>(button);

                button.setEnabled(!TextUtils.isEmpty(inputEditText.getText()));

                //Set text size for button
                int textSize = buttonTextSizes.get(buttonId);
                // buttonTextSizes.get returns 0 for an id with no entry, which falls to the 16
                // default.
                if (textSize > 0) {
                    button.setTextSize(textSize);
                } else {
                    button.setTextSize(16f);
                }

                //Set text color for button
                int color = buttonTextColors.get(buttonId);
                // A positive value is taken as a colour resource id; otherwise a colour state list
                // is loaded from resources. This runs after styleButtons and so replaces the
                // colour set there.
                if (color > 0) {
                    button.setTextColor(dialog.getContext().getResources().getColor(color));
                } else {
                    button.setTextColor(getContext().getResources().getColorStateList(R.color.public_alert_dialog_button_color));
                }

                // Re-evaluated after each edit, so clearing the field disables the button again.
                inputEditText.addTextChangedListener(new EmptyTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        button.setEnabled(!TextUtils.isEmpty(s));
                    }
                });

            }
        }
    }

    /**
     * Replaces any key listener set on the dialog. Every back event is consumed, so the dialog's
     * own back handling does not run. Other keys return false and keep their default handling.
     */
    private void setBackKeyListener(AlertDialog dialog, final DialogInterface.OnClickListener listener) {
        // Config for back key event
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Down and repeated events are swallowed without a call, so one press fires
                    // the listener once, with KEYCODE_BACK as its which argument.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        listener.onClick(dialog, keyCode);
                    }
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * With reset true the margin is replaced by dimen; otherwise dimen is added, so topMargin 8
     * plus dimen 4 gives 12. START and END map to the left and right margins. Views whose params
     * are not MarginLayoutParams, and gravities other than the four handled, keep their margins.
     */
    private void adjustMargin(View view, int gravity, int dimen, boolean reset) {
        if (view.getLayoutParams() == null) {
            return;
        }
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) view
                    .getLayoutParams();
            switch (gravity) {
                case Gravity.TOP:
                    margin.topMargin = reset ? dimen : (margin.topMargin + dimen);
                    break;
                case Gravity.BOTTOM:
                    margin.bottomMargin = reset ? dimen : (margin.bottomMargin + dimen);
                    break;
                case Gravity.START:
                    margin.leftMargin = reset ? dimen : (margin.leftMargin + dimen);
                    break;
                case Gravity.END:
                    margin.rightMargin = reset ? dimen : (margin.rightMargin + dimen);
                    break;
            }
            view.setLayoutParams(margin);
        }
    }

    /**
     * Create a view to show the input
     *
     * @param content  : Default text given as the input
     * @param hint     : Hint for input
     * @param password : Is the text input as password
     * @return 包含 TextInputLayout 的输入框父布局
     */
    private View createInputView(final CharSequence content, final CharSequence hint, final boolean password, final boolean singleLine) {
        // Replaces the stored input views, so show() wires only the view from the latest
        // setInputView call.
        inputLayout = (TextInputLayout) View.inflate(
                getContext(),
                R.layout.share_alert_input_layout,
                null);
        inputEditText = (TextInputEditText) inputLayout.findViewById(R.id.alert_input);
        // Password and single-line inputs stay on one line; other inputs wrap up to 12 lines.
        if (password || singleLine) {
            inputEditText.setSingleLine(true);
        } else {
            inputEditText.setMaxLines(12);
        }

        // This exact combined type is what stylePanels compares against to recognise a password
        // input.
        if (password) {
            inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Replaces the layout's filters with a 255-character limit, which setInputFilters can
        // later replace.
        InputFilter[] filters = {new InputFilter.LengthFilter(255)};
        inputEditText.setFilters(filters);
        inputEditText.setHint(TextUtils.isEmpty(hint) ? "" : hint);
        inputEditText.setText(TextUtils.isEmpty(content) ? "" : content);
        // Places the cursor after the prefilled text.
        inputEditText.setSelection(inputEditText.length());
        inputEditText.requestFocus();

        // Show the keyboard after 100ms
        inputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftKeyboardUtil.showSoftInput(inputEditText);
            }
        }, 100);

        // Reset the style for toggle button
        inputLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first, so the sizing runs only on the first layout pass and not
                // on later ones, including the pass that requestLayout below triggers.
                inputLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final int minSize = getContext().getResources().getDimensionPixelSize(
                        R.dimen.public_alert_toggle_min_size);
                if (password) {
                    // The toggle is looked up only for password inputs and is null if the
                    // reflective read fails.
                    CheckableImageButton toggle = getPasswordToggle();
                    if (toggle != null) {
                        toggle.setMinimumHeight(minSize);
                        toggle.setMinimumWidth(minSize);
                    }
                }
                inputEditText.setMinimumHeight(minSize);
                inputLayout.requestLayout();
            }
        });

        return inputLayout;
    }

    /**
     * Reapplies the button text appearance, then takes size and colour from the per-button tables
     * and sets right margins. It runs after dialog.show(), when getButton returns the laid-out
     * buttons.
     */
    private void styleButtons(AlertDialog dialog) {
        // 按钮内容的父布局
        ViewGroup buttonGroup = null;

        int buttonIds[] = new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};

        for (int buttonId : buttonIds) {
            Button button = dialog.getButton(buttonId);
            if (button != null) {
                // The text appearance is applied first because it also sets size and colour, which
                // the following steps then override.
                button.setTextAppearance(getContext(), R.style.AlertDialog_Button);

                //Set text size for button
                int textSize = buttonTextSizes.get(buttonId);
                if (textSize > 0) {
                    button.setTextSize(textSize);
                } else {
                    button.setTextSize(16f);
                }

                //Set text color for button
                int color = buttonTextColors.get(buttonId);
                // A positive value is resolved as a colour resource id; otherwise the text_color
                // resource is used.
                if (color > 0) {
                    button.setTextColor(dialog.getContext().getResources().getColor(color));
                } else {
                    button.setTextColor(dialog.getContext().getResources().getColor(R.color.text_color));
                }

                // Both margin steps overwrite the right margin (reset is true). The negative
                // button gets only the left-margin dimen and the positive button only the middle
                // dimen. The neutral button gets both in turn, so the middle dimen is the one that
                // stays.
                if (buttonId != DialogInterface.BUTTON_POSITIVE) {
                    adjustMargin(
                            button,
                            Gravity.END,
                            getContext().getResources().getDimensionPixelOffset(
                                    R.dimen.public_alert_button_left_margin),
                            true);
                }

                if (buttonId != DialogInterface.BUTTON_NEGATIVE) {
                    adjustMargin(
                            button,
                            Gravity.END,
                            getContext().getResources().getDimensionPixelOffset(
                                    R.dimen.public_alert_button_midd_margin),
                            true);
                }

                // The parent of the first non-null button is taken as the shared button bar.
                if (buttonGroup == null && button.getParent() != null && button.getParent() instanceof ViewGroup) {
                    buttonGroup = (ViewGroup) button.getParent();
                }
            }

        }

        // 调整按钮父布局离底边的边距大小
        if (null != buttonGroup) {
            ViewGroup.MarginLayoutParams buttonParams = (ViewGroup.MarginLayoutParams) buttonGroup.getLayoutParams();
            if (null != buttonParams) {
                // Sets, rather than adds to, a 3 dp bottom margin on the button bar.
                buttonParams.bottomMargin = DisplayUtil.dpToPxInt(getContext(), 3);
                buttonGroup.setLayoutParams(buttonParams);
            }
        }
    }

    /**
     * Restyles the title and message, then shifts spacing according to which of title, message and
     * input are present. A NullPointerException from any step ends the method and leaves the later
     * panels unchanged.
     */
    private void stylePanels(AlertDialog dialog) {
        boolean hasTitle = false;
        boolean hasMessage = false;

        try {
            TextView title = (TextView) dialog.findViewById(R.id.alertTitle);
            if (title != null) {
                title.setTextAppearance(getContext(), R.style.AlertDialog_Title);
                // Adds the top and bottom title dimens to the existing padding; the branches below
                // adjust this bottom padding further.
                title.setPadding(title.getPaddingLeft(), title.getPaddingTop()
                                + getContext().getResources()
                                .getDimensionPixelOffset(R.dimen.public_alert_title_top),
                        title.getPaddingRight(), title.getPaddingBottom()
                                + getContext().getResources()
                                .getDimensionPixelOffset(R.dimen.public_alert_title_bottom));
                // A title counts only when it is visible and non-empty; a hidden or empty title
                // leads to the no-title branches below.
                if (title.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(title.getText())) {
                    hasTitle = true;
                }
            }
            // 消息内容布局
            View contentPanel = dialog.findViewById(R.id.contentPanel);
            if (null != contentPanel) {
                // A zero minimum height lets the content panel shrink to fit its contents.
                contentPanel.setMinimumHeight(0);
                TextView message = (TextView) contentPanel.findViewById(android.R.id.message);
                if (null != message) {
                    message.setTextAppearance(getContext(), R.style.AlertDialog_Message);

                    // 密码输入框的情况下设置消息内容的文本颜色
                    if (null != inputEditText && inputEditText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                        message.setTextColor(getContext().getResources().getColor(R.color.public_alert_gray));
                    }
                }

                // 判断是否有消息内容
                if (message != null && message.getVisibility() == View.VISIBLE
                        && !TextUtils.isEmpty(message.getText())) {
                    hasMessage = true;
                }

                // With an input, each case uses its own dimen. A title alone adds to the title's
                // bottom padding. A message alone, or neither, adds to the input's top margin.
                // Title plus message subtracts from the title's bottom padding and adds to the
                // input's top margin.
                if (inputEditText != null) {
                    if (hasTitle && !hasMessage) {
                        // title is non-null here because hasTitle is set only after the null
                        // check.
                        title.setPadding(
                                title.getPaddingLeft(),
                                title.getPaddingTop(),
                                title.getPaddingRight(),
                                title.getPaddingBottom()
                                        + getContext().getResources()
                                        .getDimensionPixelOffset(R.dimen.public_alert_title_bottom_adjustment_1));
                    } else if (!hasTitle && hasMessage) {
                        adjustMargin(inputLayout, Gravity.TOP, getContext().getResources()
                                .getDimensionPixelOffset(R.dimen.public_alert_title_bottom_adjustment_2), false);
                    } else if (hasTitle && hasMessage) {
                        title.setPadding(
                                title.getPaddingLeft(),
                                title.getPaddingTop(),
                                title.getPaddingRight(),
                                title.getPaddingBottom()
                                        - getContext().getResources()
                                        .getDimensionPixelOffset(
                                                R.dimen.public_alert_title_bottom_adjustment_3_1));
                        adjustMargin(inputLayout, Gravity.TOP, getContext().getResources()
                                .getDimensionPixelOffset(R.dimen.public_alert_title_bottom_adjustment_3_2), false);
                    } else {
                        adjustMargin(inputLayout, Gravity.TOP, getContext().getResources()
                                .getDimensionPixelOffset(R.dimen.public_alert_title_bottom_adjustment_4), false);
                    }
                } else {
                    // Without an input, only the message-only and title-plus-message cases are
                    // adjusted. A title alone, or a dialog with neither, keeps the spacing set
                    // above.
                    if (!hasTitle && hasMessage) {
                        adjustMargin(message, Gravity.TOP, getContext().getResources()
                                .getDimensionPixelOffset(R.dimen.public_alert_title_bottom_adjustment_6), false);
                    } else if (hasTitle && hasMessage) {
                        title.setPadding(
                                title.getPaddingLeft(),
                                title.getPaddingTop(),
                                title.getPaddingRight(),
                                title.getPaddingBottom()
                                        - getContext().getResources()
                                        .getDimensionPixelOffset(
                                                R.dimen.public_alert_title_bottom_adjustment_5));
                    }
                }
            }

            View buttonPanel = dialog.findViewById(R.id.buttonPanel);
            if (null != buttonPanel) {
                // Adds the button-top dimen to the button panel's top padding.
                buttonPanel.setPadding(buttonPanel.getPaddingLeft(), (buttonPanel.getPaddingTop() +
                                getContext().getResources().getDimensionPixelOffset(R.dimen.public_alert_button_top)),
                        buttonPanel.getPaddingRight(), buttonPanel.getPaddingBottom());
            }

            // A zero minimum height lets the custom panel holding the input shrink to its content.
            View customPanel = dialog.findViewById(R.id.customPanel);
            if (null != customPanel) {
                customPanel.setMinimumHeight(0);
            }
        } catch (NullPointerException e) {
            // Do nothing
        }
    }

    /**
     * Runs from both the dismiss and cancel wrappers, which can both fire for one closing. The
     * second call finds the views already null, skips the keyboard step and only clears again.
     */
    private void resetInput() {
        if (null != inputEditText) {
            // The field is cleared below, so keep the view for the delayed task
            final TextInputEditText editText = inputEditText;
            // The keyboard is hidden 500 ms later through TaskExecutor's delayed runner.
            TaskExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoftKeyboardUtil.hideSoftInput(editText);
                }
            }, 500);

        }

        // Clears the recorded listeners and drops both input views. The next setInputView then
        // starts fresh, and the input setters fail their null check until it is called.
        buttonListeners.clear();
        inputLayout = null;
        inputEditText = null;
    }

    /**
     * Used only when defaultClickEnabled is false. Each button that has a recorded listener gets a
     * new click handler that calls that listener directly, replacing the handler the dialog
     * installed, so the dialog is no longer dismissed automatically on that click. Buttons without
     * a recorded listener keep their default handling.
     */
    private void bindButtonClicks(final AlertDialog dialog) {
        for (final int buttonId : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(buttonId);
            final DialogInterface.OnClickListener listener = buttonListeners.get(buttonId);
            if (button != null && listener != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(dialog, buttonId);
                    }
                });
            }
        }
    }

    /**
     * Reads the private mPasswordToggleView field by reflection from the layout's exact class,
     * because getDeclaredField does not search superclasses. Returns null when there is no input
     * layout or when the field cannot be found, read or cast; that failure is printed, not thrown.
     */
    private CheckableImageButton getPasswordToggle() {
        if (null != inputLayout) {
            CheckableImageButton toggle = null;
            try {
                Field toggleField = this.inputLayout.getClass().getDeclaredField("mPasswordToggleView");
                toggleField.setAccessible(true);
                toggle = (CheckableImageButton) toggleField.get(this.inputLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return toggle;
        }
        return null;
    }

    /**
     * Returns the superclass dialog without the styling, input wiring, click and back-key binding,
     * and colours that show() adds.
     */
    @Deprecated
    @Override
    public AlertDialog create() {
        return super.create();
    }

    public PDFDialogBuilder setTitleResId(int titleId) {
        super.setTitle(titleId);
        return this;
    }

    /**
     * color is a colour resource id, not an ARGB value. styleButtons and setupInputButtons resolve
     * positive values through getColor and treat 0 or below as unset.
     */
    public PDFDialogBuilder setButtonTextColor(int buttonId, int color) {
        buttonTextColors.put(buttonId, color);
        return this;
    }

    /**
     * Requires a prior setInputView, setInputHint or setInputText; negative input or action values
     * leave those settings as they are. The field is forced to one line. When the IME reports the
     * given action and the text is non-empty, the input button is clicked and the event consumed;
     * otherwise false lets the default editor action run.
     */
    public PDFDialogBuilder setInputOptions(final int input, final int action, final KeyListener keyListener) {
        TextInputEditText editText = inputEditText;
        ObjectUtil.checkNotNull(editText,
                "Please call setInputEditText method to set input view, or call setNegativeButton(), setPositiveButton(), setNeutralButton() to set button");
        editText = inputEditText;
        if (action >= 0) {
            editText.setImeOptions(action);
        }

        if (input >= 0) {
            editText.setInputType(input);
        }

        if (keyListener != null) {
            editText.setKeyListener(keyListener);
        }
        editText.setSingleLine(true);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // actionButtonRef is set only by setupInputButtons during show(), so the shortcut
                // does nothing before the dialog is shown.
                if (actionId == action && actionButtonRef != null
                        && actionButtonRef.get() != null
                        && !TextUtils.isEmpty(inputEditText.getEditableText())) {
                    return actionButtonRef.get().performClick();
                }

                return false;
            }
        });

        return this;
    }

    /**
     * Records the listener so bindButtonClicks can rebind it when default clicks are disabled.
     */
    @Override
    public PDFDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        buttonListeners.put(DialogInterface.BUTTON_NEGATIVE, listener);
        super.setNegativeButton(textId, listener);
        return this;
    }

    /**
     * Stored under KEYCODE_BACK in the same table as the button ids. The button ids are negative
     * constants, so the keys do not collide. show() installs this listener through
     * setBackKeyListener.
     */
    public PDFDialogBuilder setBackButtonListener(final DialogInterface.OnClickListener listener) {
        buttonListeners.put(KeyEvent.KEYCODE_BACK, listener);
        return this;
    }

    /**
     * Stored for the constructor's wrapper instead of replacing that wrapper.
     */
    public PDFDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        dismissListener = onDismissListener;
        return this;
    }

    /**
     * If setBackButtonListener was used, show() sets a new key listener on the dialog, which
     * replaces this one.
     */
    @Override
    public PDFDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        super.setOnKeyListener(onKeyListener);
        return this;
    }

    public PDFDialogBuilder setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        showListener = onShowListener;
        return this;
    }

    @Override
    public PDFDialogBuilder setIcon(Drawable drawable) {
        super.setIcon(drawable);
        return this;
    }

    @Deprecated
    @Override
    public PDFDialogBuilder setCustomTitle(View view) {
        super.setCustomTitle(view);
        return this;
    }

    @Override
    public PDFDialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        super.setAdapter(adapter, listener);
        return this;
    }

    @Override
    public PDFDialogBuilder setTitle(CharSequence text) {
        super.setTitle(text);
        return this;
    }

    @Override
    public PDFDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        buttonListeners.put(DialogInterface.BUTTON_NEGATIVE, listener);
        super.setNegativeButton(text, listener);
        return this;
    }

    /**
     * Needs an existing input view. Passes the layout and edit text to the listener's bindInput,
     * records buttonId as the input button and registers the listener as that button's click
     * listener. An id other than the three button constants is stored but adds no button.
     */
    public PDFDialogBuilder setInputCallback(CharSequence text, InputConfirmListener listener, int buttonId) {

        TextInputEditText editText = inputEditText;
        ObjectUtil.checkNotNull(editText,
                "Please call setInputEditText method to set input view, or call setNegativeButton(), setPositiveButton(), setNeutralButton() to set button");
        editText = inputEditText;

        if (listener != null) {
            listener.bindInput(inputLayout, editText);
        }

        this.inputButtonId = buttonId;
        switch (buttonId) {
            case DialogInterface.BUTTON_NEUTRAL:
                // The neutral case goes through setNeutralButton2, so its listener is recorded
                // like the others.
                setNeutralButton2(text, listener);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                setPositiveButton(text, listener);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                setNegativeButton(text, listener);
                break;
        }

        return this;
    }

    public PDFDialogBuilder setInputPositiveButton(CharSequence text, InputConfirmListener listener) {
        return setInputCallback(text, listener, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Gives a multi-line input of up to 12 lines, with prefilled content and a hint.
     */
    public PDFDialogBuilder setInputHint(CharSequence content, CharSequence hint) {
        return setInputView(content, hint, false, false);
    }

    /**
     * Creates the input view at once and sets it as the dialog's custom view; the input option,
     * filter and callback setters depend on it.
     */
    public PDFDialogBuilder setInputView(CharSequence content, CharSequence hint, boolean password, boolean singleLine) {
        super.setView(createInputView(content, hint, password, singleLine));
        return this;
    }

    public PDFDialogBuilder setInputText(CharSequence content, boolean singleLine) {
        return setInputView(content, null, false, singleLine);
    }

    @Override
    public PDFDialogBuilder setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    /**
     * A null or empty array keeps the current filters, including the default 255-character limit.
     */
    public PDFDialogBuilder setInputFilters(InputFilter[] filters) {
        TextInputEditText editText = inputEditText;
        ObjectUtil.checkNotNull(editText,
                "Please call setInputEditText method to set input view, or call setNegativeButton(), setPositiveButton(), setNeutralButton() to set button");
        editText = inputEditText;
        if (filters != null && filters.length > 0) {
            editText.setFilters(filters);
        }

        return this;
    }

    /**
     * Shows a single-choice list with checkedItem preselected; the listener receives the tapped
     * item's index as which.
     */
    public PDFDialogBuilder setItemsWithListener(CharSequence[] items, int checkedItem,
                                                 DialogInterface.OnClickListener listener) {
        super.setSingleChoiceItems(items, checkedItem, listener);
        return this;
    }

    public PDFDialogBuilder setMessageResId(int messageId) {
        super.setMessage(messageId);
        return this;
    }

    @Override
    public PDFDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        buttonListeners.put(DialogInterface.BUTTON_POSITIVE, listener);
        super.setPositiveButton(textId, listener);
        return this;
    }

    @Override
    public PDFDialogBuilder setMessage(CharSequence text) {
        super.setMessage(text);
        return this;
    }

    /**
     * Sets the neutral button and keeps its listener
     *
     * @param text     按钮的显示
     * @param listener 按钮的监听
     * @return 返回对话框
     */
    public PDFDialogBuilder setNeutralButton2(CharSequence text, DialogInterface.OnClickListener listener) {
        buttonListeners.put(DialogInterface.BUTTON_NEUTRAL, listener);
        super.setNeutralButton(text, listener);
        return this;
    }

    /**
     * false makes show() bind recorded listeners straight to the buttons through bindButtonClicks.
     */
    public PDFDialogBuilder setDefaultClickEnabled(boolean defaultClickEnabled) {
        this.defaultClickEnabled = defaultClickEnabled;
        return this;
    }

    @Override
    public AlertDialog show() {
        // An input view without a callback or a positive button still gets a positive OK button.
        // Its confirm handler does nothing, but the button's enable state still follows the input
        // text.
        if (inputEditText != null && inputButtonId == Integer.MIN_VALUE
                && buttonListeners.indexOfKey(DialogInterface.BUTTON_POSITIVE) < 0) {
            String okMessage = BaseApplication.getInstance().getResources()
                    .getString(android.R.string.ok);
            // Going through setInputCallback makes the OK button the input button, so its enabled
            // state follows the text.
            setInputCallback(okMessage, new InputConfirmListener() {
                @Override
                public void onConfirm(DialogInterface dialog, int which, TextInputLayout layout,
                                      CharSequence text) {

                }
            }, DialogInterface.BUTTON_POSITIVE);
        }

        AlertDialog dialog = super.create();
        // Set the OnShow listener
        dialog.setOnShowListener(showListener);

        // Shown before any button or panel work, because getButton and the panel lookups need the
        // dialog's views, which exist only once it has been created and shown.
        dialog.show();

        // styleButtons runs before setupInputButtons, so the size and colour set by
        // setupInputButtons are the ones the input button keeps.
        styleButtons(dialog);

        if (null != inputEditText) {
            setupInputButtons(dialog, inputButtonId);
        }

        if (!defaultClickEnabled) {
            bindButtonClicks(dialog);
        }

        // Read before the clear below. The clear drops all recorded listeners once the bound
        // handlers have captured them.
        if (buttonListeners.get(KeyEvent.KEYCODE_BACK) != null) {
            setBackKeyListener(dialog, buttonListeners.get(KeyEvent.KEYCODE_BACK));
        }
        buttonListeners.clear();

        stylePanels(dialog);

        // Colours are applied last, so the text appearances set by styleButtons and stylePanels do
        // not replace them.
        applyColors(dialog);

        return dialog;
    }

    /**
     * Adds a negative button with no listener and records nothing, so the button keeps the
     * dialog's default handling even when default clicks are disabled.
     */
    public PDFDialogBuilder setNegativeButtonResId(int textId) {
        super.setNegativeButton(textId, null);
        return this;
    }

    @Override
    public PDFDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        buttonListeners.put(DialogInterface.BUTTON_POSITIVE, listener);
        super.setPositiveButton(text, listener);
        return this;
    }

    @Deprecated
    public PDFDialogBuilder setNeutralButtonResId(int textId) {
        // Adds a neutral button with no listener and records nothing, like setNegativeButtonResId.
        super.setNeutralButton(textId, null);
        return this;
    }

    /**
     * This is an ARGB colour applied to the parent panel's background by applyColors; unlike the
     * button colours, it is not a resource id.
     */
    public PDFDialogBuilder setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * This is an ARGB colour, not a resource id.
     */
    public PDFDialogBuilder setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * Leaves afterTextChanged abstract, so setupInputButtons only implements the callback it
     * needs.
     */
    private abstract class EmptyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //Do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //Do nothing
        }

    }
}
