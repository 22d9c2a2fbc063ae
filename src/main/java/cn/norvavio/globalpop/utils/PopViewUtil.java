/*
 * Static view helpers for popups. They resolve a host view in a window's view tree from resource
 * id names given by a PopLayerItem, and flatten a view tree. They also read a view's current click
 * and long-click listeners through reflection on the framework's hidden listener holder.
 */
package cn.norvavio.globalpop.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.globalpop.bean.PopLayerItem;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class PopViewUtil {

    public static ArrayList<View> getAllChildren(View v) {
        // A plain view returns a list of just itself; a ViewGroup with no children returns an
        // empty list.
        if (!(v instanceof ViewGroup)) {
            ArrayList<View> viewArrayList = new ArrayList<>();
            viewArrayList.add(v);
            return viewArrayList;
        }
        ArrayList<View> result = new ArrayList<>();
        ViewGroup vp = (ViewGroup) v;
        for (int i = 0; i < vp.getChildCount(); i++) {
            View child = vp.getChildAt(i);
            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            viewArrayList.addAll(getAllChildren(child));
            result.addAll(viewArrayList);
        }
        return result;
    }

    public static View getHostViewId(Context context, View decorView, PopLayerItem items) {
        if (context == null || decorView == null) {
            return null;
        }
        View mHostView = null;
        // hostViewId wins over the pseudo host route; names are resolved as "id" resources of the
        // context's own package, and an unknown name makes getIdentifier return 0.
        if (!TextUtils.isEmpty(items.hostViewId)) {
            mHostView = decorView.findViewById(context.getResources().getIdentifier(items.hostViewId, "id", context.getPackageName()));
        } else if (!TextUtils.isEmpty(items.pseudoHostViewId) && items.realHostViewDistance > 0) {
            // Otherwise the view named by pseudoHostViewId is found, and the host is its ancestor
            // realHostViewDistance levels up; a distance of zero or less, or no names at all,
            // returns null.
            View realHostView = decorView.findViewById(context.getResources().getIdentifier(items.pseudoHostViewId, "id", context.getPackageName()));
            if (realHostView != null) {
                View pseudoHostView = realHostView;
                // Climbing stops when a parent is not a View, as at the root, so the topmost View
                // reached is returned; e.g. distance 2 from a button inside a LinearLayout inside
                // a FrameLayout returns the FrameLayout.
                for (int i = 0;i < items.realHostViewDistance; i++) {
                    if (pseudoHostView != null) {
                        if (pseudoHostView.getParent() instanceof View) {
                            pseudoHostView = (View) pseudoHostView.getParent();
                        }
                    }
                }
                mHostView = pseudoHostView;
            }
        }
        return mHostView;
    }

    private static Object getListenerInfo(View view) {
        try {
            // Calls the hidden View.getListenerInfo by reflection; any failure is rethrown
            // unchanged through sneakyThrow.
            Method method = View.class.getDeclaredMethod("getListenerInfo");
            method.setAccessible(true);
            return method.invoke(view);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static View.OnClickListener getOriginClickListener(View view) {
        try {
            // Reads mOnClickListener from the ListenerInfo object; any Exception from lookup or
            // access, including one rethrown by getListenerInfo, yields null.
            Object listenerInfo = getListenerInfo(view);
            Field field = Class.forName("android.view.View$ListenerInfo").getDeclaredField("mOnClickListener");
            field.setAccessible(true);
            return (View.OnClickListener) field.get(listenerInfo);
        } catch (Exception e) {
            return null;
        }
    }

    public static View.OnLongClickListener getOriginLongClickListener(View view) {
        try {
            Object listenerInfo = getListenerInfo(view);
            // Same lookup as for the click listener, but for mOnLongClickListener; failures also
            // give null.
            Field field = Class.forName("android.view.View$ListenerInfo").getDeclaredField("mOnLongClickListener");
            field.setAccessible(true);
            return (View.OnLongClickListener) field.get(listenerInfo);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so a checked Throwable is thrown without
     * being declared or wrapped; the method never returns, and the throw around its call only
     * satisfies the compiler.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
