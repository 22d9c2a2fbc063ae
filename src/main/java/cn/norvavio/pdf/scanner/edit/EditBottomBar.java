/*
 * Bottom toolbar of the scan edit screen, with six buttons: filters, retake, all, rotate, add and
 * adjust. Filters and add open and close sliding panels that the host screen supplies later.
 * Retake, all, rotate and adjust only reset the colours and forward the click through
 * `EditBarCallback`. The `clickEnabled` flag is shared by `setEnabled` and the panel animations
 * and gates every click, so taps are ignored while a panel is moving or the bar is disabled.
 * `setFilterSelectView` and `setFilterAddView` must be called before the filters or add button is
 * tapped, because `onClick` uses those panels without a null check.
 */
package cn.norvavio.pdf.scanner.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import cn.norvavio.pdf.scanner.R;
import cn.norvavio.pdf.scanner.view.FilterAddView;
import cn.norvavio.pdf.scanner.view.FilterSelectView;

import scanner.model.FilterType;

public class EditBottomBar extends LinearLayout implements View.OnClickListener {
    private View filtersButton;
    private View retakeButton;
    private View allButton;
    private View rotateButton;
    private View addButton;
    private View adjustButton;
    private ImageView filterIcon;
    private TextView filterText;
    private ImageView rotateIcon;
    private TextView rotateText;
    private ImageView addIcon;
    private TextView addText;
    private ImageView adjustIcon;
    private TextView adjustText;
    private ImageView retakeIcon;
    private TextView retakeText;
    private ImageView allIcon;
    private TextView allText;

    private EditBarCallback editBarCallback;
    private FilterAddView filterAddView;
    private FilterSelectView filterSelectView;
    /**
     * Starts false and is also set false by `initViews`, so clicks do nothing until
     * `setEnabled(true)` is called; each panel animation also sets it false while running and true
     * when it ends.
     */
    private boolean clickEnabled = false;
    private final int animDuration = 250;

    /**
     * ARGB colours: opaque white for an active icon, alpha 0xcc (about 80%) for labels at rest,
     * alpha 0x3d (about 24%) for disabled items.
     */
    int selectedColor = Color.parseColor("#ffffffff");
    int dimmedColor = Color.parseColor("#ccffffff");
    int disabledColor = Color.parseColor("#3dffffff");

    /**
     * Click listener for the bottom buttons
     */
    public interface EditBarCallback {
        void onRetakeClick();

        void onAdjustClick();

        void onRotateClick();

        void onAddClick();

        void onAllClick();
    }

    /**
     * Starts closing the add panel if it is visible, but reports false in every case, unlike
     * `hideFilterSelect`.
     */
    private boolean hideFilterAdd() {
        if (filterAddView != null) {
            animateOut(filterAddView);
        }
        return false;
    }

    private boolean hideFilterSelect() {
        if (filterSelectView != null) {
            return animateOut(filterSelectView);
        }
        return false;
    }

