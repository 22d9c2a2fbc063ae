/*
 * Handles taps in the retain dialog's Tangram layout and routes each cell by its action and id
 * parameters. A close action logs an event and dismisses the dialog. The retain button is
 * debounced for two seconds. Before the user has finished the steps, it only logs a continue tap.
 * Afterwards it logs a purchase and starts a Google Play purchase of the held product. If the user
 * is logged out, it logs in first and passes a callback that reads this listener's fields.
 */
package app.tools;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.net.ApiResponse;
import app.pay.dialog.RetainDialog;

import cn.norvavio.pdf.pay.payment.ProductItem;
import cn.norvavio.pdf.pay.view.billing.GooglePayProxy;
import cn.norvavio.pdf.share.util.LoginHelper;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

class RetainClickListener extends SimpleClickSupport {
    final RetainDialog retainDialog;
    final Activity activity;
    final GooglePayProxy googlePayProxy;
    final ApiResponse.StyleContent styleContent;
    final ProductItem product;

    RetainClickListener(RetainDialog dialog, Activity activity, GooglePayProxy googlePayProxy, ApiResponse.StyleContent styleContent, ProductItem product) {
        this.retainDialog = dialog;
        this.activity = activity;
        this.googlePayProxy = googlePayProxy;
        this.styleContent = styleContent;
        this.product = product;
    }

    /**
     * Both checks run on every click, so a cell can match the close action, the retain button id,
     * or neither.
     */
    @Override
    public void defaultClick(View view, BaseCell cell, int subId) {
        super.defaultClick(view, cell, subId);
        String action =  cell.optStringParam("action");
        if (TextUtils.equals(action, "wps.close")){
            RetainHelper.trackEvent("click", "close_button_" + RetainHelper.periodUnit);
            RetainHelper.dismissDialog(retainDialog);
        }

        String cellId =  cell.optStringParam("id");
        if (TextUtils.equals(cellId, "pay_retain_button")){
            // The 2000 ms window shares one timestamp with every other isDebounced caller, so a
            // second tap inside it is dropped.
            if (RetainHelper.isDebounced(2000)) {
                return;
            }
            if (RetainHelper.isStepFinished(activity)) {
                RetainHelper.trackEvent("click", "purchase_button_" + RetainHelper.periodUnit);
                if (googlePayProxy == null) {
                    return;
                }

                if (!LoginHelper.isLoggedIn()) {
                    // After login, RetainPermissionCallback reads this listener's dialog,
                    // activity, style content, proxy and product to decide whether to pay.
                    LoginHelper.loginAndRun(activity, new RetainPermissionCallback(this));
                }else {
                    googlePayProxy.payByGooglePay(product);
                }
            }else {
                RetainHelper.trackEvent("click", "continue_button_" + RetainHelper.pageIndex + "_" + RetainHelper.periodUnit);
            }
        }
    }

    @Override
    public void setOptimizedMode(boolean isOptimize) {
        // Ignores the argument and always enables optimized mode.
        super.setOptimizedMode(true);
    }
}
