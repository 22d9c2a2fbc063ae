package ui.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.norvavio.kspaybase.common.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.RomCompat;

/**
 * Tracks title bar views per attached activity, together with their root views' window flags. It
 * shifts a view down by the status bar height when its mode becomes Higher.
 */
public class TitleBarKeeper {

    private enum BarMode {
        None,
        /**
         * Normal mode.
         */
        Normal,
        /**
         * A higher title bar mode.
         */
        Higher
    }

    /**
     * Help to obtain the status bar mode in the specific <see cref="View"/>.
     */
    private static class ViewState {
        /**
         * The view.
         */
        WeakReference<View> viewRef;

        /**
         * The window attributes flags.
         */
        int flags;

        /**
         * The 'isDark' flag specified in {@link TitleBarKeeper#refresh(Activity, View, boolean)}}.
         */
        boolean isDark;

        public ViewState(View v) {
            // Weak references let views and activities be collected. Cleared entries are pruned
            // whenever a list is iterated.
            viewRef = new WeakReference<View>(v);
        }
    }

    /**
     * Help to adjust the title bar offset.
     */
    private static class ViewEntry {
        /**
         * The view.
         */
        WeakReference<View> viewRef;

        /**
         * The status bar mode.
         */
        BarMode mode;

        /**
         * The offset.
         */
        int offset;

        public ViewEntry(View view, int offset) {
            viewRef = new WeakReference<View>(view);
            mode = BarMode.None;
            this.offset = offset;
        }
    }


    /**
     * Help to keep track of the views of an activity.
     */
    private static class ActivityState {
        /**
         * The activity.
         */
        public WeakReference<Context> contextRef;

        /**
         * The view-entries of the activity.
         */
        public LinkedList<ViewEntry> views;

        /**
         * The view-states of the activity.
         */
        public LinkedList<ViewState> viewStates;

        public ActivityState(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        /**
         * Adds a new view entry, do nothing if the view already been added.
         *
         * @param entry
         */
        public void addView(ViewEntry entry) {
            if (views == null) {
                views = new LinkedList<ViewEntry>();
            }

            // Duplicates are matched by view identity.
            for (ViewEntry other : views) {
                if (other != null &&
                        other.viewRef.get() == entry.viewRef.get()) {
                    return;
                }
            }

            // Newest first.
            views.addFirst(entry);
        }

        /**
         * Adds a new view state.
         *
         * @param state
         */
        public void addViewState(ViewState state) {
            if (viewStates == null) {
                viewStates = new LinkedList<ViewState>();
            }

            // No duplicate check here; getOrCreateViewState looks for an existing state first.
            viewStates.addFirst(state);
        }
    }

    /**
     * Helper to handle the part of title offset .
     *
     * @param view     revise view
     * @param oldmode
     * @param newmode
     */
    private static void updateTitleBarOffset(View view, BarMode oldmode, BarMode newmode) {
        // Skips an unchanged mode, except when dark mode on N is supported; then an unchanged
        // Higher mode calls setMiuiV6Margin again on every refresh.
        if (oldmode == newmode && !MiuiStatusBarHelper.isDarkModeSupportedOnN()) {
            return;
        }

        // Entering Higher passes +height and leaving Higher passes -height; e.g. with a 75 px bar,
        // Normal→Higher passes 75 and Higher→Normal passes -75. None↔Normal changes nothing.
        if (newmode == BarMode.Higher) {
            ViewUtils.setMiuiV6Margin(view, MiuiStatusBarHelper.getStatusBarHeight(view.getContext()));
        } else if (oldmode == BarMode.Higher) {
            ViewUtils.setMiuiV6Margin(view, -MiuiStatusBarHelper.getStatusBarHeight(view.getContext()));
        }
    }

    private static LinkedList<ActivityState> attachedActivities;
    private static Boolean supportCache;

    /**
     * Attaches the <see cref="TitleBarKeeper"/> feature to an <see cref="Activity"/>.
     * @param activity The activity to be attached.
     */
    public static void attach(Activity activity) {
        // On unsupported devices this returns before the null check, so a null activity throws
        // only when supported.
        if (!isSupported()) { return; }

        if (activity == null) {
            throw new IllegalArgumentException("activity must not be null");
        }

        if (attachedActivities == null) {
            attachedActivities = new LinkedList<ActivityState>();
        }

        // No check for an existing state. Attaching twice adds a second entry, and lookups find
        // the newer one because it is first.
        ActivityState state = new ActivityState(activity);
        attachedActivities.addFirst(state);
        // The initial refresh of the decor view assumes isDark true.
        refresh(activity, activity.getWindow().getDecorView(), true);
    }