    /**
     * Returns false without animating when the panel is already hidden, and true once the close
     * animation starts.
     */
    private boolean animateOut(final View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Animate panel closing
        ObjectAnimator slideOut = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.ALPHA, 1, 0),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, EditBottomBar.this.getHeight()));
        // The panel fades out and slides down by the bar's own height over 250 ms; for example,
        // with a 150 px bar it moves from 0 to 150 px. It becomes GONE only when the animation
        // ends.
        slideOut.setDuration(animDuration);
        slideOut.setInterpolator(new DecelerateInterpolator());
        slideOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                clickEnabled = false;
                // Keeps the panel visible while it animates, and blocks clicks so that a second
                // tap cannot start a competing animation.
                view.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(GONE);
                clickEnabled = true;
            }
        });
        slideOut.start();
        return true;
    }

    public EditBottomBar(Context context) {
        super(context);
        initViews();
    }

    public EditBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EditBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setBackgroundResource(R.color.black);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The layout has to be inflated before the `findViewById` calls below, because every
        // button and label lives inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_edit_bottom_bar, this);
        filtersButton = findViewById(R.id.filters);
        retakeButton = findViewById(R.id.retake);
        allButton = findViewById(R.id.all);
        rotateButton = findViewById(R.id.rotate);
        addButton = findViewById(R.id.add);
        adjustButton = findViewById(R.id.adjust);
        filterIcon = (ImageView) findViewById(R.id.filter_icon);
        filterText = (TextView) findViewById(R.id.filter_text);
        rotateIcon = (ImageView) findViewById(R.id.rotate_icon);
        rotateText = (TextView) findViewById(R.id.rotate_text);
        addIcon = (ImageView) findViewById(R.id.add_icon);
        addText = (TextView) findViewById(R.id.add_text);
        adjustIcon = (ImageView) findViewById(R.id.adjust_icon);
        adjustText = (TextView) findViewById(R.id.adjust_text);
        retakeIcon = (ImageView) findViewById(R.id.retake_icon);
        retakeText = (TextView) findViewById(R.id.retake_text);
        allIcon = (ImageView) findViewById(R.id.all_icon);
        allText = (TextView) findViewById(R.id.all_text);
        filtersButton.setOnClickListener(this);
        retakeButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        adjustButton.setOnClickListener(this);

        // Goes through the overridden `setEnabled`, so `clickEnabled` also starts false.
        setEnabled(false);
    }

    /**
     * Finds which button `view` is by comparing it with each stored button; a view that matches
     * none of them changes nothing.
     */
    private void setItemColors(View view, int icon, int text) {
        // set the state of the new view item
        if (filtersButton.equals(view)) {
            ImageViewCompat.setImageTintList(filterIcon,
                    ColorStateList.valueOf(icon));
            filterText.setTextColor(text);
        } else if (rotateButton.equals(view)) {
            ImageViewCompat.setImageTintList(rotateIcon,
                    ColorStateList.valueOf(icon));
            rotateText.setTextColor(text);
        } else if (retakeButton.equals(view)) {
            ImageViewCompat.setImageTintList(retakeIcon,
                    ColorStateList.valueOf(icon));
            retakeText.setTextColor(text);
        } else if (allButton.equals(view)) {
            ImageViewCompat.setImageTintList(allIcon,
                    ColorStateList.valueOf(icon));
            allText.setTextColor(text);
        } else if (addButton.equals(view)) {
            ImageViewCompat.setImageTintList(addIcon,
                    ColorStateList.valueOf(icon));
            addText.setTextColor(text);
        } else if (adjustButton.equals(view)) {
            ImageViewCompat.setImageTintList(adjustIcon,
                    ColorStateList.valueOf(icon));
            adjustText.setTextColor(text);
        }
    }


    /**
     * The resting look: every icon full white and every label at the dimmed 80% white.
     */
    private void resetColors() {
        // set all items back to the default colors
        ImageViewCompat.setImageTintList(filterIcon,
                ColorStateList.valueOf(selectedColor));
        filterText.setTextColor(dimmedColor);
        ImageViewCompat.setImageTintList(rotateIcon,
                ColorStateList.valueOf(selectedColor));
        rotateText.setTextColor(dimmedColor);
        ImageViewCompat.setImageTintList(retakeIcon,
                ColorStateList.valueOf(selectedColor));
        retakeText.setTextColor(dimmedColor);
        ImageViewCompat.setImageTintList(allIcon,
                ColorStateList.valueOf(selectedColor));
        allText.setTextColor(dimmedColor);
        ImageViewCompat.setImageTintList(addIcon,
                ColorStateList.valueOf(selectedColor));
        addText.setTextColor(dimmedColor);
        ImageViewCompat.setImageTintList(adjustIcon,
                ColorStateList.valueOf(selectedColor));
        adjustText.setTextColor(dimmedColor);
    }

    private void showFilterAdd() {
        if (filterAddView != null) {
            animateIn(filterAddView, null);
        }
    }

    private void showFilterSelect() {
        if (filterSelectView != null) {
            // The filter is applied only after the select panel has finished opening.
            animateIn(filterSelectView, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    filterSelectView.applyFilter();
                }
            });
        }
    }

    /**
     * Does nothing if the panel is already visible; otherwise it mirrors `animateOut`, sliding up
     * from the bar's height to 0 while fading in.
     */
    private void animateIn(final View view, final AnimatorListenerAdapter listener) {
        if (view.getVisibility() == VISIBLE) {
            return;
        }

        // Animate panel opening
        ObjectAnimator slideIn = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, EditBottomBar.this.getHeight(), 0));
        slideIn.setDuration(animDuration);
        slideIn.setInterpolator(new DecelerateInterpolator());
        slideIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                clickEnabled = false;
                // The panel has to be made VISIBLE at the start, or the slide would run on a view
                // that is not drawn.
                view.setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                clickEnabled = true;
                // The caller's listener runs after this class has re-enabled clicks, so its
                // callbacks see the bar as clickable.
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
        slideIn.start();
    }

    private void setDisabledColors() {
        // dim all items. The one we want will be highlighted next
        ImageViewCompat.setImageTintList(filterIcon,
                ColorStateList.valueOf(disabledColor));
        filterText.setTextColor(disabledColor);
        ImageViewCompat.setImageTintList(rotateIcon,
                ColorStateList.valueOf(disabledColor));
        rotateText.setTextColor(disabledColor);
        ImageViewCompat.setImageTintList(retakeIcon,
                ColorStateList.valueOf(disabledColor));
        retakeText.setTextColor(disabledColor);
        ImageViewCompat.setImageTintList(allIcon,
                ColorStateList.valueOf(disabledColor));
        allText.setTextColor(disabledColor);
        ImageViewCompat.setImageTintList(addIcon,
                ColorStateList.valueOf(disabledColor));
        addText.setTextColor(disabledColor);
        ImageViewCompat.setImageTintList(adjustIcon,
                ColorStateList.valueOf(disabledColor));
        adjustText.setTextColor(disabledColor);
    }

    public FilterType getCurrentFilterItem() {
        // Needs `setFilterSelectView` to have been called first; there is no null check here.
        return filterSelectView.getSelectedFilterItem();
    }

    /**
     * Resets the colours first, then closes whichever panel is open, checking the filter panel
     * before the add panel. It returns true only when the filter-select panel starts closing;
     * closing the add panel or having nothing open gives false.
     */
    public boolean dismissPanel() {
        resetColors();
        if ((filterSelectView != null) && (filterSelectView.getVisibility() == VISIBLE)) {
            return hideFilterSelect();
        } else if ((filterAddView != null) && (filterAddView.getVisibility() == VISIBLE)) {
            return hideFilterAdd();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Ignored until a callback is set and while `clickEnabled` is false, which includes the
        // time a panel is animating.
        if ((editBarCallback == null) || !clickEnabled) {
            return;
        }
        int id = view.getId();
        // The filters button only toggles its panel and never calls the callback.
        if (id == R.id.filters) {
            if (filterSelectView.getVisibility() != View.VISIBLE) {
                // dim the other buttons while the panel is shown
                setDisabledColors();
                // we're not showing the panel, show it
                setItemColors(filtersButton, selectedColor, dimmedColor);
                // Only one panel is open at a time: the other one is closed before this one opens.
                hideFilterAdd();
                showFilterSelect();

            } else {
                // hide and reset colours to default
                resetColors();
                hideFilterSelect();
            }
        } else if (id == R.id.retake) {
            resetColors();
            editBarCallback.onRetakeClick();
        } else if (id == R.id.all) {
            resetColors();
            editBarCallback.onAllClick();
        } else if (id == R.id.rotate) {
            resetColors();
            editBarCallback.onRotateClick();
        } else if (id == R.id.add) {
            if (filterAddView.getVisibility() != View.VISIBLE) {
                // dim the other buttons while the panel is shown
                setDisabledColors();
                // we're not showing the panel, show it
                setItemColors(addButton, selectedColor, dimmedColor);
                hideFilterSelect();
                showFilterAdd();

            } else {
                // hide and reset colours to default
                resetColors();
                hideFilterAdd();
            }
            // Unlike filters, the add button calls the callback on every tap, whether the tap
            // opens the panel or closes it.
            editBarCallback.onAddClick();
        } else if (id == R.id.adjust) {
            resetColors();
            editBarCallback.onAdjustClick();
        }
    }

    public boolean isFilterSelectActive() {
        return filterSelectView.isApplyAll();
    }

    public void clickFilters() {
        // Goes through `onClick`, so this is also dropped while clicks are disabled or no callback
        // has been set.
        filtersButton.performClick();
    }

    public void setBottomClickListener(boolean showNext) {
        // True greys out and disables all six buttons so they ignore touches; false restores the
        // resting colours and enables them again.
        if (showNext) {
            setDisabledColors();
            filtersButton.setEnabled(false);
            retakeButton.setEnabled(false);
            allButton.setEnabled(false);
            rotateButton.setEnabled(false);
            addButton.setEnabled(false);
            adjustButton.setEnabled(false);
        } else {
            resetColors();
            filtersButton.setEnabled(true);
            retakeButton.setEnabled(true);
            allButton.setEnabled(true);
            rotateButton.setEnabled(true);
            addButton.setEnabled(true);
            adjustButton.setEnabled(true);
        }
    }

    public void setEditBarClickListener(EditBarCallback listener) {
        editBarCallback = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Keeps the click gate in step with the view's enabled state.
        clickEnabled = enabled;
    }

    public void setFilterAddView(FilterAddView filterAddView) {
        this.filterAddView = filterAddView;
    }

    public void setFilterSelectView(FilterSelectView filterSelectView) {
        this.filterSelectView = filterSelectView;
    }

    public final void setSingleModel(boolean singlePick) {
        // Single-pick mode shows add and hides adjust; otherwise the opposite.
        addButton.setVisibility(singlePick ? VISIBLE : GONE);
        adjustButton.setVisibility(singlePick ? GONE : VISIBLE);
    }

    public final void resetAndHide() {
        resetColors();
        // Retake, rotate and all stay visible; only filters, add and adjust are hidden.
        filtersButton.setVisibility(GONE);
        addButton.setVisibility(GONE);
        adjustButton.setVisibility(GONE);
    }
}
