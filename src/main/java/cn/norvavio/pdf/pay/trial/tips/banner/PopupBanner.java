/*
 * Shows a tip banner either as a PopupWindow anchored to an Activity's decor view or, for
 * non-Activity contexts, as a Toast whose view is this layout. PopupBannerBuilder turns a numeric
 * style into defaults for the close button, label and auto-dismiss delay, and build2 pushes them
 * into a new banner through its setters. show() checks the global BannerSwitch, derives a vertical
 * offset from BannerLocation and the pad flag, then takes the toast path or the popup path.
 * Dismissal can come from the close or link views, a timer posted under autoDismissToken, outside
 * touches, or a global dismiss event registered at construction and removed on detach. The popup
 * path builds a fresh window each time it shows while hidden.
 */
package cn.norvavio.pdf.pay.trial.tips.banner;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.context.ContextHolder;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.share.util.DisplayUtil;

import com.tmall.wireless.tangram.util.KDrawableBuilder;

import app.comment.AppSupportChecker;
import app.events2.EventDispatcher;
import app.events2.EventType;
import app.events2.GlobalEventDispatcher;

import java.lang.reflect.Field;

import app.log.Logger;
import ui.popup.InterceptPopupWindow;
import util.thread.MainThreadPoster;
import app.tools.RecommendTips;

public class PopupBanner extends LinearLayout {
    /**
     * Null until the first popup show and never used in toast mode; createPopupWindow replaces it
     * whenever show() starts from a hidden state.
     */
    private PopupWindow popupWindow;
    private final ImageView iconView;
    private TextView linkTextView;
    private final ImageView iconRightView;
    private TextView labelView;
    private TextView textView;
    private ImageView closeView;
    private FrameLayout contentView;
    private View textContainer;
    /**
     * Read only when a popup window is created; build2 sets it false, so built banners get a
     * non-focusable window.
     */
    private boolean focusable = true;
    /**
     * Gates both setOutsideTouchable and the touch interceptor, so outside touches reach
     * touchOutsideListener only when true; it must be set before show() creates the window.
     */
    private boolean autoDismiss = true;
    private boolean multiLineAlignTop = false;
    protected boolean isToast;
    protected boolean pad = false;
    protected Activity activity;
    /**
     * Called through the window's own dismiss listener in popup mode, and directly from dismiss()
     * in toast mode.
     */
    protected PopupWindow.OnDismissListener dismissListener;
    /**
     * Milliseconds; any value of 0 or below disables the timer and makes the toast-mode isShowing
     * always false.
     */
    protected int autoDismissDelay = -1;
    /**
     * When true, showAtLocation starts the timer right after the popup appears; when false, the
     * timer waits for an outside touch.
     */
    protected boolean startTimerOnShow;
    protected TouchOutsideListener touchOutsideListener;
    /**
     * Wall-clock time of the last toast show, reset to 0 on toast dismiss; isShowing measures
     * autoDismissDelay against it.
     */
    protected volatile long lastShowTime = 0;
    protected BannerLocation bannerLocation;
    protected boolean closeAfterClickLink;
    protected String tipName;
    protected String parentTag;
    /**
     * Set when a popup is shown and cleared by trackDismiss, so it is nonzero only between a popup
     * show and the first dismiss path that clears it.
     */
    protected volatile long showStartTime = 0;
    /**
     * Identity token for posted timer callbacks, so they can be removed as a group without
     * touching other work on the shared main handler.
     */
    private final Object autoDismissToken = new Object();

    protected Toast toast;

    /**
     * Each constant gives a vertical offset in dp, converted to pixels with the application
     * context: Top is 117 on pad and 36 on phone, Bottom is 41 on pad and 64 on phone.
     */
    public enum BannerLocation {
        Top {
            @Override
            public int getPadMargin() {
                return DisplayUtil.dpToPxInt(ContextHolder.getContext(), 117);
            }

            @Override
            public int getPhoneMargin() {
                return DisplayUtil.dpToPxInt(ContextHolder.getContext(), 36);
            }
        }, Bottom {
            @Override
            public int getPadMargin() {
                return DisplayUtil.dpToPxInt(ContextHolder.getContext(), 41);
            }

            @Override
            public int getPhoneMargin() {
                return DisplayUtil.dpToPxInt(ContextHolder.getContext(), 64);
            }
        };

