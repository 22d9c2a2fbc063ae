/*
 * Shows a floating pop layer that KTangram renders from JSON. The float is either its own
 * application-panel window added through the WindowManager, or a child inserted into a host view
 * of the activity or host dialog. invoke reads the settings and the layout, then changeView builds
 * a LinearLayout container, places it, renders the layout into it, and wires up click dismissal,
 * dragging and timed removal. In window mode with canMove set, touch listeners on the container
 * and its children move the whole window; they share lastX, lastY, downTime, isDraged, mParams and
 * renderArea through fields. setHostDialog must be called before invoke for a dialog to act as
 * host, and destroy detaches a window-mode float.
 */
package cn.norvavio.globalpop.invoke;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;

import androidx.core.view.OneShotPreDrawListener;

import cn.norvavio.globalpop.PopController;
import cn.norvavio.globalpop.common.GlobalPop;
import cn.norvavio.globalpop.common.PopType;
import cn.norvavio.globalpop.utils.PopStatUtil;
import cn.norvavio.globalpop.utils.PopViewUtil;
import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.common.KTangram;
import cn.norvavio.moffice.ktangram.common.KThreadUtil;
import cn.norvavio.moffice.ktangram.common.Utils;
import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;
import cn.norvavio.moffice.ktangram.view.KtTopContainerView;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

import org.json.JSONObject;

/**
 *
 * 浮标操作类
 *
 */
public class FloatPopAction extends BasePopAction {

    /**
     * Drag bounds in screen pixels for the window's top-left corner, ordered left, top, right,
     * bottom. A -1 in the first slot means they are not computed yet; the first ACTION_DOWN fills
     * them and they are then kept for the life of this action.
     */
    protected int[] renderArea = new int[]{-1,-1,-1,-1};

    protected Activity mActivity;
    protected LinearLayout dragView;
    /**
     * The view the float hangs under in layout mode: the host view PopViewUtil finds, otherwise
     * the content view of the dialog or activity. getRootView also returns it.
     */
    protected View rootView;
    protected WindowManager rootWindow;

    /**
     * Raw screen coordinates of the last ACTION_DOWN. They are not updated while moving, so every
     * move is measured from where the finger first went down.
     */
    protected int lastX;
    protected int lastY;

    /**
     * Created by getLayoutParams in window mode only. The drag listener rewrites x, y and gravity
     * on this same object before each updateViewLayout.
     */
    protected WindowManager.LayoutParams mParams;

    protected long downTime;
    /**
     * Set on ACTION_UP, true after a press longer than the tap timeout. The listener returns it
     * for every later event until the next UP changes it.
     */
    protected boolean isDraged;

    protected Dialog mHostDialog;

