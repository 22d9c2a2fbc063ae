/*
 * Sends an ad item to the first registered action whose support accepts it, in the order the
 * actions were added, and falls back to the last action. A Builder collects distinct actions and
 * an ad space, and create builds the invoker, which calls init on each action once. handle stamps
 * the ad space on each action it visits and drops executions within 300 ms of the previous one
 * across all invokers. It reports the outcome through an optional callback.
 */
package com.norvavio.overseaad.s2s;

import android.content.Context;

import ad.model.AdData;

import java.util.ArrayList;
import java.util.List;

public class AdActionInvoker<T> {
    private List<AdAction<T>> actions;
    private String adSpace = null;
    /**
     * Static, so one timestamp is shared by every invoker. The initial -1 makes the first call's
     * difference huge, so that call always passes the 300 ms check.
     */
    protected static long lastExecuteTime = -1;

    public static class Builder<T> {
        private List<AdAction<T>> actions = new ArrayList();
        private String adSpace;

        public AdActionInvoker<T> create(Context context) {
            return new AdActionInvoker(context, this.actions, this.adSpace);
        }

        public Builder<T> setAdSpace(String adSpace) {
            this.adSpace = adSpace;
            return this;
        }

        /**
         * Registration order is priority order. An action already in the list, compared by equals,
         * is ignored and keeps its first position.
         */
        public Builder<T> addActionPriority(AdAction<T> action) {
            if (!this.actions.contains(action)) {
                this.actions.add(action);
            }
            return this;
        }
    }

    public static class S2sDefaultBuilder extends Builder<AdData> {
        @Override
        public AdActionInvoker<AdData> create(Context context) {
            // These are appended after any actions the caller registered. The web view action,
            // which accepts any non-empty click URL, ends up last and so becomes executeLast's
            // fallback.
            addActionPriority(new CommonBeanNativeRouterAction());
            addActionPriority(new CommonBeanDeepLinkAdAction());
            addActionPriority(new CommonBeanJumpBroswer());
            addActionPriority(new CommonBeanJumpPopWebview());
            addActionPriority(new CommonBeanJumpWebView());
            return super.create(context);
        }
    }

    private AdActionInvoker() {
    }

    private AdActionInvoker(Context context, List<AdAction<T>> actions, String adSpace) {
        this.actions = actions;
        this.adSpace = adSpace;
        initActions(context);
    }

    public boolean handle(Context context, T t) {
        return handle(context, t, null);
    }

    public boolean handle(Context context, T t, ActionCallback callback) {
        if (t == null) {
            notifyCallback(callback, null, false);
            return false;
        }
        boolean success = false;
        try {
            for (AdAction<T> action : this.actions) {
                action.setAdSpace(this.adSpace);
                if (action.support(t)) {
                    long now = System.currentTimeMillis();
                    // A click within 300 ms of the last execution is dropped. For example, a tap
                    // 120 ms after the previous one returns false without notifying the callback
                    // or trying the fallback.
                    if (Math.abs(now - lastExecuteTime) < 300) {
                        return false;
                    }
                    success = action.execute(context, t);
                    if (success) {
                        notifyCallback(callback, action, true);
                    }
                    // The timestamp moves even when execute fails. The loop stops at the first
                    // supporting action, so later actions are reached only through executeLast.
                    lastExecuteTime = now;
                    break;
                }
            }
            if (success) {
                return true;
            }
            return executeLast(context, t, callback);
        } catch (Throwable th) {
            return executeLast(context, t, callback);
        }
    }

    /**
     * Retries with the last registered action if it supports the item. The callback is notified on
     * every path, with a null action when the list is empty.
     */
    private boolean executeLast(Context context, T t, ActionCallback callback) {
        AdAction<T> action = null;
        boolean success = false;
        if (this.actions != null && this.actions.size() > 0) {
            try {
                action = (AdAction) this.actions.get(this.actions.size() - 1);
            } catch (Throwable th) {
                notifyCallback(callback, action, success);
                return success;
            }
            try {
                if (action != null && action.support(t)) {
                    success = action.execute(context, t);
                }
            } catch (Throwable th) {
            }
        }
        notifyCallback(callback, action, success);
        return success;
    }

    /**
     * A failing init is printed and skipped, so one broken action stops neither the others nor
     * construction.
     */
    private void initActions(Context context) {
        for (AdAction<T> action : this.actions) {
            try {
                action.init(context);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyCallback(ActionCallback callback, AdAction<T> action, boolean success) {
        if (callback != null) {
            callback.onExecute(action, success);
        }
    }

    public interface ActionCallback {
        void onExecute(AdAction adAction, boolean success);
    }
}