        public abstract int getPadMargin();

        public abstract int getPhoneMargin();
    }

    /**
     * Collects options and applies them to a new PopupBanner in build2; fields without a setter
     * here keep the defaults from the style switch or their initializers.
     */
    public static class PopupBannerBuilder{
        protected int iconResId = 0;
        protected int iconRightResId = 0;
        protected View.OnClickListener iconRightClickListener;
        protected int actionBackgroundResId = -1;
        protected String linkText;
        protected View.OnClickListener linkClickListener;
        protected PopupWindow.OnDismissListener dismissListener;
        protected int actionTextColor = -1;
        protected int actionTextSize = 0;
        protected String text;
        protected int textColor;
        protected float textAlpha;
        protected Drawable contentBackground;
        protected String tipName;
        protected boolean multiLineAlignTop = false;
        protected boolean rectCloseButton;
        protected int autoDismissDelay = -1;
        protected boolean touchOutsideDismiss;
        protected boolean compact;
        protected int style;
        protected boolean showLabel;
        protected int labelColor;
        protected int labelBackgroundColor;
        protected BannerLocation location = BannerLocation.Top;
        protected boolean closeAfterClickLink = false;
        protected View.OnClickListener closeClickListener;
        
        /**
         * Style 1001 and 1002 are non-compact with 3000 and 5000 ms delays. Styles 1003 to 1006
         * are compact; 1005 and 1006 also request the label. 1003 and 1005 start their timer on an
         * outside touch rather than on show, and 1004 never auto-dismisses. touchOutsideDismiss
         * stays false for 1001 and 1002.
         */
        public PopupBannerBuilder(int style) {
            this.style = style;
            switch (style) {
                case 1001:
                    showLabel = false;
                    compact = false;
                    autoDismissDelay = 3000;
                    break;
                case 1002:
                    showLabel = false;
                    compact = false;
                    autoDismissDelay = 5000;
                    break;
                case 1003:
                    showLabel = false;
                    touchOutsideDismiss = true;
                    compact = true;
                    autoDismissDelay = 5000;
                    break;
                case 1004:
                    showLabel = false;
                    touchOutsideDismiss = false;
                    compact = true;
                    autoDismissDelay = -1;
                    break;
                case 1005:
                    showLabel = true;
                    touchOutsideDismiss = true;
                    compact = true;
                    autoDismissDelay = 5000;
                    break;
                case 1006:
                    showLabel = true;
                    touchOutsideDismiss = false;
                    compact = true;
                    autoDismissDelay = 5000;
                    break;
                // Any other value is rewritten to 1001 with its defaults, so style never holds an
                // unknown code after construction.
                default:
                    // NOTICE 默认值
                    showLabel = false;
                    this.style = 1001;
                    compact = false;
                    autoDismissDelay = 3000;
                    break;
            }
        }

        public static PopupBannerBuilder create(int style) {
            return new PopupBannerBuilder(style);
        }

        public PopupBannerBuilder setIcon2(int iconResId){
            this.iconResId = iconResId;
            return this;
        }

        public PopupBannerBuilder setLinkText2(String text, View.OnClickListener clickListener){
            this.linkText = text;
            this.linkClickListener = clickListener;
            return this;
        }

        public PopupBannerBuilder setActionBackground2(int actionBackgroundResId){
            this.actionBackgroundResId = actionBackgroundResId;
            return this;
        }

        public PopupBannerBuilder setActionTextColor2(int actionTextColor){
            this.actionTextColor = actionTextColor;
            return this;
        }

        public PopupBannerBuilder setText2(String text){
            this.text = text;
            return this;
        }

        public PopupBannerBuilder setContentBackground2(Drawable contentBackground){
            this.contentBackground = contentBackground;
            return this;
        }

        public PopupBannerBuilder setMultiLineAlignTop2(boolean multiLineAlignTop){
            this.multiLineAlignTop = multiLineAlignTop;
            return this;
        }

        public PopupBannerBuilder setRectCloseButton(boolean rectClose){
            this.rectCloseButton = rectClose;
            return this;
        }

        public PopupBannerBuilder setTextColor2(int textColor){
            this.textColor = textColor;
            return this;
        }

