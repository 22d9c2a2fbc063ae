/*
 * Watches touches and layout changes on one WebView to record where the user first tapped, whether
 * the page was scrolled, and whether the view shrank. The constructor installs two listeners. The
 * touch listener classifies each down/up pair as a tap or a drag using the system touch slop. The
 * global layout listener sets keyboardShown when the height drops without an orientation change.
 * Results are kept in protected fields for subclasses.
 */
package cn.norvavio.kspaybase.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

public class WebViewTouchTracker {
    private boolean hasScrolled = false;
    /**
     * Tap position as a fraction of the view size in scrolled content coordinates; stays at zero
     * until the first tap is recorded.
     */
    protected PointF scrollRatio = new PointF();
    protected Context context;
    protected boolean keyboardShown = false;
    private int orientation;
    protected WebView webView;
    protected int touchSlop;

    public WebViewTouchTracker(WebView paramWebView) {
        webView = paramWebView;
        context = paramWebView.getContext();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        registerListeners();
    }

    private void registerListeners() {
        webView.setOnTouchListener(new View.OnTouchListener() {
            private PointF downPoint = new PointF();

            private void ensureFocus(View v) {
                if (!v.hasFocus())
                    v.requestFocus();
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    float x = event.getX();
                    float y = event.getY();
                    int action = event.getAction();
                    if(action==MotionEvent.ACTION_DOWN){
                        ensureFocus(v);
                        downPoint.set(x,y);
                    }else if(action==MotionEvent.ACTION_UP){
                        ensureFocus(v);
                        float xOffset = Math.abs(x-downPoint.x);
                        float yOffset = Math.abs(y-downPoint.y);
                        ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                        // A tap needs movement under the slop on both axes; moving the slop or
                        // more on either axis goes to markScrolled.
                        if (xOffset < touchSlop && yOffset < touchSlop) {
                            recordScrollRatio(downPoint);
                        } else {
                            markScrolled(xOffset, yOffset);
                        }
                    }
                } catch (Throwable ex) {

                }
                return false;
            }
        });
        webView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    private int lastHeight;
                    private int lastOrientation;

                    @Override
                    public void onGlobalLayout() {
                        try {
                            int height = webView.getHeight();
                            int orientation = context.getResources()
                                    .getConfiguration().orientation;
                            if (orientation == lastOrientation
                                    && height < lastHeight) {
                                keyboardShown = true;
                                webView.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            }
                            lastHeight = height;
                            lastOrientation = orientation;
                        } catch (Throwable ignore) {

                        }
                    }
                });
    }

    public void onNavigate(String url, String baseUrl, String host, String path, String query, Intent intent) {

    }

    /**
     * Only the first recorded tap is kept. Example: scrollY 500, tap y 300 and height 800 give a y
     * ratio of (500+300)/800 = 1.0; scrollX 0, tap x 540 and width 1080 give an x ratio of 0.5.
     */
    protected void recordScrollRatio(PointF point) {
        if (scrollRatio.x > 0 || scrollRatio.y > 0) {
            return;
        }
        int scrollX = webView.getScrollX();
        int scrollY = webView.getScrollY();
        scrollRatio.x
                = (scrollX + point.x) / (float) webView.getWidth();
        scrollRatio.y
                = (scrollY + point.y) / (float) webView.getHeight();
        orientation = context.getResources().getConfiguration().orientation;
    }

    protected void markScrolled(float offsetX, float offsetY) {
        if (scrollRatio.x > 0 || scrollRatio.y > 0) {
            return;
        }
        if (hasScrolled) {
            return;
        }
        int scrollX = webView.getScrollX();
        int scrollY = webView.getScrollY();
        // Set when the page is already scrolled on an axis the finger moved along, for example a
        // vertical drag while scrollY is 200. Once true it stays true, and it is never set after a
        // tap ratio exists.
        hasScrolled = scrollX > 0 && offsetX > 0 || scrollY > 0 && offsetY > 0;
    }
}
