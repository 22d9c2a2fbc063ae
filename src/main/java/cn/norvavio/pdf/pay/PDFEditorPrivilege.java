/*
 * Static yes/no checks that combine PelviBexConfig flags with the GDPR license check, the
 * PdfToolManager tool allow list and VIP membership; isPDFEditSwitch calls subscriptionSwitch
 * first.
 */
package cn.norvavio.pdf.pay;

import android.content.Context;

import androidx.annotation.Keep;

import cn.norvavio.pdf.share.pelvibex.datamodel.PelviBexConfig;

import app.tools.MembershipUtils;
import app.tools.PdfToolManager;

import license.GdprLicenseCheck;

import cloud.torranor.PelviBexManager;

@Keep
public class PDFEditorPrivilege {

    /**
     * True only when the config flag and needsGdprLicense both hold; the && skips the license
     * check when the flag is off.
     */
    @Keep
    public static boolean gdprSwitch(Context context){
        return PelviBexManager.getInstance().getConfig(PelviBexConfig.class).isGdprSwitch()&&GdprLicenseCheck.needsGdprLicense();
    }
    /**
     * Returns false only when the subscription switch is on, "pdfedit" is allowed and the user is
     * not a VIP; any one of those checks failing returns true early.
     */
    @Keep
    public static boolean isPDFEditSwitch(Context context) {

        if (!subscriptionSwitch(context)) {//如果不展示
            return true;
        }

        if (!PdfToolManager.getInstance().isToolAllowed("pdfedit")) {//如果配置控制不允许
            return true;
        }

        if (MembershipUtils.isVipActive()) {//如果是会员
            return true;
        }

        return false;
    }


    @Keep
    public static boolean subscriptionSwitch(Context context) {
        return PelviBexManager.getInstance().getConfig(PelviBexConfig.class).isVipSwitch();
    }
}
