package cn.norvavio.pdf.pay.view.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.comment.SkuUtils;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.entity.SkuInfo;
import cn.norvavio.pdf.pay.view.editor.util.EditorPayUtil;
import cn.norvavio.pdf.pay.view.editor.vm.PDFEditorSubscriptionViewModel;
import cn.norvavio.pdf.share.AppPreferences;
import testing.Views;

/**
 * The editor's subscription screen, opened as the home page's scan gate opens it, shows the store's
 * price of each configured plan; choosing the yearly plan and subscribing opens an order with the
 * order servers' stand-in and goes to the store, which
 * sells nothing here, so the screen stays open and the user stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorSubscribeActivityTest {

    private static SkuInfo sku(String id, String type, int freeDays) {
        SkuInfo info = new SkuInfo();
        info.skuId = id;
        info.skuName = id;
        info.skuType = type;
        info.freeDays = freeDays;
        return info;
    }

    private static void idle() {
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    @Test
    public void yearlyPlanSubscribeLeavesTheUserUnpaid() throws Exception {
        host.server.OrderServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A signed-in user whose plan list the pay server sent earlier (the screen's cache).
        AppPreferences.getInstance().setAccountEmail("100000");
        AppPreferences.getInstance().setWpsSid("sid-1");
        SkuInfo.SkuListResponse plans = new SkuInfo.SkuListResponse();
        plans.setData(Arrays.asList(sku("pro_monthly_3t_1499_p1mp3d_231130025151", "monthly", 3),
                sku("pro_yearly_5999_p1y_231130025616", "annual", 0)));
        SkuUtils.cacheResponse(null, plans);

        boolean[] payFinished = {false};
        EditorSubscribeActivity.start(app, () -> payFinished[0] = true, "scan");
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(EditorSubscribeActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<EditorSubscribeActivity> controller =
                Robolectric.buildActivity(EditorSubscribeActivity.class, intent).setup();
        EditorSubscribeActivity activity = controller.get();
        idle();

        TextView yearly = activity.findViewById(R.id.tab_yearly);
        TextView monthly = activity.findViewById(R.id.tab_monthly);
        // $59.99 a year, shown per month
        assertTrue(yearly.getText().toString(), yearly.getText().toString().contains("$5.00"));
        // the monthly plan starts with its free trial
        assertTrue(monthly.getText().toString(), monthly.getText().toString().startsWith("Free"));

        Views.touch(yearly);
        idle();
        assertTrue(yearly.isSelected());
        assertFalse(activity.findViewById(R.id.tab_sku).isSelected());

        Views.touch(activity.findViewById(R.id.subscribe_button));
        idle();
        PDFEditorSubscriptionViewModel viewModel = ViewModelProviders.of(activity).get(PDFEditorSubscriptionViewModel.class);
        // the yearly product went to the store, which answered without a sale
        assertEquals("pro_yearly_5999_p1y_231130025616", viewModel.getProductId());
        for (int i = 0; i < 40 && !Boolean.FALSE.equals(viewModel.isLoading.getValue()); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(Boolean.FALSE, viewModel.isLoading.getValue());
        // the order servers' stand-in opened an order and the Play store stand-in was asked to sell it
        assertEquals(1, host.play.PlayStoreBillingClient.purchasesAsked.get());
        assertFalse(activity.isFinishing());
        assertFalse(EditorPayUtil.isVip());

        controller.pause().stop().destroy();
        idle();
        assertTrue(payFinished[0]);
    }
}