    /**
     * Detaches an <see cref="Activity"/> from the <see cref="TitleBarKeeper"/>, and release the relate resources.
     * @param activity The activity to detach.
     */
    public static void detach(Activity activity) {
        if (!TitleBarKeeper.isSupported()) {
            return;
        }

        if (activity == null) {
            throw new IllegalArgumentException("activity must not be null");
        }

        TitleBarKeeper.removeActivity(activity);
    }

    /**
     * A helper to determine the status bar mode static.
     *
     * @param  activity Host activity
     * @param  viewState View state which need check
     * @param  viewEntry View entry
     *
     * @return status bar mode
     */
    private static BarMode computeState(Activity activity, ViewState viewState, ViewEntry viewEntry) {
        BarMode mode;
        // Immersive activity on a device with transparent status bar support: the mode depends on
        // the root's window flags and isDark.
        if (RomCompat.isImmersiveSupported() && DisplayUtil.isImmersiveActivity(activity)) {
            // FLAG_LAYOUT_IN_SCREEN set without FLAG_LAYOUT_INSET_DECOR
            final boolean isOverlay = (viewState.flags & 0x10100) == 0x00000100 &&
                    (viewState.flags & 0x00010000) != 0x00010000;
            // FLAG_FULLSCREEN
            final boolean isSysUIFullscreen = (viewState.flags & 0x00000400) != 0;
            // Higher only when isDark and the window overlays, is fullscreen, or supports extra
            // flags. A non-dark root is always Normal.
            mode = viewState.isDark ? (
                    isOverlay || isSysUIFullscreen ||
                            MiuiStatusBarHelper.isExtraFlagSupported() ? BarMode.Higher : BarMode.Normal)
                    : BarMode.Normal;

        } else {
            // Bit 0 of the offset forces Normal, e.g. attachViewWithOffset(view, 1).
            if ((viewEntry.offset & 1) != 0) {
                mode = BarMode.Normal;
            } else {
                mode = MiuiStatusBarHelper.isExtraFlagSupported() ? BarMode.Higher : BarMode.Normal;
            }
        }

        return mode;
    }

    /**
     * Prunes collected activities while searching. Returns null when nothing is attached.
     */
    public static ActivityState findActivityState(Context activity) {
        if (attachedActivities == null) {
            return null;
        }
        Iterator<ActivityState> iter = attachedActivities.iterator();
        while (iter.hasNext()) {
            ActivityState entry = iter.next();
            final Context context = entry.contextRef.get();
            if (context == null) {
                iter.remove();
                continue;
            }
            if (context == activity) {
                return entry;
            }

        }

        return null;
    }


