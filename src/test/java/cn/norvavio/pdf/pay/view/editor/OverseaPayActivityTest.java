package cn.norvavio.pdf.pay.view.editor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.view.editor.util.EditorPayUtil;

/** The subscription page, opened as the splash opens it, sets up its pay flow and leaves the user unpaid. */
@RunWith(RobolectricTestRunner.class)
public class OverseaPayActivityTest {
    @Test
    public void subscriptionPageLeavesTheUserUnpaid() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverseaPayActivity.class)
                .putExtra("funcType", "launch").putExtra("origin", "launch_first");
        OverseaPayActivity activity = Robolectric.buildActivity(OverseaPayActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertNotNull(activity.findViewById(R.id.fl_content));
        assertFalse(activity.isFinishing());
        assertFalse(EditorPayUtil.isVip());
    }
}
