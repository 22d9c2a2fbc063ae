/*
 * Maps tool paths to feature keys and decides whether a tool click goes ahead or needs membership.
 * handleToolClick normalizes the path, then asks isToolAllowed, which checks the remote VIP switch
 * and the per-feature flags. Only a gated tool, clicked by a user for whom needsUpgrade is false,
 * gets onVipRequired. onActivityResult later settles the outcome of screens started with request
 * codes 10004 and 10086.
 */
package app.tools;

import android.app.Activity;

import cloud.torranor.PelviBexManager;
import cn.norvavio.pdf.share.pelvibex.datamodel.PelviBexConfig;

/**
 * PDF工具功能权限管理器，负责管理和控制各种PDF工具的访问权限。
 * <p>
 * 该类作为单例，统一处理工具权限校验逻辑，包括检查用户对特定PDF工具功能的访问权限，
 * 验证用户是否需要升级会员，并处理Activity结果以根据用户选择通知访问权限回调。
 * 同时提供工具名称标准化功能，确保不同路径下的工具名称能正确映射到对应的功能标识。
 */
public class PdfToolManager {

    /**
     * Maps source path names to the feature keys that isToolAllowed knows; every other path,
     * including keys such as "write" or "scan", returns null.
     */
    public static String normalizeToolName(String path) {
        if (path == null) return null;
        switch (path) {
            case "pdf2pic": return "pdf2image";
            case "pdf2excel": return "pdf2xls";
            case "pdf2word": return "pdf2doc";
            case "pdf2presentation": return "pdf2ppt";
            case "xlsx2pdf":
            case "pic2pdf":
            case "docx2pdf":
            case "pptx2pdf": return "convert2pdf";
            default: return null;
        }
    }

    private static final class SingletonHolder {
        private static final PdfToolManager INSTANCE = new PdfToolManager();
    }

    /**
     * 获取单例
     */
    public static final PdfToolManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private PdfToolManager() {
    }

    /**
     * 处理Activity结果回调，根据结果通知访问权限回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param callback    访问权限回调接口
     */
    public void onActivityResult(int requestCode, int resultCode, ToolAccessCallback callback) {
        switch (requestCode) {
            // With RESULT_OK, access is granted when needsUpgrade is true (switch off or already a
            // member); otherwise membership is still required. Any other result denies access.
            case 10004:
                if (resultCode == Activity.RESULT_OK) {
                    if (MembershipUtils.needsUpgrade()) {
                        callback.onAccessGranted();
                    } else {
                        callback.onVipRequired();
                    }
                } else {
                    callback.onAccessDenied();
                }
                break;
            case 10086:
                // Only the custom result code 10087 grants access; control then falls into the
                // empty default case.
                if (resultCode == 10087) {
                    callback.onAccessGranted();
                } else {
                    callback.onAccessDenied();
                }
            default:
                break;
        }
    }

    public boolean isToolAllowed(String tool) {
        if (tool == null) return false;
        // With the remote VIP switch off, no tool is gated, so false here means the tool is free
        // to use.
        boolean isVipSwitchEnabled = PelviBexManager.getInstance().getConfig(PelviBexConfig.class).isVipSwitch();
        if (!isVipSwitchEnabled) return false;
        VipFeatureFlags sw = VipFeatures.loadVipFunctions();
        switch (tool) {
            case "write": return sw.getWrite();
            case "fill": return sw.getFill();
            case "sign": return sw.getSign();
            case "pdf2image": return sw.getPdf2image();
            case "pdf2xls": return sw.getPdf2xls();
            case "pdf2doc": return sw.getPdf2doc();
            case "pdf2ppt": return sw.getPdf2ppt();
            case "convert2pdf": return sw.getConvert2pdf();
            case "scan": return sw.getScan();
            case "comment": return sw.getComment();
            case "pagemanage": return sw.getPagemanage();
            case "combine": return sw.getCombine();
            case "pdfedit": return sw.getPdfedit();
            case "extract": return sw.getExtract();
            case "compress": return sw.getCompress();
            default: return false;
        }
    }

    public void handleToolClick(String oriPath, ToolAccessCallback callback) {
        if(callback == null){
            return;
        }
        String path = normalizeToolName(oriPath);
        // Example: "pdf2word" becomes "pdf2doc"; with the switch on, that flag set and no
        // membership, the callback gets onVipRequired, otherwise onAccessGranted. onAccessDenied
        // is never sent from here.
        if(isToolAllowed(path) && !MembershipUtils.needsUpgrade()){
            callback.onVipRequired();
            return;
        }
        callback.onAccessGranted();
    }
}
