/*
 * Activity base that replaces the plain content view with a fixed layout of title container,
 * shadow and content frame. It puts the subclass's content page inside the content frame and the
 * page's title in the title bar. The bar's back action finishes the activity, and pause, resume
 * and destroy are forwarded to the bar. After setup, an optional TitleBarStyle parcelable from the
 * launching intent can hide the bar, recolor it, toggle its shadow and title, or let the content
 * extend under it.
 */
package cn.norvavio.kspaybase.common;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.norvavio.pdf.share.util.RomCompat;
import ui.statusbar.MiuiStatusBarHelper;

import cn.norvavio.kspaybase.R;

public abstract class BaseTitleActivity extends BaseActivity {
    protected RelativeLayout rootLayout;
    protected FrameLayout titleContainer = null;
    protected FrameLayout contentContainer = null;
    protected BusinessBaseTitle titleBar = null;
    protected View titleShadow;
    protected boolean useDefaultBackground = true;
    protected boolean adjustStatusBar = true;

    @Override
    protected void setupContentView() {
        // Inflated with a null parent, so layout attributes on the root are ignored;
        // setContentView then gives the root full-window parameters.
        rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.kspay_phone_title_view_layout, null);
        if (useDefaultBackground) {
            rootLayout.setBackgroundResource(R.color.backgroundColor);
        }
        setContentView(rootLayout);

        // These lookups depend on setContentView having already run; before that, findViewById
        // finds nothing.
        titleContainer = (FrameLayout) findViewById(R.id.view_title_lay);
        titleShadow = findViewById(R.id.id_phone_home_top_shadow);
        contentContainer = (FrameLayout) findViewById(R.id.content_lay);
        titleBar = (BusinessBaseTitle) findViewById(R.id.titlebar);
        titleBar.setBackBg(getBackIconRes());
        if (adjustStatusBar) {
            // Subclasses can clear adjustStatusBar before setup to skip both the style change and
            // the status bar mode change.
            titleBar.setStyle(RomCompat.isImmersiveSupported() ? 6 : 5);
            MiuiStatusBarHelper.setStatusBarDarkMode(getWindow(), this.isAnimationEnabled());
        }
        contentPage = createContentPage();
        if (contentPage != null) {
            contentContainer.addView(contentPage.createView());
            // The title comes from the content page and is left unset when createContentPage
            // returns null.
            getTitleBar().setTitleText(contentPage.getTitle());
        }
        getTitleBar().setIsNeedMultiDoc(false);
        // Passes the current value of backAction, so a subclass must replace that field before
        // this point for its own action to be used.
        getTitleBar().setCustomBackOpt(backAction);

        if (titleBar != null && !hasNoTitleBar()) {
            MiuiStatusBarHelper.attachTitleBarKeeper(titleBar.getLayout());
        }

        this.applyIntentTitleStyle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (titleBar != null) {
            titleBar.onActivityDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (titleBar != null) {
            titleBar.onActivityPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (titleBar != null) {
            titleBar.onActivityResume();
        }
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public BusinessBaseTitle getTitleBar() {
        return titleBar;
    }

    protected int getBackIconRes() {
        return R.drawable.kspay_pub_nav_back;
    }

    /**
     * 设置titlebar阴影是否显示
     * @param visibility
     */
    public void setTitleShadowVisibility(int visibility) {
        if (titleShadow != null) {
            titleShadow.setVisibility(visibility);
        }
    }

    public void applyTitleBarStyle(int color, boolean isMainStyle, boolean isTitleShow) {
        // Does nothing unless RomCompat.isImmersiveSupported() returns true. The main style sets
        // the background color, back icon and text color; any other style only replaces the
        // layout's image with a flat color drawable.
        if (RomCompat.isImmersiveSupported()) {
            if (isMainStyle) {
                int textColor = getResources().getColor(R.color.v10_phone_public_titlebar_text_color);
                int backIcon = R.drawable.kspay_phone_public_back_black_icon;
                titleBar.setColorStyle(color, backIcon, textColor);
                MiuiStatusBarHelper.setStatusBarDarkMode(getWindow(), this.isAnimationEnabled());
            } else {
                titleBar.getLayout().setImageDrawable(new ColorDrawable(color));
            }
            titleBar.getTitle().setVisibility(isTitleShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * intent对标题栏的配置
     */
    public final void applyIntentTitleStyle() {
        try {
            Intent intent = super.getIntent();
            // A missing extra yields null, and applyTitleStyle returns at once; any failure while
            // reading or applying it is swallowed, which leaves the default bar.
            TitleBarStyle customStyle = intent.getParcelableExtra("extra_titlebar_style");
            this.applyTitleStyle(customStyle);
        } catch (Throwable e) {
        }
    }

    /**
     * 自定义标题栏样式
     * @param style 标题栏样式对象
     */
    public void applyTitleStyle(TitleBarStyle style) {
        if (style == null) {
            return;
        }

        // Hiding acts only while the title container is still visible, so repeated calls do not
        // pad again. When the extra flag is supported, the root is padded by the status bar height
        // so that content stays below the status bar.
        if (style.hideBar) {
            if (titleContainer != null && titleContainer.getVisibility() == View.VISIBLE) {
                titleContainer.setVisibility(View.GONE);
                this.setTitleShadowVisibility(View.GONE);
                if (MiuiStatusBarHelper.isExtraFlagSupported()) {
                    MiuiStatusBarHelper.setStatusBarDarkMode(getWindow(), true);
                    int height = MiuiStatusBarHelper.getStatusBarHeight(this);
                    rootLayout.setPadding(0, height, 0, 0);
                } else {
                    rootLayout.setPadding(0, 0, 0, 0);
                }
            }
            return;
        }

        // 配置阴影和标题栏样式
        this.setTitleShadowVisibility(style.shadowVisible ? View.VISIBLE : View.GONE);
        this.applyTitleBarStyle(style.color, style.colorStyle, style.titleVisible);
        // 设置内容区域覆盖标题栏
        if (style.overlayTitle && RomCompat.isImmersiveSupported()) {
            View contentLayout = findViewById(R.id.content_lay);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            // Anchor 0 clears the rule that placed the content below the title, so the content
            // starts at the top; bringing the title and shadow to the front keeps them drawn over
            // it.
            params.addRule(RelativeLayout.BELOW, 0);
            findViewById(R.id.view_title_lay).bringToFront();
            findViewById(R.id.id_phone_home_top_shadow).bringToFront();
            contentLayout.requestLayout();
        }
    }

    /**
     * 标题栏后退事件响应回调
     */
    protected Runnable backAction = new Runnable() {
        @Override
        public void run() {
            // BaseActivity.finish first moves the task to the back if the intent flag is set.
            BaseTitleActivity.this.finish();
        }
    };

}
