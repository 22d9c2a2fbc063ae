/*
 * Title bar view that inflates a fixed base layout into itself and caches the child views it later
 * reads or restyles. A custom layout named by the customLayout XML attribute can be added to its
 * AbsTitleBar. Getters hand those views to callers, and setters change title text, colors, icons
 * and button visibility. setDirty swaps between a normal title row and an OK/Cancel row, and both
 * the back button and the Cancel button send clicks to one replaceable back action.
 */
package cn.norvavio.kspaybase.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.kspaybase.R;
import cn.norvavio.pdf.share.util.ActivityUtils;
import ui.statusbar.MiuiStatusBarHelper;

public class ViewTitleBar extends BusinessBaseTitle {
    private View backBtn;
    private Context context;
    private ImageView backIcon, settingBtn, scanBtn,
            moreBtn, otherImageView, toggleIcon, searchBtn,shareIcon,
            courseBtn, vipBtn;

    private AbsTitleBar absTitleBar;
    private TextView secondText;
    private TextView cancelButton;
    private TextView titleText;
    private TextView okButton;
    private ThemeTitleLinearLayout titleBarLayout;
    private LayoutInflater inflater;
    private int backgroundColorResource;
    /**
     * Guard shared by setColorStyle and both setTitleText overloads; while false, those calls
     * change nothing.
     */
    private boolean titleTextEnabled = true;
    private View normalModeTitle, publicOkCancelTitle;
    private boolean dirtyFlag = false;
    private boolean tintEnabled = false;

    public interface ThemeIconIds {

    }

