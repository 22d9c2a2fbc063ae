/*
 * Opens the subscription screen through reflection on ShowSubscriptionUI: it constructs one with
 * the activity and a follow-up runnable, sets the source label and calls action.
 * showSubscriptionIfNeeded skips the screen and runs the next action directly when checkEditMode
 * is set and the privilege switch reads as on. The switch comes from the static isPDFEditSwitch
 * method, and any failure to read it counts as on.
 */
package subscription;

import android.app.Activity;
import android.content.Context;

import cn.norvavio.pdf.pay.PDFEditorPrivilege;

import com.ixveno.pdf.editor.bootpage.splash.ShowSubscriptionUI;

public final class SubscriptionHelper {
    private static Class<?> getPrivilegeClass() {
        Class<?> cls = PDFEditorPrivilege.class;
        return cls;
    }

    private static java.lang.reflect.Method getPrivilegeMethod(String name, Class<?>... params) {
        Class<?> cls = getPrivilegeClass();
        try {
            return cls.getMethod(name, params);
        } catch (Throwable throwable) {
            // Rethrows NoSuchMethodException and other throwables unchecked, so callers need no
            // throws clause.
            throw sneakyThrow(throwable);
        }
    }

    public static void showSubscription(Activity activity, Runnable runnable, String fromLabel) {
        try {
            Object subscriptionUI;
            subscriptionUI = ShowSubscriptionUI.class.getConstructor(Activity.class, Runnable.class).newInstance(activity, runnable);
            ShowSubscriptionUI.class.getMethod("setFrom", String.class).invoke(subscriptionUI, fromLabel);
            ShowSubscriptionUI.class.getMethod("action").invoke(subscriptionUI);
        } catch (Exception e) {
            // Any failure is only printed; the screen is not shown and the runnable is not run
            // here.
            e.printStackTrace();
        }
    }

    public static void showSubscriptionIfNeeded(Activity caller, boolean checkEditMode, Runnable nextAction, String fromLabel) {
        if (checkEditMode && isPdfEditSwitchOn(caller)) {
            nextAction.run();
        } else {
            showSubscription(caller, nextAction, fromLabel);
        }
    }

    public static boolean isPdfEditSwitchOn(Context context) {
        // Stays true when the lookup or call fails, so a failure lets callers skip the
        // subscription screen.
        boolean r = true;
        try {
            java.lang.reflect.Method method = getPrivilegeMethod("isPDFEditSwitch", Context.class);
            // A null receiver works because isPDFEditSwitch is invoked as a static method.
            r = (Boolean) method.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * T is inferred as an unchecked type at the call site, which lets a checked throwable escape.
     * The method never returns normally; its return type exists only so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        @SuppressWarnings("unchecked")
        T e = (T) t;
        throw e;
    }

}
