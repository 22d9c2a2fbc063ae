/*
 * Builds a new list on each call: Google Play first, with a name but no icon, then Paytm, with its
 * icon, only when the VIP config says prices are in rupees.
 */
package cn.norvavio.pdf.pay.view.editor.helper;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.pay.model.IconItem;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.share.config.ConfigManager;
import cn.norvavio.pdf.share.service.vip.VipInfo;

/** The ways to pay offered on the editor's subscription screen: Google Play, and Paytm where prices are in rupees. */
public final class PaymentMethodProvider {
    private PaymentMethodProvider() {
    }

    public static List<IconItem> getPaymentMethods(Context context) {
        List<IconItem> methods = new ArrayList<>();
        IconItem googlePlay = new IconItem();
        googlePlay.setName(context.getString(R.string.pdf_pay_editor_pay_method_google_play));
        methods.add(googlePlay);
        // Paytm is appended after Google Play, so the list holds one or two methods and Google
        // Play is always first.
        if (ConfigManager.getInstance().getConfig(VipInfo.class).isINR()) {
            IconItem payTm = new IconItem();
            payTm.setIcon(context.getDrawable(R.drawable.paytm));
            payTm.setName(context.getString(R.string.pdf_pay_editor_pay_method_pay_tm_pay));
            methods.add(payTm);
        }
        return methods;
    }
}