    /**
     * Builds and attaches the float. Returns true on success; returns false if anything throws, in
     * which case the error is only logged. Sizes and offsets from location are in dp and are
     * converted to pixels.
     */
    private boolean changeView(Context context, GlobalPop popItem, JSONObject location, boolean isGlobal, boolean canMove,
                               long showTime, JSONObject moveArea, String data) {
        try {
            // A dialog set through setHostDialog takes precedence over the activity as the window
            // whose decor is searched.
            if (this.mHostDialog != null) {
                rootView = this.mHostDialog.getWindow().getDecorView();
            } else {
                rootView = mActivity.getWindow().getDecorView();
            }
            View targetView = PopViewUtil.getHostViewId(context, rootView, popItem.getPopLayerItem());
            if (targetView != null) {
                rootView = targetView;
            } else {
                rootView = rootView.findViewById(android.R.id.content);
            }
            rootWindow =  (WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE);
            dragView = new LinearLayout(context);

            // With no location, the float is wrap-content at the top-left with no offset.
            int gravity = Gravity.TOP | Gravity.START;
            int width = LinearLayout.LayoutParams.WRAP_CONTENT;
            int height = LinearLayout.LayoutParams.WRAP_CONTENT;
            int x = 0;
            int y = 0;
            if (location != null) {
                gravity = SampleDataParser.parseGravity(location.optString("gravity", "top|start"));
                width = Utils.dip2px(context, location.optInt("width", LayoutParams.WRAP_CONTENT));
                height = Utils.dip2px(context, location.optInt("height", LayoutParams.WRAP_CONTENT));
                x = Utils.dip2px(context, location.optInt("x", 0));
                y = Utils.dip2px(context, location.optInt("y", 0));
            }
            // Window mode: the container becomes a separate window positioned by gravity, x and y,
            // and it is not tied to rootView.
            if (isGlobal) {
                rootWindow.addView(dragView, getLayoutParams(width, height, gravity, x, y));
            } else {
                // An index of -1 appends the container as the last child. With sameIndex, it goes
                // right after the host child that contains the target cell: if that child is at
                // index 2, dragIndex is 3. If no such child is found, -1 + 1 gives 0 and the
                // container becomes the first child.
                int dragIndex = -1;
                if (popItem.getPopLayerItem().sameIndex) {
                    View targetCell = getTargetView(context, popItem.getPopLayerItem(), rootView);
                    dragIndex = getIndexInHostView(rootView, targetCell) + 1;
                }

                ((ViewGroup)rootView).addView(dragView, dragIndex);
                // Set after addView, because getViewLayoutParams adjusts the params the parent has
                // just assigned and falls back to plain ViewGroup params only when there are none.
                dragView.setLayoutParams(getViewLayoutParams(dragView, width, height, gravity, x, y));
            }
            if (popItem.getPopLayerItem().elevation > 0) {
                dragView.setElevation(popItem.getPopLayerItem().elevation);
            }
            // The pop item's listeners are forwarded to the renderer, so callers receive exposure,
            // banner, error and attach events from the rendered cells.
            KTangram kt = new KTangram(context, data);
            kt.setItemExposureListener(popItem.getExposureListener());
            kt.setBannerListener(popItem.getBannerListener());
            kt.setErrorListener(popItem.getErrorListener());
            kt.setViewAttachStateChangeListener(popItem.getViewAttachStateChangeListener());
            kt.setItemClickListener(new SimpleClickSupport(){
                @Override
                public void defaultClick(View targetView, BaseCell cell, int type) {
                    super.defaultClick(targetView, cell, type);
                    if (popItem.getItemClickListener() != null) {
                        popItem.getItemClickListener().defaultClick(targetView, cell, type);
                    }
                    // A cell whose action param is dismiss.close empties the container and
                    // detaches it from whichever window or host view it was added to.
                    if (TextUtils.equals(cell.optStringParam("action"), "dismiss.close")) {
                        dragView.removeAllViews();
                        if (isGlobal && rootWindow != null) {
                            rootWindow.removeView(dragView);
                        }
                        if (!isGlobal && rootView != null) {
                            ((ViewGroup)rootView).removeView(dragView);
                        }
                    }
                }

                @Override
                public void setOptimizedMode(boolean optimizedMode) {
                    super.setOptimizedMode(optimizedMode);
                }
            });
            kt.setDebug(GlobalPop.isDebug());
            kt.parseData2View(dragView, false);

            if (this.mHostDialog != null) {
                PopController.getInstance().addDialogPopView(this.mHostDialog, dragView);
            }

            renderWhenOrientationChange(popItem, kt, data, rootView, dragView);
            // Dragging is wired only in window mode, because the listener moves the float by
            // updating its window params.
            if (isGlobal && canMove) {
                // attach the drag handlers once the floating view is about to be drawn
                Runnable attachListener = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            setTouchListeners(dragView, moveArea);
                        } catch (Exception e) {

                        }
                    }
                };
                // OneShotPreDrawListener runs the task once, just before the container's first
                // draw, and then removes itself. An exception inside the task leaves the float
                // shown but not draggable.
                OneShotPreDrawListener.add(dragView, attachListener);
            }
            // When showTime is positive, a task that empties, hides and detaches the float is
            // handed to KThreadUtil.runInUiThread together with showTime.
            if (showTime > 0) {
                KThreadUtil.runInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dragView.removeAllViews();
                        dragView.setVisibility(View.GONE);
                        // The getParent check stops a float that a dismiss.close click already
                        // removed from being removed from the window a second time.
                        if (isGlobal && rootWindow != null && dragView.getParent() != null) {
                            rootWindow.removeView(dragView);
                        }
                        if (!isGlobal && rootView != null) {
                            ((ViewGroup) rootView).removeView(dragView);
                        }
                    }
                }, showTime);
            }
            return true;
        } catch (Exception e) {
            DebugLog.e("BasePopAction", e.getMessage(), e);
        }
        return false;
    }


    /**
     * Climbs from targetView to the direct child of hostView that contains it and returns that
     * child's index. Returns -1 if targetView is null, detached, or not under hostView.
     */
    private int getIndexInHostView(View hostView, View targetView) {
        if (targetView == null || targetView.getParent() == null) {
            return -1;
        }
        while (targetView != null && !hostView.equals(targetView.getParent())) {
            targetView = targetView.getParent() instanceof View ? (View) targetView.getParent() : null;
        }
        // The loop can also end with null when it reaches the top of the tree without meeting
        // hostView.
        if (targetView == null || !hostView.equals(targetView.getParent())) {
            return -1;
        } else {
            return getIndexInParent(targetView);
        }
    }

    private int getIndexInParent(View view) {
        if (view == null || !(view.getParent() instanceof ViewGroup)) {
            return -1;
        } else {
            return ((ViewGroup) view.getParent()).indexOfChild(view);
        }
    }

    /**
     * Builds the window-mode params and stores them in mParams for the drag listener.
     * FLAG_NOT_FOCUSABLE keeps key input with the window behind. The type passed to the
     * constructor is replaced by TYPE_APPLICATION_PANEL before the params are returned.
     */
    private LayoutParams getLayoutParams(int width, int height, int gravity, int x, int y) {
        mParams = new LayoutParams(width, height, LayoutParams.TYPE_PRIORITY_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        mParams.gravity = gravity;
        mParams.x = x;
        mParams.y = y;
        mParams.type = LayoutParams.TYPE_APPLICATION_PANEL;
        return mParams;
    }

    /**
     * Applies the size and turns x and y into margins for layout mode. Only the four corner
     * gravities change margins. A positive x goes on both sides; a zero or negative x goes, as its
     * absolute value, on the gravity's side only. y always goes, as its absolute value, on the
     * gravity's vertical side. Other gravities keep the parent's margins.
     */
    private ViewGroup.LayoutParams getViewLayoutParams(View view, int width, int height, int gravity, int x, int y) {
        if (view == null || view.getLayoutParams() == null) {
            return new ViewGroup.LayoutParams(width, height);
        }
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = height;
        if (view.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams targetLayoutParams = (MarginLayoutParams) view.getLayoutParams();
            // Example: TOP|START with x = 20 and y = -10 gives margins left 20, top 10, right 20,
            // bottom 0.
            if (gravity == (Gravity.TOP | Gravity.START)) {
                if (x > 0) {
                    if (y > 0) {
                        targetLayoutParams.setMargins(x, y, x, 0);
                    } else {
                        targetLayoutParams.setMargins(x, Math.abs(y), x, 0);
                    }
                } else {
                    if (y > 0) {
                        targetLayoutParams.setMargins(Math.abs(x), y, 0, 0);
                    } else {
                        targetLayoutParams.setMargins(Math.abs(x), Math.abs(y), 0, 0);
                    }
                }
            } else if (gravity == (Gravity.BOTTOM | Gravity.START)) {
                if (x > 0) {
                    if (y > 0) {
                        targetLayoutParams.setMargins(x, 0, x, y);
                    } else {
                        targetLayoutParams.setMargins(x, 0, x, Math.abs(y));
                    }
                } else {
                    if (y > 0) {
                        targetLayoutParams.setMargins(Math.abs(x), 0, 0, y);
                    } else {
                        targetLayoutParams.setMargins(Math.abs(x), 0, 0, Math.abs(y));
                    }
                }
            } else if (gravity == (Gravity.TOP | Gravity.END)) {
                if (x > 0) {
                    if (y > 0) {
                        targetLayoutParams.setMargins(x, y, x, 0);
                    } else {
                        targetLayoutParams.setMargins(x, Math.abs(y), x, 0);
                    }
                } else {
                    if (y > 0) {
                        targetLayoutParams.setMargins(0, y, Math.abs(x), 0);
                    } else {
                        targetLayoutParams.setMargins(0, Math.abs(y), Math.abs(x), 0);
                    }
                }
            } else if (gravity == (Gravity.BOTTOM | Gravity.END)) {
                if (x > 0) {
                    if (y > 0) {
                        targetLayoutParams.setMargins(x, 0, x, y);
                    } else {
                        targetLayoutParams.setMargins(x, 0, x, Math.abs(y));
                    }
                } else {
                    if (y > 0) {
                        targetLayoutParams.setMargins(0, 0, Math.abs(x), y);
                    } else {
                        targetLayoutParams.setMargins(0, 0, Math.abs(x), Math.abs(y));
                    }
                }
            }
            return targetLayoutParams;
        } else {
            // Params without margins only get the new width and height.
            return view.getLayoutParams();
        }
    }

    /**
     * Attaches a drag-and-tap handler to one view; touching any view that carries it drags the
     * whole dragView window. moveAreas holds the extra room in pixels allowed beyond the container
     * on the left, top, right and bottom.
     */
    private void setTouchListener(View view, int[] moveAreas) {
        view.setOnTouchListener(new OnTouchListener() {
            // Screen position of the container for this listener, filled on ACTION_DOWN and used
            // during moves to keep the finger's offset.
            int[] location = new int[2];

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view == null || event == null) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        downTime = System.currentTimeMillis();
                        View parent = view;
                        // Walks up to the nearest KtTopContainerView, or to the topmost View
                        // ancestor if there is none; the bounds are measured from that view.
                        while (parent != null && !(parent instanceof KtTopContainerView)) {
                            if (parent.getParent() instanceof View) {
                                parent = (View) parent.getParent();
                            } else {
                                break;
                            }
                        }
                        parent.getLocationOnScreen(location);
                        // Only the first press fixes the bounds. A container at (100, 200), 300
                        // wide and 150 high, with every moveAreas entry 50, gives left 50, top
                        // 150, right 450 and bottom 400, each floored at 0.
                        if (renderArea[0] < 0) {
                            renderArea[0] = Math.max(location[0] - moveAreas[0], 0);
                            renderArea[1] = Math.max(location[1] - moveAreas[1], 0);
                            renderArea[2] = Math.max(location[0] + parent.getWidth() + moveAreas[2], 0);
                            renderArea[3] = Math.max(location[1] + parent.getHeight() + moveAreas[3], 0);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        int l = view.getLeft() + dx;
                        int b = view.getBottom() + dy;
                        int r = view.getRight() + dx;
                        int t = view.getTop() + dy;
                        if (l < 0) {
                            l = 0;
                            r = view.getWidth();
                        }
                        if (t < 0) {
                            t = 0;
                            b = view.getHeight();
                        }

                        // The window's top-left follows the finger while keeping the
                        // finger-to-container offset measured at ACTION_DOWN. A press at (300,
                        // 500) on a container at (250, 450), then a move to (400, 520), gives x
                        // 350 and y 470, before clamping to renderArea.
                        mParams.x = (int) event.getRawX() - (lastX - location[0]);
                        mParams.y = (int) event.getRawY() - (lastY - location[1]);
                        if (mParams.x < renderArea[0]) {
                            mParams.x = renderArea[0];
                        }
                        if (mParams.x > renderArea[2]) {
                            mParams.x = renderArea[2];
                        }
                        if (mParams.y < renderArea[1]) {
                            mParams.y = renderArea[1];
                        }
                        if (mParams.y > renderArea[3]) {
                            mParams.y = renderArea[3];
                        }
                        DebugLog.d("FloatPopAction", "x: " + mParams.x + " y: " + mParams.y + "  area: [" + renderArea[0] + "," + renderArea[1] + "," + renderArea[2] + "," + renderArea[3] + "]");
                        // Gravity is forced to TOP|START so the window reads x and y as offsets
                        // from the top-left, matching the screen coordinates computed above.
                        mParams.gravity = Gravity.TOP | Gravity.START;
                        rootWindow.updateViewLayout(dragView, mParams);
                        break;
                    case MotionEvent.ACTION_UP:
                        // A press shorter than the tap timeout counts as a click however far the
                        // finger moved; the click is performed and the event consumed. A longer
                        // press marks the gesture as a drag.
                        if (System.currentTimeMillis() - downTime < ViewConfiguration.getTapTimeout()) {
                            view.performClick();
                            isDraged = false;
                            view.setPressed(false);
                            view.cancelLongPress();
                            return true;
                        } else {
                            isDraged = true;
                        }
                        break;
                    default:
                        break;
                }
                return isDraged;
            }
        });
    }

    /**
     * Converts toLeft, toTop, toRight and toBottom from dp to pixels, with missing keys counting
     * as 0. It then installs one listener on the container and one on each view returned by
     * Utils.getAllChildren, so touches on any of them drag the window.
     */
    private void setTouchListeners(View container, JSONObject moveArea) {
        if (moveArea == null) {
            moveArea = new JSONObject();
        }
        int[] moveAreas = new int[]{Utils.dip2px(container.getContext(), moveArea.optInt("toLeft")), Utils.dip2px(container.getContext(), moveArea.optInt("toTop")),
                Utils.dip2px(container.getContext(), moveArea.optInt("toRight")), Utils.dip2px(container.getContext(), moveArea.optInt("toBottom"))};
        setTouchListener(container, moveAreas);
        for(View childView : Utils.getAllChildren(container)) {
            setTouchListener(childView, moveAreas);
        }
    }

    /**
     * Only a float added to a window carries WindowManager.LayoutParams, so only that case is
     * removed here; a float inside a host view stays where it is. With rootWindow cleared, a
     * pending showTime task no longer removes the view from the window.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (rootWindow != null && dragView != null && dragView.getParent() != null
                && dragView.getLayoutParams() instanceof WindowManager.LayoutParams) {
            rootWindow.removeView(dragView);
        }
        mActivity = null;
        rootWindow = null;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Returns false in these cases: the context is not an Activity, layout is missing, the
     * activity is finishing or destroyed, or an error is thrown. Errors are also reported through
     * PopStatUtil with code 1007. showTime defaults to -1, which skips timed removal.
     */
    @Override
    public boolean invoke(GlobalPop popItem, Context context, String data) {
        try {
            if (context instanceof Activity) {
                mActivity = (Activity)context;
                JSONObject json = new JSONObject(data);
                boolean canMove = json.optBoolean("canMove", false);
                boolean isGlobal = json.optBoolean("isGlobal", false);
                long showTime = json.optLong("showTime", -1);
                JSONObject moveArea = json.optJSONObject("moveArea");
                JSONObject location = json.optJSONObject("location");
                JSONObject layout = json.optJSONObject("layout");
                if (layout == null) {
                    return false;
                }
                if (!(mActivity.isDestroyed() || mActivity.isFinishing())) {
                    String finalData = KTangram.parseData(layout.toString());
                    return changeView(context, popItem, location, isGlobal, canMove, showTime, moveArea, finalData);
                }
            }
        } catch (Exception e) {
            DebugLog.e("BasePopAction", e.getMessage(), e);
            PopStatUtil.stat("popup", popItem.getPopLayerItem().layerId, 1007, e.getLocalizedMessage());
        }
        return false;
    }

    @Override
    public boolean isSupport(String type) {
        return TextUtils.equals(type, PopType.FLOAT);
    }

    /**
     * Must be called before invoke: changeView reads it to choose the host window and to register
     * the float with PopController.
     */
    @Override
    public void setHostDialog(Dialog hostDialog) {
        mHostDialog = hostDialog;
    }
}
