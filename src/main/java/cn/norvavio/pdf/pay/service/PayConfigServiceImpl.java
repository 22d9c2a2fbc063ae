/*
 * Answers pay-module configuration queries through an ARouter service: a fixed overseas pay route,
 * scan availability from PdfToolManager, and VIP status from EditorPayUtil.
 */
package cn.norvavio.pdf.pay.service;

import android.content.Context;

import cn.norvavio.pdf.share.arouter.service.IPayConfigService;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.tools.PdfToolManager;
import cn.norvavio.pdf.pay.view.editor.util.EditorPayUtil;

@Route(path = "/pay/global/config/service")
public class PayConfigServiceImpl implements IPayConfigService {

    @Override
    public void init(Context context) {

    }

    @Override
    public String getOverseaPayPath() {
        return "/payPay/pay/view/editor/OverseaPayActivity";
    }

    @Override
    public boolean isScanDisabled() {
        // Scan counts as disabled whenever the tool manager does not allow the "scan" tool.
        return !PdfToolManager.getInstance().isToolAllowed("scan");

    }

    @Override
    public boolean isVip() {
        return EditorPayUtil.isVip();
    }
}