        public PopupBannerBuilder setTextAlpha2(float alpha) {
            this.textAlpha = alpha;
            return this;
        }

        public PopupBannerBuilder setTipName2(String tipName) {
            this.tipName = tipName;
            return this;
        }

        /**
         * A null context falls back to the application context and, like any non-Activity context,
         * yields a toast banner; an Activity yields a popup banner. Each call creates a new banner
         * from the builder's current fields.
         */
        public PopupBanner build2(Context context){
            final boolean isAct = context instanceof Activity;
            boolean isToast;
            if(isAct) {
                isToast = false;
            } else {
                if (context == null) {
                    context = ContextHolder.getContext();
                }
                isToast = true;
            }
            PopupBanner banner = new PopupBanner(context);
            // 是否是toast的形式
            banner.setIsToast(isToast);
            // PopupBanner overrides setFocusable to only store the flag, so the popup window
            // created at show time will not take focus.
            banner.setFocusable(false);
            // label
            banner.setLabelStyle(showLabel, labelColor, labelBackgroundColor);

            // Non-compact styles (1001, 1002 and unknown codes) lose the close button, and the
            // link gets a 12dp end margin instead.
            if (!compact) { // 非精简模式
                banner.hideCloseButton();
                banner.adjustLinkMargin();
            }

            //判断link view的点击事件监听器是否需要设置
            if (linkText != null && linkClickListener != null) {
                // Reached only when both link text and listener are set; missing either one leaves
                // the link view GONE.
                banner.setLinkTextOnClickListener(linkClickListener);
                banner.setLinkText(linkText);
            } else {
                banner.hideLinkTextView();
            }

            //判断dismiss的监听器是否需要设置
            if (dismissListener != null) {
                banner.setOnDismissListener(dismissListener);
            }
            // The link handler reads this flag at click time, so setting it after the listener is
            // fine. In the next call, toast banners always pass false, so startTimerOnShow is set,
            // yet the toast path of show() never starts a timer and the delay only bounds
            // isShowing.
            banner.setIsCloseAfterClickLink(closeAfterClickLink);
            // NOTICE 3. touch outside
            banner.setAutoDismissDelay(autoDismissDelay, touchOutsideDismiss && !isToast);
            // NOTICE 4. text
            banner.setText(text);
            // A value of 0 means unset, so color 0 can't be applied this way; likewise textAlpha
            // must be above 0 to replace the view's alpha.
            if (textColor != 0) {
                banner.setTextColor(textColor);
            }
            if (textAlpha > 0) {
                banner.setTextAlpha(textAlpha);
            }
            if (contentBackground != null) {
                banner.setContentBackground(contentBackground);
            }
            // NOTICE 5. icons
            banner.setIcon(iconResId);
            // As with setIcon, a resource id of 0 (the default) is skipped and the view keeps its
            // inflated state.
            banner.setIconRight(iconRightResId);
            if(iconRightClickListener != null) {
                banner.setIconRightOnClickListener(iconRightClickListener);
            }

            // action(link text)
            if(actionBackgroundResId < 0) {
                // A negative id means unset; the default ripple is written back into the builder
                // field, so later build2 calls reuse it.
                actionBackgroundResId = R.drawable.phone_public_pop_banner_action_ripple_blue;
            }
            banner.setActionBackground(actionBackgroundResId);
            // actionTextColor defaults to -1, which as an ARGB int is 0xFFFFFFFF, opaque white,
            // and it is always applied; the default actionTextSize of 0 is ignored by
            // setActionTextSize.
            banner.setActionTextColor(actionTextColor);
            banner.setActionTextSize(actionTextSize);

            banner.setMultiLineAlignTop(multiLineAlignTop);
            // close button
            banner.setRectCloseBtn(rectCloseButton);

            // location defaults to Top; show() dereferences bannerLocation, so a banner built here
            // always has one.
            banner.setBannerLocation(location);

            banner.setTipName(tipName);

            if (closeClickListener != null) {
                // Replaces the default close handler; the replacement still tracks and dismisses
                // before calling this listener.
                banner.setCloseButtonClickListener(closeClickListener);
            }
            return banner;
        }
        
    }

