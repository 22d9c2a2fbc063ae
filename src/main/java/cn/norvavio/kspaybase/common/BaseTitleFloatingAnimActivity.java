/*
 * Title activity that starts with its title bar hidden and shows a loading view, with a title and
 * icon taken from the intent, that animates into the real bar. onCreateInner clears
 * adjustStatusBar and backEnabled before super.onCreateInner, then builds the loading view. The
 * view's listener restyles the bar and the status bar as the enter and exit animations progress.
 * Subclasses get setTitleFloating(false) at the start, and setTitleFloating(true) when enter
 * progress fires or setup fails.
 */
package cn.norvavio.kspaybase.common;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.norvavio.pdf.share.util.DisplayUtil;
import ui.statusbar.MiuiStatusBarHelper;

import cn.norvavio.kspaybase.R;

public abstract class BaseTitleFloatingAnimActivity extends BaseTitleActivity {
    @Override
    protected void onCreateInner(Bundle savedInstanceState) {
        // adjustStatusBar is read by BaseTitleActivity.setupContentView, so it is cleared before
        // the parent's creation code runs.
        this.adjustStatusBar = false;
        this.backEnabled = false;
        super.onCreateInner(savedInstanceState);
        this.startFloatingAnimation();
    }

    protected abstract void setTitleFloating(boolean isFloating);

    protected boolean isTitleOpaque() {
        return false;
    }

    protected void startFloatingAnimation() {
        FloatAnimLoadingView loadingView = null;
        try {
            String title = this.getIntent().getStringExtra("webview_title");
            String icon = this.getIntent().getStringExtra("webview_icon");

            this.setTitleFloating(false);
            titleShadow.setAlpha(0.0F);
            titleBar.setStyle(1);
            titleBar.setVisibility(View.INVISIBLE);
            loadingView = new FloatAnimLoadingView(this);
            RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 50dp margins on the left and right, converted to pixels for the screen density.
            lps.setMargins(DisplayUtil.dip2px(this, 50.0F), 0, DisplayUtil.dip2px(this, 50.0F), 0);
            loadingView.setLayoutParams(lps);
            // The content animation is anchored to the title text only while the title container
            // is not gone.
            if (titleContainer.getVisibility() != View.GONE) {
                loadingView.setContentAnimAnchor(titleBar.getTitle());
            }
            // A missing or empty title extra falls back to the loading string.
            loadingView.setContent(TextUtils.isEmpty(title) ? this.getResources().getString(R.string.public_loading) : title);
            // The icon extra is a drawable resource name in this package; an empty name, or an
            // unknown one for which getIdentifier returns 0, falls back to the default icon.
            int intIcon = TextUtils.isEmpty(icon) ? 0 : this.getResources().getIdentifier(icon.trim(), "drawable", this.getPackageName());
            loadingView.setIcon(intIcon == 0 ? R.drawable.kspay_webview_default : intIcon);
            this.getRootLayout().addView(loadingView);
            loadingView.setOnAnimListener(new FloatAnimLoadingView.AnimListener() {
                @Override
                public void onEnterProgress(float alphaValue) {
                    titleBar.getLayout().setBackgroundColor(titleBar.getResources().getColor(R.color.navBackgroundColor));
                    titleBar.getTitle().setAlpha(alphaValue);
                    titleBar.getTitle().setTextColor(BaseTitleFloatingAnimActivity.this.getResources().getColor(R.color.mainTextColor));
                    titleShadow.setAlpha(alphaValue);
                    if (!isTitleOpaque()) {
                        MiuiStatusBarHelper.setStatusBarDarkMode(getWindow(), MiuiStatusBarHelper.isExtraFlagSupported());
                    } else {
                        MiuiStatusBarHelper.setStatusBarDarkMode(getWindow(), true);
                    }
                    setTitleFloating(true);
                }

                @Override
                public void onExitProgress(float alphaValue) {
                    titleBar.setVisibility(View.VISIBLE);
                    // Example: alphaValue 0.5 gives (int)127.5 = 127, which is "7f". The nav color
                    // is formatted as eight hex digits and its first two (the alpha byte) are
                    // dropped, so the background becomes #7f followed by the original RGB. The
                    // code expects alphaValue in 0 to 1 so the alpha part stays two digits.
                    String colorPart = String.format("%02x", (int)(alphaValue * 255.0F));
                    String color = String.format("%08x", titleBar.getResources().getColor(R.color.navBackgroundColor)).substring(2);
                    titleBar.getLayout().setBackgroundColor(Color.parseColor("#" + colorPart + color));
                    titleBar.getTitle().setAlpha(0.0F);
                    titleBar.getTitle().setTextColor(BaseTitleFloatingAnimActivity.this.getResources().getColor(R.color.mainTextColor));
                    // A title with width 0 has not been laid out, so a layout is requested to give
                    // it a size before it fades in.
                    if (titleBar.getTitle().getWidth() == 0) {
                        titleBar.getTitle().requestLayout();
                    }
                    if (!isTitleOpaque()) {
                        MiuiStatusBarHelper.setStatusBarDarkMode(getWindow(), MiuiStatusBarHelper.isExtraFlagSupported());
                    } else {
                        MiuiStatusBarHelper.setStatusBarDarkMode(getWindow(), true);
                    }
                }
            });
        } catch (Exception e) {
            // Any setup exception falls back to a fully visible, opaque bar in style 1, and the
            // loading view, if it was created, is hidden.
            titleBar.setVisibility(View.VISIBLE);
            titleShadow.setAlpha(1.0F);
            titleBar.getLayout().setBackgroundColor(titleBar.getResources().getColor(R.color.navBackgroundColor));
            titleBar.getTitle().setAlpha(1.0F);
            titleBar.getTitle().setTextColor(this.getResources().getColor(R.color.mainTextColor));
            if (titleBar.getTitle().getWidth() == 0) {
                titleBar.getTitle().requestLayout();
            }
            titleBar.setStyle(1);
            this.setTitleFloating(true);
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        }
    }
}
