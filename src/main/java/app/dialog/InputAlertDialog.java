/*
 * Builds a styled AlertDialog, optionally with a text field whose bound button is enabled only
 * while the field holds text. Setters record listeners, colors and button styling in the builder's
 * own fields and in sparse arrays keyed by button id. createInputView must run before the input
 * setters, which require the field it creates. show() creates and shows the dialog, then applies
 * button styles, the input-to-button binding, custom click and back-key handling, panel padding
 * and colors in that order, because the buttons and panels exist only after showing. Dismiss and
 * cancel both go through resetState, which drops the input references and the listener map.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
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

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;

import app.context.ContextHolder;
import click.DebouncedClickListener;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.share.util.PdfUtils;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public final class InputAlertDialog extends AlertDialog.Builder {
    /**
     * Button id the input field is bound to. Integer.MIN_VALUE means no button has been chosen,
     * which lets show() add a default positive button.
     */
    private int pendingButtonId = Integer.MIN_VALUE;

    private TextInputEditText inputEditText;
    private TextInputLayout inputLayout;
    private View closeButton;
    /**
     * Set in bindInputToButtons during show(), and null until then. The editor action listener
     * from setInputOptions clicks this button.
     */
    private WeakReference<Button> inputButtonRef;
    /**
     * When false, show() replaces each button's platform click handling with the listener recorded
     * in buttonListeners.
     */
    private boolean useNativeButtonClick = true;
    private boolean fullScreen;
    private DialogInterface.OnShowListener showListener;
    /**
     * Package-private so InputDialogDismissListener can call it after resetState.
     */
    DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnCancelListener cancelListener;

    /**
     * Keyed by the DialogInterface button ids (-1, -2, -3) plus KeyEvent.KEYCODE_BACK (4) for the
     * back key, so the keys never collide. Emptied at the end of show() and in resetState.
     */
    private SparseArray<DialogInterface.OnClickListener> buttonListeners = new SparseArray<>(3);
    /**
     * SparseIntArray.get returns 0 for a missing key, so 0 means unset. styleButtons and
     * bindInputToButtons apply only values above 0.
     */
    private SparseIntArray buttonTextColors = new SparseIntArray(3);
    private SparseIntArray buttonTextSizes = new SparseIntArray(3);
    private SparseIntArray buttonBackgrounds = new SparseIntArray(3);
    private SparseIntArray buttonDrawables = new SparseIntArray(3);

    /**
     * Integer.MIN_VALUE marks each of these colors as unset, and applyColors skips any color still
     * holding it.
     */
    private int backgroundColor = Integer.MIN_VALUE;
    private int messageColor = Integer.MIN_VALUE;
    private int titleColor = Integer.MIN_VALUE;

    /**
     * The base builder's dismiss and cancel listeners are wrappers that run resetState first and
     * then forward to dismissListener or cancelListener, so callers register through
     * setDismissListener rather than the inherited setter.
     */
    public InputAlertDialog(Context context) {
        super(context, R.style.PDFCommonDialogStyle);
        super.setOnDismissListener(new InputDialogDismissListener(this));
        super.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                resetState();
                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                }
            }
        });
    }

    /**
     * With newLayer true the offset replaces the margin; otherwise it is added. For example,
     * topMargin 8 with offset 4 becomes 4 when replaced or 12 when added. START maps to leftMargin
     * and END to rightMargin, any other direction changes nothing, and views without
     * MarginLayoutParams are skipped.
     */
    private void adjustMargin(View view, int direction, int offset, boolean newLayer) {
        if (view.getLayoutParams() == null) {
            return;
        }
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        switch (direction) {
            case Gravity.TOP:
                layoutParams.topMargin = newLayer ? offset : layoutParams.topMargin + offset;
                break;
            case Gravity.BOTTOM:
                layoutParams.bottomMargin = newLayer ? offset : layoutParams.bottomMargin + offset;
                break;
            case Gravity.START:
                layoutParams.leftMargin = newLayer ? offset : layoutParams.leftMargin + offset;
                break;
            case Gravity.END:
                layoutParams.rightMargin = newLayer ? offset : layoutParams.rightMargin + offset;
                break;
            default:
                break;
        }

        // Reassigning the params makes the view request a new layout with the changed margin.
        view.setLayoutParams(layoutParams);

    }

    /**
     * Any failure, such as a missing panel view, is swallowed, so the dialog keeps whatever colors
     * were applied before it.
     */
    private void applyColors(AlertDialog dialog) {
        try {
            if (backgroundColor != Integer.MIN_VALUE) {
                ((View) ObjectUtil.checkNotNull(dialog.findViewById(R.id.parentPanel))).setBackgroundColor(backgroundColor);
            }

            // The message color also goes to the title, the negative and neutral buttons and the
            // input text. The positive button keeps its own color.
            if (messageColor != Integer.MIN_VALUE) {
                ((TextView) ObjectUtil.checkNotNull(dialog.findViewById(R.id.alertTitle))).setTextColor(messageColor);
                TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
                if (messageView != null) {
                    messageView.setTextColor(messageColor);
                }

                for (int buttonId : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
                    Button button = dialog.getButton(buttonId);
                    if (button != null) {
                        button.setTextColor(messageColor);
                    }
                }
                if (inputEditText != null) {
                    inputEditText.setTextColor(messageColor);
                }
            }

            // Runs after the message color block, so a set title color overrides the message color
            // on the title.
            if (titleColor != Integer.MIN_VALUE) {
                ((TextView) ObjectUtil.checkNotNull(dialog.findViewById(R.id.alertTitle))).setTextColor(titleColor);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Runs on both dismiss and cancel. The field is copied to a local so the keyboard hide, posted
     * 500 ms later, still has the view after the field is nulled below.
     */
    final void resetState() {
        if (inputEditText != null) {
            final TextInputEditText editText = inputEditText;
            MainThreadHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoftKeyboardUtil.hideSoftInput(editText);
                }
            }, 500);
        }


        // Because the listener map and input references are cleared, any later input setter on
        // this builder needs a new createInputView call first.
        buttonListeners.clear();
        inputLayout = null;
        inputEditText = null;
    }

    /**
     * Returns null when there is no input layout or when the private field cannot be read; in the
     * latter case the exception is printed.
     */
    private CheckableImageButton getPasswordToggleView() {
        if (inputLayout != null) {
            try {
                // The toggle view is private in TextInputLayout, so it is read by reflection
                Class<?> textInputClass = inputLayout.getClass();
                Field passwordToggleField = textInputClass.getDeclaredField("mPasswordToggleView");
                passwordToggleField.setAccessible(true);
                return (CheckableImageButton) passwordToggleField.get(inputLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Inflates the input layout and stores the layout, clear button and edit field in the
     * builder's fields, which the input setters, adjustPanelPadding and show() then read. The
     * returned view still has to be passed to setView, as setInputView does.
     */
    private View createInputView(CharSequence defInput, CharSequence hint, boolean password, boolean singleLine) {
        View view = View.inflate(getContext(), R.layout.share_alert_input_layout, null);
        inputLayout = (TextInputLayout) view.findViewById(R.id.alert_input_layout);
        closeButton = view.findViewById(R.id.alert_input_close);

        inputEditText = (TextInputEditText) inputLayout.findViewById(R.id.alert_input);

        // Password or single-line input gets one line; any other input may grow to 12 lines before
        // scrolling.
        if (password || singleLine) {
            inputEditText.setSingleLine(true);
        } else {
            inputEditText.setMaxLines(12);
        }

        // Password mode shows the visibility toggle end icon and hides the clear button. Other
        // modes keep the clear button, whose debounced click empties the field.
        if (password) {
            inputLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
            inputLayout.setEndIconDrawable(R.drawable.public_alert_password_icon);
            inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            closeButton.setVisibility(View.GONE);
        } else {
            inputLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
            closeButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    inputEditText.setText("");
                }
            });
        }

        // setInputFilters replaces this array, so a custom filter set drops the 255 character cap
        // unless it includes its own.
        InputFilter[] filters = new InputFilter[]{
                new InputFilter.LengthFilter(255),
        };
        inputEditText.setFilters(filters);

        inputEditText.setHint(TextUtils.isEmpty(hint) ? "" : hint);
        inputEditText.setText(TextUtils.isEmpty(defInput) ? "" : defInput);
        // Places the cursor after the default text; for the five-character text "draft", the
        // selection index is 5.
        inputEditText.setSelection(inputEditText.length());
        inputEditText.requestFocus();
        // The keyboard is requested 200 ms after focus is taken, not at once.
        inputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftKeyboardUtil.showSoftInput(inputEditText);
            }
        }, 200);

        // Runs once, because the listener removes itself on the first layout pass. It then gives
        // the password toggle, when present, and the edit field a minimum size from
        // public_alert_toggle_min_size.
        inputLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                inputLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                Context context = getContext();
                int minSize = context.getResources().getDimensionPixelSize(R.dimen.public_alert_toggle_min_size);

                if (password) {
                    View passwordToggle = getPasswordToggleView();
                    if (passwordToggle != null) {
                        passwordToggle.setMinimumHeight(minSize);
                        passwordToggle.setMinimumWidth(minSize);
                    }
                }

                inputEditText.setMinimumHeight(minSize);
                inputLayout.requestLayout();
            }
        });

        return view;
    }

    /**
     * Must run after the dialog is shown, since getButton returns null before then. Each present
     * button gets the base button style, then any recorded size, color, background and drawable. A
     * positive button with no recorded color uses public_alert_positive_text_color.
     */
    private void styleButtons(AlertDialog edit) {
        ViewGroup buttonParent = null;
        int buttonArray[] = new int[]{
                DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL
        };
        for (int buttonId : buttonArray) {
            Button button = edit.getButton(buttonId);
            if (button != null) {
                // The text appearance is applied first, so the per-button values below override
                // it.
                button.setTextAppearance(getContext(), R.style.AlertDialog_Button);

                int textSize = buttonTextSizes.get(buttonId);
                if (textSize > 0) {
                    button.setTextSize(textSize);
                }
                int textColor = buttonTextColors.get(buttonId);
                if (textColor > 0) {
                    button.setTextColor(edit.getContext().getResources().getColor(textColor));
                } else if (buttonId == DialogInterface.BUTTON_POSITIVE) {
                    button.setTextColor(edit.getContext().getResources().getColor(R.color.public_alert_positive_text_color));
                }
                int drawableColor = buttonBackgrounds.get(buttonId);
                if (drawableColor > 0) {
                    button.setBackgroundResource(drawableColor);
                }
                int drawableRes = buttonDrawables.get(buttonId);
                if (drawableRes > 0) {
                    button.setCompoundDrawablePadding(ResourceUtils.getDimensionPx(R.dimen.public_alert_drawable_padding));
                    button.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils.getDrawable(drawableRes), null);
                }
                // Only the first found button's parent and grandparent are processed. Their
                // clipping is turned off so drawing outside child bounds still shows, and that
                // parent later gets the top margin.
                if (buttonParent == null) {
                    if (button.getParent() != null && button.getParent() instanceof ViewGroup) {
                        buttonParent = (ViewGroup) button.getParent();
                        buttonParent.setClipChildren(false);
                        buttonParent.setClipToPadding(false);
                        if (buttonParent.getParent() != null && buttonParent.getParent() instanceof ViewGroup) {
                            ViewGroup parent = (ViewGroup) buttonParent.getParent();
                            parent.setClipChildren(false);
                            parent.setClipToPadding(false);
                        }
                    }
                }
            }
        }
        if (buttonParent != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) buttonParent.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = ResourceUtils.getDimensionPx(R.dimen.public_alert_button_margin_top);
                buttonParent.setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * Only the button whose id equals pendingButtonId is bound. It is stored in inputButtonRef and
     * starts enabled only if the field already has text, and a ButtonEnabler keeps that state in
     * step as the text changes.
     */
    private void bindInputToButtons(final AlertDialog dialog, int pendingButtonId) {
        for (int buttonId : new int[]{ DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL }) {
            Button button = dialog.getButton(buttonId);
            boolean matchButton = pendingButtonId == buttonId;
            if (button != null && inputEditText != null && matchButton) {
                inputButtonRef = new WeakReference<>(button);
                button.setEnabled(!TextUtils.isEmpty(inputEditText.getText()));

                int textSize = buttonTextSizes.get(buttonId);
                if (textSize > 0) {
                    button.setTextSize(textSize);
                }
                // Size and color are applied again after styleButtons. The positive default here
                // is a color state list, so its text color can follow the enabled state that
                // ButtonEnabler toggles.
                int textColor = buttonTextColors.get(buttonId);
                if (textColor > 0) {
                    button.setTextColor(dialog.getContext().getResources().getColor(textColor));
                } else if (buttonId == DialogInterface.BUTTON_POSITIVE) {
                    button.setTextColor(getContext().getResources().getColorStateList(R.color.public_alert_dialog_button_color));
                }
                inputEditText.addTextChangedListener(new ButtonEnabler(this, button));
            }
        }
    }

    /**
     * Adds title and button-bar padding, then chooses margin and padding tweaks by whether a
     * visible, non-empty title and message exist, with separate cases for dialogs with and without
     * an input field. A NullPointerException from a missing view ends the adjustments silently,
     * keeping those already made.
     */
    private void adjustPanelPadding(AlertDialog dialog) {
        try {
            boolean hasTitle = false;
            TextView titleText = (TextView) dialog.findViewById(R.id.alertTitle);
            if (titleText != null) {
                titleText.setTextAppearance(getContext(), R.style.AlertDialog_Title);
                titleText.setPadding(
                        titleText.getPaddingLeft(),
                        titleText.getPaddingTop() + getContext().getResources().getDimensionPixelOffset(R.dimen.public_alert_title_top),
                        titleText.getPaddingRight(),
                        titleText.getPaddingBottom() + getContext().getResources().getDimensionPixelOffset(R.dimen.public_alert_title_bottom)
                );
                // A title counts only when it is visible and has text, so an empty title string
                // gives hasTitle false.
                hasTitle = titleText.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(titleText.getText());
            }
            View contentPanel = dialog.findViewById(R.id.contentPanel);
            if (contentPanel != null) {
                // Minimum heights are reset to 0 so the content panel can shrink to its content.
                contentPanel.setMinimumHeight(0);
                TextView messageText = (TextView) contentPanel.findViewById(android.R.id.message);
                if (messageText != null) {
                    messageText.setTextAppearance(getContext(), R.style.AlertDialog_Message);
                    if (inputEditText != null) {
                        // The message turns gray only when the input type is exactly plain-text
                        // password, as createInputView sets it; an inputType passed to
                        // setInputOptions changes this.
                        if (inputEditText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                            messageText.setTextColor(getContext().getResources().getColor(R.color.public_alert_gray));
                        }
                    }
                }

                boolean hasMessage = messageText != null && messageText.getVisibility() == View.VISIBLE
                        && !TextUtils.isEmpty(messageText.getText());
                // With an input field, each of the four title/message combinations either shifts
                // the title's bottom padding or adds to the top margin of both the input layout
                // and the clear button, which keeps those two aligned.
                if (inputEditText != null) {
                    if (hasTitle && !hasMessage) {
                        titleText.setPadding(
                                titleText.getPaddingLeft(),
                                titleText.getPaddingTop(),
                                titleText.getPaddingRight(),
                                titleText.getPaddingBottom() + getContext().getResources().getDimensionPixelOffset(R.dimen.public_alert_title_bottom_adjustment_1)
                        );
                    } else if (!hasTitle && hasMessage) {
                        adjustMargin(inputLayout, Gravity.TOP, getContext().getResources().getDimensionPixelOffset(R.dimen.public_alert_title_bottom_adjustment_2), false);
                        adjustMargin(closeButton, Gravity.TOP, getContext().getResources().getDimensionPixelOffset(R.dimen.public_alert_title_bottom_adjustment_2), false);
                    } else if (hasTitle && hasMessage) {
                        titleText.setPadding(
                                titleText.getPaddingLeft(),
                                titleText.getPaddingTop(),
                                titleText.getPaddingRight(),
                                titleText.getPaddingBottom() - getContext().getResources().getDimensionPixelOffset(R.dimen.public_alert_title_bottom_adjustment_3_1)
                        );
                        adjustMargin(inputLayout, Gravity.TOP, getContext().getResources().getDimensionPixelOffset(R.dimen.public_alert_title_bottom_adjustment_3_2), false);
                        adjustMargin(closeButton, Gravity.TOP, getContext().getResources().getDimensionPixelOffset(R.dimen.public_alert_title_bottom_adjustment_3_2), false);
                    } else {
                        adjustMargin(inputLayout, Gravity.TOP, getContext().getResources().getDimensionPixelOffset(R.dimen.public_alert_title_bottom_adjustment_4), false);
                        adjustMargin(closeButton, Gravity.TOP, getContext().getResources().getDimensionPixelOffset(R.dimen.public_alert_title_bottom_adjustment_4), false);
                    }
                } else {
                    // Without an input field, only a lone message or a title with a message is
                    // adjusted; a title alone keeps the padding added above.
                    if (!hasTitle && hasMessage) {
                        adjustMargin(messageText, Gravity.TOP, getContext().getResources().getDimensionPixelOffset(R.dimen.public_alert_title_bottom_adjustment_6), false);
                    } else if (hasTitle && hasMessage) {
                        titleText.setPadding(
                                titleText.getPaddingLeft(),
                                titleText.getPaddingTop(),
                                titleText.getPaddingRight(),
                                titleText.getPaddingBottom() - getContext().getResources().getDimensionPixelOffset(R.dimen.public_alert_title_bottom_adjustment_5)
                        );
                    }
                }
            }
            View buttonPanel = dialog.findViewById(R.id.buttonPanel);
            if (buttonPanel != null) {
                // The extra top padding adds to the button bar's existing padding rather than
                // replacing it.
                int paddingTop = buttonPanel.getPaddingTop() + getContext().getResources().getDimensionPixelOffset(R.dimen.public_alert_button_top);
                buttonPanel.setPadding(buttonPanel.getPaddingLeft(),
                        paddingTop,
                        buttonPanel.getPaddingRight(),
                        buttonPanel.getPaddingBottom());
            }
            // The custom panel holds the input view; clearing its minimum height lets it size to
            // the input.
            View customPanel = dialog.findViewById(R.id.customPanel);
            if (customPanel != null) {
                customPanel.setMinimumHeight(0);
            }

        } catch (NullPointerException ignore) {
        }
    }

    /**
     * Consumes every back key event, so the dialog's own back handling does not run, and calls the
     * listener once, on key up, with KEYCODE_BACK as the which argument. This replaces any key
     * listener given through setOnKeyListener.
     */
    private void setBackKeyListener(final AlertDialog dialog,
                                    final DialogInterface.OnClickListener listener) {
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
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
     * Replaces each button's click handler with one that only calls the recorded listener. The
     * platform handler, which also dismisses the dialog, is skipped, so the listener must dismiss
     * the dialog itself. Buttons with no recorded listener keep their native behavior.
     */
    private void bindButtonClicks(final AlertDialog dialog) {
        for (final int buttonId : new int[]{ DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL }) {
            View button = dialog.getButton(buttonId);
            final DialogInterface.OnClickListener buttonClickListener = buttonListeners.get(buttonId);
            if (button != null && buttonClickListener != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buttonClickListener.onClick(dialog, buttonId);
                    }
                });
            }
        }
    }

    @Override
    public InputAlertDialog setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        return (InputAlertDialog) super.setAdapter(adapter, listener);
    }

    /**
     * colorId is a color resource id, resolved when the dialog is shown; 0 leaves the default
     * color.
     */
    public InputAlertDialog setButtonTextColor(int buttonId, @ColorRes int colorId) {
        this.buttonTextColors.put(buttonId, colorId);
        return this;
    }

    /**
     * The drawable resource is drawn to the right of the button text, with extra padding, when the
     * dialog is shown.
     */
    public InputAlertDialog setButtonDrawable(int buttonId, @DrawableRes int drawableId) {
        this.buttonDrawables.put(buttonId, drawableId);
        return this;
    }

    @Override
    public InputAlertDialog setCancelable(boolean cancelable) {
        return (InputAlertDialog) super.setCancelable(cancelable);
    }

    @Override
    @Deprecated
    public InputAlertDialog setCustomTitle(View view) {
        return (InputAlertDialog) super.setCustomTitle(view);
    }

    /**
     * Passing false keeps the dialog open after a button click unless the button's listener
     * dismisses it.
     */
    public InputAlertDialog setUseNativeButtonClick(boolean useNativeButtonClick) {
        this.useNativeButtonClick = useNativeButtonClick;
        return this;
    }

    public InputAlertDialog setIconRes(int resId) {
        return (InputAlertDialog) super.setIcon(resId);
    }

    @Override
    public InputAlertDialog setIcon(Drawable icon) {
        return (InputAlertDialog) super.setIcon(icon);
    }

    /**
     * Requires an input view from createInputView. A negative inputType or imeOption leaves the
     * current value, and the field is forced to one line. An inputType given here replaces the
     * password type set by createInputView.
     */
    public InputAlertDialog setInputOptions(int inputType, final int imeOption, KeyListener keyListener) {
        inputEditText = ObjectUtil.checkNotNull(inputEditText, "Please call setInputEditText method to set input view, or call setNegativeButton(), setPositiveButton(), setNeutralButton() to set button");
        if (imeOption >= 0) {
            inputEditText.setImeOptions(imeOption);
        }
        if (inputType >= 0) {
            inputEditText.setInputType(inputType);
        }
        if (keyListener != null) {
            inputEditText.setKeyListener(keyListener);
        }
        inputEditText.setSingleLine(true);
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The bound button is clicked only when the action matches imeOption and the field
                // has text. Before show() sets inputButtonRef, the action is not handled and false
                // is returned.
                if (actionId == imeOption) {
                    if (inputButtonRef != null && inputButtonRef.get() != null &&
                            !TextUtils.isEmpty(inputEditText.getEditableText())) {
                        return inputButtonRef.get().performClick();
                    }
                }
                return false;
            }
        });

        return this;
    }

    /**
     * Records whichButton as the bound button and registers listener as that button's click
     * listener, with defaultInput as the button label. The listener first receives the layout and
     * the field. An id outside the three buttons sets no button, but it still counts as a choice,
     * so show() adds no default button.
     */
    public InputAlertDialog setInput(CharSequence defaultInput, InputClickListener listener, int whichButton) {
        inputEditText = ObjectUtil.checkNotNull(inputEditText, "Please call setInputEditText method to set input view, or call setNegativeButton(), setPositiveButton(), setNeutralButton() to set button");
        if (listener != null) {
            listener.setInput(inputLayout, inputEditText);
        }
        this.pendingButtonId = whichButton;
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                setPositiveButton(defaultInput, listener);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                setNegativeButton(defaultInput, listener);
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                setNeutralButton2(defaultInput, listener);
                break;
            default:
                break;
        }

        return this;
    }

    public InputAlertDialog setInputWithHint(CharSequence defaultInput, CharSequence hint) {
        return setInputView(defaultInput, hint, false, false);
    }

    /**
     * Returns the dialog without the styling, input binding and key handling that show() applies.
     */
    @Override
    @Deprecated
    public AlertDialog create() {
        return super.create();
    }

    /**
     * Installs the inflated input as the dialog's content view; call this before the other input
     * setters.
     */
    public InputAlertDialog setInputView(CharSequence defaultInput, CharSequence hint, boolean password, boolean singleLine) {
        View view = createInputView(defaultInput, hint, password, singleLine);
        return (InputAlertDialog) super.setView(view);
    }

    public InputAlertDialog setSingleLineInput(CharSequence defaultInput, boolean singleLine) {
        return setInputView(defaultInput, null, false, singleLine);
    }

    /**
     * Overrides the line mode chosen in createInputView.
     */
    public InputAlertDialog setSingleLine(boolean singleLine) {
        inputEditText = ObjectUtil.checkNotNull(inputEditText, "Please call setInputEditText method to set input view, or call setNegativeButton(), setPositiveButton(), setNeutralButton() to set button");
        inputEditText.setSingleLine(singleLine);
        return this;
    }

    /**
     * A null or empty array keeps the current filters, including the 255 character cap.
     */
    public InputAlertDialog setInputFilters(InputFilter[] inputFilters) {
        inputEditText = ObjectUtil.checkNotNull(inputEditText, "Please call setInputEditText method to set input view, or call setNegativeButton(), setPositiveButton(), setNeutralButton() to set button");
        if (inputFilters != null && inputFilters.length > 0) {
            inputEditText.setFilters(inputFilters);
        }
        return this;
    }

    public InputAlertDialog setTitleRes(int resId) {
        return (InputAlertDialog) super.setTitle(resId);
    }

    @Override
    public InputAlertDialog setTitle(CharSequence title) {
        return (InputAlertDialog) super.setTitle(title);
    }

    @Override
    public InputAlertDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        buttonListeners.put(DialogInterface.BUTTON_NEGATIVE, listener);
        return (InputAlertDialog) super.setNegativeButton(textId, listener);
    }

    @Override
    public InputAlertDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        buttonListeners.put(DialogInterface.BUTTON_NEGATIVE, listener);
        return (InputAlertDialog) super.setNegativeButton(text, listener);
    }

    /**
     * Records the listener for bindButtonClicks as well as passing it to the base builder.
     */
    public InputAlertDialog setNeutralButton3(int textId, DialogInterface.OnClickListener listener) {
        this.buttonListeners.put(DialogInterface.BUTTON_NEUTRAL, listener);
        return (InputAlertDialog) super.setNeutralButton(textId, listener);
    }

    public InputAlertDialog setNeutralButton2(CharSequence text, DialogInterface.OnClickListener listener) {
        this.buttonListeners.put(DialogInterface.BUTTON_NEUTRAL, listener);
        return (InputAlertDialog) super.setNeutralButton(text, listener);
    }

    // The back key listener shares the button listener array, keyed by the back key code
    public InputAlertDialog setOnBackKeyListener(DialogInterface.OnClickListener listener) {
        this.buttonListeners.put(KeyEvent.KEYCODE_BACK, listener);
        return this;
    }

    public InputAlertDialog setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    @Override
    public InputAlertDialog setOnKeyListener(DialogInterface.OnKeyListener listener) {
        return (InputAlertDialog) super.setOnKeyListener(listener);
    }

    /**
     * Stored here and attached to the created dialog in show(), before it is displayed.
     */
    public InputAlertDialog setOnShowListener(DialogInterface.OnShowListener listener) {
        this.showListener = listener;
        return this;
    }

    /**
     * Records the listener for bindButtonClicks as well as passing it to the base builder.
     */
    public InputAlertDialog setPositiveButton2(int textId, DialogInterface.OnClickListener listener) {
        this.buttonListeners.put(DialogInterface.BUTTON_POSITIVE, listener);
        return (InputAlertDialog) super.setPositiveButton(textId, listener);
    }

    @Override
    public InputAlertDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.buttonListeners.put(DialogInterface.BUTTON_POSITIVE, listener);
        return (InputAlertDialog) super.setPositiveButton(text, listener);
    }

    @Override
    public InputAlertDialog setSingleChoiceItems(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
        return (InputAlertDialog) super.setSingleChoiceItems(adapter, checkedItem, listener);
    }

    /**
     * The value is used directly as a color on parentPanel, not resolved as a resource.
     */
    public InputAlertDialog setBackgroundColor(int colorId) {
        this.backgroundColor = colorId;
        return this;
    }

    /**
     * The value is used directly as a color, not resolved as a resource.
     */
    public InputAlertDialog setMessageColor(int colorId) {
        this.messageColor = colorId;
        return this;
    }

    public InputAlertDialog setMessageRes(int resId) {
        return (InputAlertDialog) super.setMessage(resId);
    }

    @Override
    public InputAlertDialog setMessage(CharSequence text) {
        return (InputAlertDialog) super.setMessage(text);
    }

    /**
     * Passes the layout resource to setView, so it becomes the content view, not the title.
     */
    @Deprecated
    public InputAlertDialog setCustomTitleRes(int resId) {
        return (InputAlertDialog) super.setView(resId);
    }

    @Deprecated
    public InputAlertDialog setCustomView(View view) {
        return (InputAlertDialog) super.setView(view);
    }

    @Override
    public AlertDialog show() {
        // An input view with no bound button and no positive button gets a positive button with the
        // platform OK label and an empty handler, so the input still has a button to follow it.
        if (inputEditText != null && pendingButtonId == Integer.MIN_VALUE
                && buttonListeners.indexOfKey(DialogInterface.BUTTON_POSITIVE) < 0) {
            setInput(ContextHolder.getContext().getResources().getString(android.R.string.ok), new InputClickListener() {
                @Override
                public void onInput(DialogInterface dialogInterface, int which, TextInputLayout textInputLayout, CharSequence text) {
                }
            }, DialogInterface.BUTTON_POSITIVE);
        }
        // The buttons and panels exist only after show(), so all styling and binding below must
        // follow it.
        AlertDialog editText = super.create();
        // Set before show() so the listener fires for this showing.
        editText.setOnShowListener(showListener);
        editText.show();
        styleButtons(editText);
        if (inputEditText != null) {
            bindInputToButtons(editText, pendingButtonId);
        }
        if (!useNativeButtonClick) {
            bindButtonClicks(editText);
        }
        // The back key handling takes effect only if a listener was recorded before show().
        if (buttonListeners.get(KeyEvent.KEYCODE_BACK) != null) {
            setBackKeyListener(editText, buttonListeners.get(KeyEvent.KEYCODE_BACK));
        }
        // Emptied after binding; the installed click and key handlers keep their own references to
        // the listeners.
        buttonListeners.clear();
        // Padding and colors come after the input binding, and both read the input field and the
        // shown panels.
        adjustPanelPadding(editText);
        applyColors(editText);
        if (fullScreen) {
            PdfUtils.hideSystemUi(editText.getWindow());
        }
        return editText;
    }

    /**
     * Non-static inner class, so a subclass must bind an InputAlertDialog instance in its super
     * call. The two empty methods leave only afterTextChanged to implement.
     */
    abstract class EmptyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }
}