    public PopupBanner(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout into this view and looks up each child by id before wiring the default
     * close action. The dismiss-event listener is registered on every construction.
     */
    public PopupBanner(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // When set, the popup wraps its content width, show() uses the pad margins, and the toast
        // is not forced to full width.
        if (AppSupportChecker.isAppSupported(context)) {
            pad = true;
        }
        // activity stays null for non-Activity contexts, in which case getParentView and
        // showAtLocation return without showing anything.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        inflateBannerLayout(context);
        labelView = (TextView) findViewById(R.id.label);
        iconView = (ImageView) findViewById(R.id.icon);
        linkTextView = (TextView) findViewById(R.id.link_text);
        textView = (TextView) findViewById(R.id.text);
        textContainer = findViewById(R.id.ll_text);
        iconRightView = (ImageView) findViewById(R.id.icon_right);
        closeView = (ImageView) findViewById(R.id.close);
        contentView = (FrameLayout) findViewById(R.id.popup_banner_content);
        // close view default
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                trackDismiss("close");
                dismiss();
            }
        });
        if (DisplayUtil.isRtlLayout()) {
            closeView.setRotation(270);
        }
        // eventListener is already assigned here because instance field initializers run before
        // the rest of the constructor body.
        registerDismissEvent();
    }

    public void inflateBannerLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.public_popup_banner, this, true);
    }


    /**
     * Reads a field declared directly on obj's runtime class, not an inherited one, after making
     * it accessible. Any failure, including a missing field, is rethrown unchanged through
     * sneakyThrow.
     */
    private static Object readPrivateField(Object obj, String fieldName) {
        try {
            Field declaredField = obj.getClass().getDeclaredField(fieldName);
            if (declaredField != null) {
                declaredField.setAccessible(true);
                return declaredField.get(obj);
            }
            return null;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as it is;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the listener added in the constructor, so global dismiss events no longer
        // reach this detached banner.
        GlobalEventDispatcher.getInstance().removeListener(EventType.comp_popup_banner_dismiss, eventListener);
    }

    /**
     * Exceptions from the link view are swallowed, leaving its previous background; the same
     * pattern holds for the text color below.
     */
    public void setActionBackground(int actionBackground) {
        try {
            linkTextView.setBackgroundResource(actionBackground);
        } catch (Exception e) {
        }
    }

    public void setActionTextColor(int actionTextColor) {
        try {
            linkTextView.setTextColor(actionTextColor);
        } catch (Exception e) {
        }
    }

    /**
     * Values of 0 or below are ignored; a positive size goes to TextView.setTextSize(float), which
     * uses scaled sp.
     */
    private void setActionTextSize(float actionTextSize) {
        if (actionTextSize <= 0) {
            return;
        }
        try {
            linkTextView.setTextSize(actionTextSize);
        } catch (Exception e) {
        }
    }

    /**
     * A resource id of 0 means no right icon; the view is only made visible when an id is given.
     */
    private void setIconRight(int resId) {
        if(resId == 0) {
            return;
        }
        if (iconRightView != null) {
            iconRightView.setVisibility(View.VISIBLE);
            iconRightView.setImageResource(resId);
        }
    }

    /**
     * Besides showing the icon, sets an 8dp left margin on the text container, assuming
     * RelativeLayout params. Any exception, such as a failed cast, is swallowed after the icon has
     * already been set.
     */
    public void setIcon(int resId) {
        if (resId == 0) {
            return;
        }
        try {
            if (iconView != null) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(resId);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textContainer.getLayoutParams();
            params.leftMargin = (int) DisplayUtil.dpToPx(activity, 8.0F);
            textContainer.setLayoutParams(params);
        } catch (Exception e) {
        }
    }

    @Deprecated
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /**
     * Whatever the flag's value, the link view's ALIGN_TOP rule is replaced with CENTER_VERTICAL;
     * the flag is kept so onConfigurationChanged can apply it again.
     */
    public void setMultiLineAlignTop(boolean multiLineAlignTop) {
        this.multiLineAlignTop = multiLineAlignTop;
        try {
            RelativeLayout.LayoutParams rule = (RelativeLayout.LayoutParams) linkTextView.getLayoutParams();
            rule.removeRule(RelativeLayout.ALIGN_TOP);
            rule.addRule(RelativeLayout.CENTER_VERTICAL);
            linkTextView.setLayoutParams(rule);
        } catch (Exception e) {
        }
    }

    /**
     * Only records the flag for createPopupWindow; the View's own focusable state is left
     * unchanged.
     */
    @Override
    @Deprecated
    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    /**
     * Replaces the default close handler; the banner is dismissed before the Runnable runs, and a
     * null Runnable is allowed.
     */
    public void setOnCloseClickListener(final Runnable clickListener) {
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                trackDismiss("close");
                dismiss();
                if (clickListener != null) {
                    clickListener.run();
                }
            }
        });
    }

    /**
     * Returning false leaves key-up events unhandled by this banner.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        setMultiLineAlignTop(this.multiLineAlignTop);
    }

    @Deprecated
    public void setConfigurationChangedListener(ConfigurationListener listener) {
    }

    /**
     * Applies the 12dp end margin both as the right margin and as the relative end margin, so it
     * holds in either layout direction.
     */
    public void adjustLinkMargin() {
        if(linkTextView != null) {
            int marginEnd = DisplayUtil.dpToPxInt(getContext(), 12);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linkTextView.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, marginEnd, params.bottomMargin);
            params.setMarginEnd(marginEnd);
            linkTextView.setLayoutParams(params);
        }
    }

    @Deprecated
    public void hideCloseButton() {
        if (closeView != null) {
            closeView.setVisibility(View.GONE);
        }
    }

    public void hideLinkTextView() {
        linkTextView.setVisibility(View.GONE);
    }

    /**
     * Only true changes anything: the close icon switches drawable and gets 6.67dp padding on
     * every side.
     */
    public void setRectCloseBtn(boolean rectClose) {
        if (rectClose) {
            closeView.setImageResource(R.drawable.pub_ns_tips_close);
            int padding = (int) DisplayUtil.dpToPx(activity, 6.67F);
            closeView.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * Multi-line is forced on each call, so long text wraps instead of being cut to one line.
     */
    public void setText(String text) {
        textView.setSingleLine(false);
        textView.setText(text);
    }

    public void setTextColor(int textcolor) {
        textView.setTextColor(textcolor);
    }

    public void setTextAlpha(float alpha) {
        textView.setAlpha(alpha);
    }

    public void setTextTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    /**
     * trackDismiss clears showStartTime only when this name is non-empty.
     */
    public void setTipName(String tipName) {
        this.tipName = tipName;
    }

    @Deprecated
    public TextView getLinkTextView() { return linkTextView; }

    public void setLinkText(String linkText) {
        if(linkTextView == null) {
            return;
        }
        linkTextView.setText(linkText);
    }

    /**
     * The listener must be non-null; it runs after the "enter" tracking, and dismissal follows
     * only if closeAfterClickLink is true at click time.
     */
    public void setLinkTextOnClickListener(final OnClickListener listener) {
        linkTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                trackDismiss("enter");
                listener.onClick(v);
                if (closeAfterClickLink) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Dismisses first, then calls the listener, which must not be null.
     */
    public void setCloseButtonClickListener(final OnClickListener listener) {
        closeView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                trackDismiss("close");
                dismiss();
                listener.onClick(v);
            }
        });
    }

    public void setIconRightOnClickListener(final OnClickListener listener) {
        iconRightView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    /**
     * The label shows only when RecommendTips is on, showLabel is set and both colors are nonzero.
     * For example, showLabel true with labelColor 0 leaves it GONE. When shown, the label gets a
     * solid background with per-corner radii built against activity.
     */
    public void setLabelStyle(boolean showLabel, int labelColor, int labelBackgroundColor) {
        final boolean shouldShowLabel = RecommendTips.isRecommendTipsOn() && showLabel && labelColor != 0 && labelBackgroundColor != 0;
        if (labelView != null) {
            labelView.setVisibility(shouldShowLabel ? View.VISIBLE : View.GONE);
        }
        if (shouldShowLabel) {
            labelView.setTextColor(labelColor);
            Drawable background = new KDrawableBuilder(activity)
                    .solidColor(labelBackgroundColor)
                    .cornerRadiiInDp(3, 0, 0, 4)
                    .build();
            labelView.setBackground(background);
            //labelView有内容时，需要设置左边padding
            textView.setPadding(DisplayUtil.dpToPxInt(activity, 8), 0, 0, 0);
        }
    }

    public void setContentBackground(Drawable background) {
        contentView.setBackground(background);
    }

    /**
     * With a popup shown (showStartTime above 0) and a non-empty tipName, resets showStartTime, so
     * later calls after the same show, including the one inside dismiss(), skip this branch.
     * reasonType does not change what happens.
     */
    public void trackDismiss(String reasonType) {
        if (showStartTime > 0 && !TextUtils.isEmpty(tipName)) {
            System.currentTimeMillis();
            showStartTime = 0;
        }
    }

    /**
     * Popup mode calls trackDismiss("other") if nothing cleared showStartTime yet, then closes the
     * window, whose own listener clears pending timers and forwards to dismissListener, and resets
     * the text views to VISIBLE. Toast mode cancels the toast, zeroes lastShowTime so isShowing
     * turns false, and calls dismissListener itself. A toast banner whose toast was never created
     * does nothing.
     */
    public void dismiss() {
        if (!isToast) {
            if (showStartTime > 0) {
                trackDismiss("other");
            }
            if (isShowing()) {
                if(popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                }
                if (textContainer != null) {
                    textContainer.setVisibility(View.VISIBLE);
                }
            }
        } else if (toast != null) {
            toast.cancel();
            lastShowTime = 0;
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    public void setIsCloseAfterClickLink(boolean isCloseAfterClickLink) {
        this.closeAfterClickLink = isCloseAfterClickLink;
    }

    public void setIsToast(boolean isToast) {
        this.isToast = isToast;
    }

    public void setBannerLocation(BannerLocation bannerLocation) {
        this.bannerLocation = bannerLocation;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * A delay of 0 or below turns auto-dismiss off and returns early, leaving startTimerOnShow and
     * any listener as they were. With startTimerOnTouchOutside, outside touches are delivered and
     * each one starts the timer. Otherwise the timer starts when the popup shows, and outside
     * touches are not delivered. For example, style 1003 from an Activity waits 5000 ms after an
     * outside touch.
     */
    public void setAutoDismissDelay(int autoDismissDelay, boolean startTimerOnTouchOutside) {
        this.autoDismissDelay = autoDismissDelay;
        if (autoDismissDelay <= 0) {
            setAutoDismiss(false);
            return;
        }
        if (startTimerOnTouchOutside) {
            setAutoDismiss(true);
            touchOutsideListener = new TouchOutsideListener() {
                @Override
                public boolean onTouchOutside(View v) {
                    startAutoDismissTimer();
                    // Returning true makes the popup's touch interceptor consume the outside
                    // touch.
                    return true;
                }
            };
            startTimerOnShow = false;
        } else {
            setAutoDismiss(false);
            startTimerOnShow = true;
        }
    }

    @Deprecated
    public void setOnTouchOutsideListener(TouchOutsideListener listener) {
        this.touchOutsideListener = listener;
    }

    /**
     * Auto-dismiss only works with an Activity context, so toast banners never time out here. Each
     * call posts a separate callback, so repeated outside touches can queue several timers.
     * Dismissing the window cancels them all, so none can close a later show.
     */
    protected void startAutoDismissTimer() {
        if (autoDismissDelay > 0 && getContext() instanceof Activity) {
            // The deadline is on the uptime clock, so a 5000 ms delay fires 5000 ms of uptime
            // after posting, not counting time the device spends in deep sleep.
            MainThreadPoster.getMainHandler().postAtTime(new Runnable() {
                @Override
                public void run() {
                    Activity activity = (Activity) getContext();
                    // The activity may be destroyed by the time this runs, in which case nothing
                    // happens; any throwable from dismissing is swallowed.
                    if (activity != null && !activity.isDestroyed()) {
                        try {
                            Logger.debug("PopupBanner", "public dismiss popupbanner: " + System.currentTimeMillis());
                            trackDismiss("time_out");
                            dismiss();
                        } catch (Throwable e) {
                        }
                    }
                }
            }, autoDismissToken, SystemClock.uptimeMillis() + autoDismissDelay);
        }
    }

    /**
     * The Toast is created once, from the application context with LENGTH_LONG, and then reused;
     * gravity, offsets and view are applied again on each call. The empty click listener makes
     * this view clickable, so taps on it are consumed. On phones (pad false) the toast window is
     * widened to full width.
     */
    protected void prepareToast(int gravity, int xOffset, int yOffset) {
        if (toast == null) {
            toast = new Toast(getContext().getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        toast.setGravity(gravity, xOffset, yOffset);
        toast.setView(this);
        adjustToastWindow(toast, !pad);
    }

    /**
     * Called for every show that starts from a hidden state. focusable, autoDismiss and
     * touchOutsideListener are read at this point, so they must be set before show(). Width wraps
     * content on pad and fills the parent on phone.
     */
    private void createPopupWindow() {
        popupWindow = new InterceptPopupWindow(getContext());
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (pad) {
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (this.focusable) {
            setFocusableInTouchMode(true);
            popupWindow.setFocusable(true);
        }
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_OUTSIDE events, with autoDismiss on and a listener present, go to
                // the listener; returning false lets every other touch reach the window normally.
                if (!autoDismiss
                        || touchOutsideListener == null
                        || event.getAction() != MotionEvent.ACTION_OUTSIDE) {
                    return false;
                }
                return touchOutsideListener.onTouchOutside(v);
            }
        });
        popupWindow.setOutsideTouchable(autoDismiss);
        popupWindow.setTouchable(true);
        // setWindowLayoutType exists from API 23; older versions keep PopupWindow's default window
        // type.
        if (Build.VERSION.SDK_INT >= 23) {
            popupWindow.setWindowLayoutType(WindowManager.LayoutParams.LAST_SUB_WINDOW);
        }
        popupWindow.setContentView(this);
        // Runs for any dismissal of this window, whatever its cause, so the outer dismissListener
        // fires here for popup banners and from dismiss() for toasts.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MainThreadPoster.getMainHandler().removeCallbacksAndMessages(autoDismissToken);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * Does nothing without a live Activity or a parent. A hidden banner gets a new window, records
     * showStartTime and, if startTimerOnShow is set, starts the timer. A banner already showing is
     * only moved; passing -1 for width and height keeps its current size.
     */
    protected void showAtLocation(View parent, int gravity, int xOffset, int yOffset) {
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            if (parent == null) {
                return;
            }
            if (!isShowing()) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                Logger.debug("PopupBanner", "show popupbanner: " + System.currentTimeMillis());
                createPopupWindow();
                showStartTime = System.currentTimeMillis();
                popupWindow.showAtLocation(parent, gravity, xOffset, yOffset);
                if (startTimerOnShow) {
                    startAutoDismissTimer();
                }
            } else {
                Logger.debug("PopupBanner", "update popupbanner: " + System.currentTimeMillis());
                popupWindow.update(xOffset, yOffset, -1, -1);
            }
        }
    }

    /**
     * lastShowTime is stamped after toast.show(), so isShowing counts the delay from this point.
     */
    protected void showToastAt(int gravity, int xOffset, int yOffset) {
        prepareToast(gravity, xOffset, yOffset);
        toast.show();
        lastShowTime = System.currentTimeMillis();
    }

    /**
     * A null location gives NO_GRAVITY.
     */
    protected int getGravityFromLocation() {
        if (bannerLocation == null) {
            return Gravity.NO_GRAVITY;
        }
        switch (bannerLocation) {
            case Top:
                return Gravity.TOP;
            case Bottom:
                return Gravity.BOTTOM;
            default:
                return Gravity.NO_GRAVITY;
        }
    }

    /**
     * Returns null without an Activity, which makes show() return early; otherwise returns the
     * decor view and sets parentTag as a side effect.
     */
    protected View getParentView() {
        if (activity == null) {
            return null;
        }
        View decorView = activity.getWindow().getDecorView();
        parentTag = "pdf";
        return decorView;
    }

    public interface ConfigurationListener {
    }

    /**
     * Toast mode has no window to query, so it counts as showing while fewer than autoDismissDelay
     * ms have passed since lastShowTime. With a 5000 ms delay, a show 3000 ms ago gives true and
     * one 6000 ms ago gives false; a delay of 0 or below always gives false.
     */
    public boolean isShowing() {
        if (isToast) {
            return toast != null
                    && autoDismissDelay > 0
                    && System.currentTimeMillis() - lastShowTime < autoDismissDelay;
        } else {
            return popupWindow != null && popupWindow.isShowing();
        }
    }

    /**
     * bannerLocation must be set, as build2 does, because both margin branches dereference it.
     * Toast mode subtracts 24dp, so phone Top becomes 36 - 24 = 12dp from the top gravity, and pad
     * Top becomes 117 - 24 = 93dp.
     */
    public void show() {
    	if(!BannerSwitchImpl.getInstance().isEnabled()){
    		return;
		}
        int bottomMargin;
        if(pad) {
            bottomMargin = bannerLocation.getPadMargin();
        } else {
            bottomMargin = bannerLocation.getPhoneMargin();
        }
        if (isToast) {
            bottomMargin = bottomMargin - DisplayUtil.dpToPxInt(getContext(), 24);
            showToastAt(getGravityFromLocation(), 0, bottomMargin);
            return;
        }
        final View parentView = getParentView();
        if (parentView == null) {
            return;
        }

        int ypos = bottomMargin;
        // For Top, the offset is measured from the parent's top in its window. If that top is at
        // or above 0, the status bar height is used instead, falling back to a resource dimension
        // when 0 is reported; for example, a 24dp bar on phone gives 24 + 36 = 60dp.
        if (bannerLocation == BannerLocation.Top) {
            int[] out = new int[2];
            parentView.getLocationInWindow(out);
            if (out[1] <= 0) {
                out[1] = 0;
                float statusbarHeight = DisplayUtil.getStatusBarHeightPx(activity);
                Logger.debug("PopupBanner", "Statusbar default:" + true);
                Logger.debug("PopupBanner", "Statusbar display Y:" + statusbarHeight);
                if (statusbarHeight <= 0) {
                    statusbarHeight = activity.getResources().getDimension(R.dimen.public_miui_statusbar_height_default);
                }
                out[1] = out[1] + (int) statusbarHeight;
            }
            Logger.debug("PopupBanner", "Statusbar real Y:" + out[1]);
            ypos = out[1] + bottomMargin;
        } else {
            // For Bottom, when the screen is not wider than tall and the window reports content
            // insets, the navigation bar height is added; for example, phone 64dp plus a 48dp bar
            // gives 112dp.
            if (!DisplayUtil.isWiderThanTall(activity)) {
                if (DisplayUtil.hasContentInsets(activity.getWindow(), 1)) {
                    ypos += DisplayUtil.getNavigationBarHeight(activity);
                }
            }
        }
        showAtLocation(parentView, getGravityFromLocation(), 0, ypos);
    }

    /**
     * A true return consumes the outside touch in the popup's touch interceptor.
     */
    public interface TouchOutsideListener {
        boolean onTouchOutside(View v);
    }

    /**
     * Reaches the Toast's internal window parameters through the private fields mTN and mParams.
     * It replaces all their flags with keep-screen-on, not-touch-modal and not-focusable, and with
     * isImmerse also sets full width and wrap-content height. prepareToast calls this before
     * show(), so the changes apply to that show. Any exception is swallowed, and the toast keeps
     * whatever params it had.
     */
    private static void adjustToastWindow(Toast toast, boolean isImmerse) {
        try {
            // Hook
            Object mTN = readPrivateField(toast, "mTN");
            if (mTN != null) {
                final Object mParams = readPrivateField(mTN, "mParams");
                if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    int flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    params.flags = flags;
                    if (isImmerse) {
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private void registerDismissEvent() {
        GlobalEventDispatcher.getInstance().addListener(EventType.comp_popup_banner_dismiss, eventListener);
    }

    /**
     * One stored instance, so the exact listener added in the constructor can be removed in
     * onDetachedFromWindow.
     */
    private final EventDispatcher.Listener eventListener = (type, data) -> {
        handleDismissEvent(type, data);
    };

    /**
     * type and data are ignored, so every comp_popup_banner_dismiss event dismisses this banner;
     * exceptions from dismiss are swallowed.
     */
    private void handleDismissEvent(Object[] type, Object[] data) {
        try {
            dismiss();
        }catch (Exception e){

        }
    }
}