    /**
     * Action run on back or Cancel clicks; while null, those clicks have no effect here.
     */
    private Runnable customBackOpt;
    /**
     * Default search action; setSearchBtnClickListener replaces it, and it is read only when the
     * search button is clicked.
     */
    private OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    private OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (customBackOpt != null) {
                customBackOpt.run();
            }
        }
    };

    /**
     * Public id so callers can find the back button in the inflated layout.
     */
    public static final int backButtonId = R.id.titlebar_backbtn;

    public ViewTitleBar(Context context) {
        super(context);
        init(null);
    }

    public ViewTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ViewTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void setupViews() {
    }

    /**
     * Every constructor ends here. The base layout must be attached before any findViewById call
     * below, and the custom layout is inserted only after absTitleBar is looked up, because it is
     * added through that view.
     */
    private void init(AttributeSet attrs) {
        context = getContext();
        inflater = LayoutInflater.from(context);
        int baseLayoutId = R.layout.kspay_phone_base_titlebar;
        inflater.inflate(baseLayoutId, this, true);
        this.absTitleBar = (AbsTitleBar) findViewById(R.id.abs_title_bar);
        setupViews();
        initTheme();
        // An id of 0, the default when the attribute is absent, skips custom inflation; the
        // TypedArray is recycled once the id is read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KspayViewTitleBar);
        int customLayoutResId = a.getResourceId(
                R.styleable.KspayViewTitleBar_customLayout, 0);
        if (customLayoutResId > 0) {
            inflateCustomLayout(customLayoutResId);
        }
        a.recycle();
        normalModeTitle = findViewById(R.id.normal_mode_title);
        publicOkCancelTitle = findViewById(R.id.public_ok_cancle_title);
        // Starts in normal mode; setDirty(true) switches to the OK/Cancel row.
        normalModeTitle.setVisibility(VISIBLE);
        publicOkCancelTitle.setVisibility(GONE);
        titleText = (TextView) findViewById(R.id.titlebar_text);

        backBtn = findViewById(R.id.titlebar_backbtn);
        backBtn.setOnClickListener(backClickListener);
        titleBarLayout = (ThemeTitleLinearLayout) findViewById(R.id.phone_titlebar);

        backIcon = (ImageView) findViewById(R.id.titlebar_back_icon);
        secondText = (TextView) findViewById(R.id.titlebar_second_text);
        toggleIcon = (ImageView) findViewById(R.id.titlebar_toggle_icon);

        okButton = (TextView) findViewById(R.id.title_bar_ok);
        cancelButton = (TextView) findViewById(R.id.title_bar_cancel);
        // Cancel shares the back listener, so it also runs customBackOpt.
        setCancelButtonClickListener(backClickListener);
    }

    @Override
    public void onActivityDestroy() {
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void setColorStyle(int bgResId, int imgResId, int txtColorResId) {
        if (titleTextEnabled) {
            titleBarLayout.setImageDrawable(new ColorDrawable(bgResId));
            backIcon.setImageResource(imgResId);
            titleText.setTextColor(txtColorResId);
        }
    }

    @Override
    public void onActivityResume() {

    }

    public View getAbsTitleBar() {
        return this.absTitleBar;
    }

    public ViewGroup getActionIconContainer() {
        return this.absTitleBar.getActionIconContainer();
    }

    @Override
    public View getBackBtn() {
        return this.backBtn;
    }

    public int getBackgroundColorResource() {
        return this.backgroundColorResource;
    }

    public ImageView getCourseBtn() {
        return this.courseBtn;
    }

    @Override
    public ImageView getIcon() {
        return this.backIcon;
    }

    @Override
    public ThemeTitleLinearLayout getLayout() {
        return this.titleBarLayout;
    }

    public ImageView getMoreBtn() {
        return this.moreBtn;
    }

    @Override
    public View getOKButton() {
        return this.okButton;
    }

    public ImageView getScanBtn() {
        return this.scanBtn;
    }

    @Override
    public ImageView getSearchBtn() {
        return this.searchBtn;
    }

    @Override
    public TextView getSecondText() {
        return this.secondText;
    }

    @Override
    public TextView getTitle() {
        return this.titleText;
    }

    public ImageView getToggleIcon() {
        return this.toggleIcon;
    }

    public ImageView getVipBtn() {
        return this.vipBtn;
    }

    /**
     * Adds the layout to the AbsTitleBar instead of to this view, and can also be called after
     * construction.
     */
    public void inflateCustomLayout(int resId) {
        this.absTitleBar.addCustomLayout(resId);
    }

    protected void initTheme() {
        ActivityUtils.isRestrictedMode(getContext());
    }

    public void setActionIconContainerVisible(boolean paramBoolean) {
        this.absTitleBar.setActionIconContainerVisible(paramBoolean);
    }

    @Override
    public void setBackBg(int resId) {
        this.backIcon.setImageResource(resId);
    }

    public void setCancelButtonClickListener(OnClickListener listener) {
        this.cancelButton.setOnClickListener(listener);
    }

    /**
     * Replaces any earlier action; passing null makes back and Cancel clicks do nothing in this
     * class.
     */
    @Override
    public void setCustomBackOpt(Runnable run) {
        this.customBackOpt = run;
    }

    public void setCustomLayoutVisibility(int visibility) {
        this.absTitleBar.setCustomLayoutVisibility(visibility);
    }

    /**
     * true shows the OK/Cancel row and hides the normal title, and false restores the normal
     * title; the two rows are always left in opposite states.
     */
    public void setDirty(boolean mode) {
        this.normalModeTitle.setVisibility(mode ? View.GONE : View.VISIBLE);
        this.publicOkCancelTitle.setVisibility(mode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setGrayStyle(Window window) {
        this.setStyle(1);
        MiuiStatusBarHelper.attachTitleBarKeeper(this.getLayout());
        MiuiStatusBarHelper.setLightStatusBar(window, true);
        MiuiStatusBarHelper.setStatusBarDarkMode(window, true);
    }

    @Override
    public void setIsNeedMoreBtn(boolean isNeed) {
        if (isNeed) {
            moreBtn.setVisibility(View.VISIBLE);
        } else {
            moreBtn.setVisibility(View.GONE);
        }
    }

    @Override
    @Deprecated
    public void setIsNeedMultiDoc(boolean paramBoolean) {

    }

    @Override
    public void setIsNeedMultiDocBtn(boolean paramBoolean) {
        this.setMultiDocumentLayoutVisibility(paramBoolean);
        setIsNeedMultiDoc(paramBoolean);
    }

    @Override
    public void setIsNeedMultiFileSelectDoc(boolean isNeedMultiFileSelectDoc) {

    }

    @Override
    public void setIsNeedSearchBtn(boolean isNeedSearch) {
        if (isNeedSearch) {
            searchBtn.setVisibility(View.VISIBLE);
            searchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchClickListener != null) {
                        searchClickListener.onClick(v);
                    }
                }
            });
        } else {
            searchBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void setIsNeedSettingBtn(boolean isNeed) {
        if (isNeed) {
            settingBtn.setVisibility(View.VISIBLE);
        } else {
            settingBtn.setVisibility(View.GONE);
        }
    }

    public void setIsNeedVipBtn(boolean isNeed) {
        if (isNeed) {
            vipBtn.setVisibility(View.VISIBLE);
        } else {
            vipBtn.setVisibility(View.GONE);
        }
    }

    @Override
    @Deprecated
    public void setMultiDocumentLayoutVisibility(boolean isNeed) {

    }

    public void setNoThemeIconIds(ThemeIconIds ids) {
    }

    @Override
    public void setSearchBtnBg(int resId) {
        this.searchBtn.setImageResource(resId);
    }

    @Override
    public void setSearchBtnClickListener(OnClickListener listener) {
        this.searchClickListener = listener;
    }

    @Override
    public void setSecondText(int resId) {
        secondText.setText(resId);
    }

    @Override
    public void setSettingClickListener(OnClickListener listener) {
        this.settingBtn.setOnClickListener(listener);
    }

    @Override
    public void setStyle(int paramInt) {

    }

    @Override
    public void setTitleText(String text) {
        if (titleTextEnabled) {
            this.titleText.setText(text);
        }
    }

    @Override
    public void setTitleText(int titleTextId) {
        if (titleTextEnabled) {
            this.titleText.setText(titleTextId);
        }
    }

    @Override
    public ImageView getOtherImageView() {
        return otherImageView;
    }

    @Override
    public ImageView getShareImageView() {
        return shareIcon;
    }
}
