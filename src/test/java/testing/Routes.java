package testing;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/**
 * ARouter is set up once per process (its init is skipped while it holds an earlier test's Application),
 * and a route opened without a context starts from that Application. Points it at this test's one.
 */
public final class Routes {
    private Routes() {
    }

    public static void useThisApplication() throws Exception {
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }
}