    /**
     * Retrieves a <see cref="ViewState"/> from an <see cref="Activity"/> by an existing view.
     *
     * @param activityState The state of an activity.
     * @param rootView      The root view.
     * @return The ViewState which contains the view
     */
    private static ViewState findViewState(ActivityState activityState, View rootView) {
        if (activityState.viewStates == null || rootView == null) {
            return null;
        }

        Iterator<ViewState> iter = activityState.viewStates.iterator();
        while (iter.hasNext()) {
            ViewState entry = iter.next();
            final View v = entry.viewRef.get();
            if (v == null) {
                iter.remove();
                continue;
            }
            if (v == rootView) {
                return entry;
            }

        }

        return null;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static Integer getWindowFlags(View view) {
        View decorView = view.getRootView();
        if (decorView == null) {
            return null;
        }

        ViewGroup.LayoutParams layoutParams = decorView.getLayoutParams();
        // Only a root attached to a window carries WindowManager.LayoutParams; otherwise null, and
        // the caller falls back to the activity window's flags.
        if (layoutParams instanceof WindowManager.LayoutParams) {
            return ((WindowManager.LayoutParams) layoutParams).flags;
        }
        return null;
    }

    /**
     * Gets value indicates whether <see cref="TitleBarKeeper"/> can be supported on current device.
     *
     * @return true if device is qualified
     */
    public static boolean isSupported() {
        // Cached on first call, so later changes in MiuiStatusBarHelper's support state are not
        // seen.
        if (supportCache == null) {
            supportCache = RomCompat.isImmersiveSupported() ||
                    MiuiStatusBarHelper.isExtraFlagSupported();
        }

        return supportCache;
    }

    /**
     * Makes the view offset properly with status bar on current screen if it can.
     *
     * @param view To be offset.
     */
    public static void attachView(View view) {
        attachViewWithOffset(view, 0);
    }

    /**
     * Makes the view offset properly with status bar on current screen if it can.
     *
     * @param view     To be offset.
     * @param existing Offset flags; if bit 0 is set the view keeps the normal mode
     */
    public static void attachViewWithOffset(View view, int existing) {
        if (!isSupported()) {
            return;
        }

        if (view == null) {
            throw new IllegalArgumentException("view is null");
        }

        // The view's context may be a ContextWrapper around the Activity.
        Context activity = findActivity(view.getContext());
        if (activity == null) {
            Log.e("TitleBarKeeper", "the view should be associated with an Activity");
            return;
        }

        final ActivityState activityState = findActivityState(activity);
        // attach(activity) must be called first; otherwise the view is logged and ignored.
        if (activityState == null) {
            Log.e("TitleBarKeeper", "TitleBarKeeper must attach to this Activity first");
            return;
        }

        // Prefers the state of the view's own root and falls back to the decor view's state, which
        // attach records.
        ViewState viewState = findViewState(activityState, view.getRootView());
        if (viewState == null) {
            viewState = findViewState(activityState, ((Activity) activity).getWindow().getDecorView());
        }

        ViewEntry entry = new ViewEntry(view, existing);
        // The mode is applied before addView, and still applied when addView drops the entry as a
        // duplicate.
        applyState((Activity) activity, viewState, entry);
        activityState.addView(entry);
    }

    /**
     * Removes an <see cref="Activity"/> from <see cref="TitleBarKeeper"/>.
     *
     * @param activity The activity to remove.
     */
    private static void removeActivity(Context activity) {
        if (attachedActivities == null) {
            return;
        }

        Iterator<ActivityState> iter = attachedActivities.iterator();
        while (iter.hasNext()) {
            ActivityState entry = iter.next();
            final Context context = entry.contextRef.get();
            if (context == null) {
                iter.remove();
                continue;
            }
            if (context == activity) {
                // Removes only the first match.
                iter.remove();
                break;
            }
        }
    }

    private static Context findActivity(Context c) {
        // Walks base contexts. Returns null if the chain ends at a context that is not a wrapper.
        while (c != null) {
            if (c instanceof Activity) {
                return c;
            }

            if (c instanceof ContextWrapper) {
                c = ((ContextWrapper) c).getBaseContext();
            } else {
                break;
            }
        }
        return null;
    }

    /**
     * Refresh child views status in specific view.
     * @param activity The host activity.
     * @param rootView The root view.
     * @param isDark This flag will sync to {@link ViewState#isDark}
     */
    public static void refresh(Activity activity, View rootView, boolean isDark) {
        if (!TitleBarKeeper.isSupported()) {
            return;
        }

        if (activity == null) {
            throw new IllegalArgumentException("activity must not be null");
        }

        ActivityState activityState = TitleBarKeeper.findActivityState(activity);

        // Refresh is ignored for activities that were never attached.
        if (activityState == null) {
            return;
        }

        refreshView(rootView, activityState, isDark);
    }

    /**
     * A helper to associate the state with an entry
     * @param activity Host activity
     * @param viewState Current view state will to be associated
     * @param viewEntry Target view entry
     */
    private static void applyState(Activity activity, ViewState viewState, ViewEntry viewEntry) {
        // The previous mode is needed to decide which offset change to apply.
        BarMode prevMode = viewEntry.mode;
        viewEntry.mode = computeState(activity, viewState, viewEntry);
        updateTitleBarOffset(viewEntry.viewRef.get(), prevMode, viewEntry.mode);
    }

    /**
     * @param rootView The root view.
     * @param activityState The activity state.
     * @param isDark See the summary on {@link #refresh(Activity, View, boolean)} )}
     */
    private static void refreshView(View rootView, ActivityState activityState, boolean isDark) {
        Activity activity = (Activity) (activityState.contextRef.get());
        // Prefers the root's own window flags; an unattached root uses the activity window's
        // flags.
        final Integer flag = getWindowFlags(rootView);
        ViewState state = getOrCreateViewState(activityState, rootView,
                flag == null ? activity.getWindow().getAttributes().flags : flag, isDark);

        if (activityState.views == null) {
            return;
        }

        Iterator<ViewEntry> iter = activityState.views.iterator();
        while (iter.hasNext()) {
            ViewEntry entry = iter.next();
            View view = entry.viewRef.get();
            if (view == null) {
                iter.remove();
                continue;
            }
            // Only entries under this root are updated. Entries under other roots keep their mode.
            if (view.getRootView() == rootView) {
                applyState(activity, state, entry);
            }
        }
    }

    /**
     * Helper method to generates view state for specific view
     * @param activityState Host activity
     * @param rootView The root view.
     * @param flags Window flags
     * @param isDark See the summary on {@link #refresh(Activity, View, boolean)} )}
     * @return The specific view state
     */
    private static ViewState getOrCreateViewState(ActivityState activityState, View rootView, int flags, boolean isDark) {
        ViewState state = findViewState(activityState, rootView);
        if (state == null) {
            state = new ViewState(rootView);
            activityState.addViewState(state);
        }

        // An existing state is overwritten with the latest flags and isDark.
        state.flags = flags;
        state.isDark = isDark;

        return state;
    }
}
