/*
 * Static helpers around PDF conversion: a fixed set of three method names, a router call that
 * opens the conversion screen, and two permission calls made by reflection on a manager class
 * found by name at run time.
 */
package app.converter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

public final class ConverterHelper {
    private static final ArrayList<String> converterTypes = new ArrayList<>();

    static {
        converterTypes.add("pdf2word");
        converterTypes.add("pdf2presentation");
        converterTypes.add("pdf2excel");
    }

    /**
     * Exact, case-sensitive match against the three names; null or unknown names give false.
     */
    public static boolean isConverterType(String method) {
        return converterTypes.contains(method);
    }

    public static void navigateToConvert(Context context, String method, String pdfPath, String refer, String referDetail) {
        // The save flag is always true; the method, path and referral values travel as string
        // extras under the keys shown.
        ARouter.getInstance().build("/converterLibrary/Convert2PicActivity").withString("_converter_method", method).withString("_converter_path", pdfPath).withString("pdf_refer", refer).withBoolean("_converter_need_save", true).withString("pdf_refer_detail", referDetail).navigation(context);
    }

    public static void checkPermission(Context context, ArrayList<String> arrayList, boolean flag, final PermissionCallback permissionCallback) {
        // The manager is reached through its static getInstance. Any reflective failure, including
        // the class being absent, is printed and swallowed, so the caller gets no error back.
        try {
            Class<?> cls = Class.forName("cn.norvavio.pdf.converter.library.common.permissioncheck.CheckPdfMemberManager");
            Object instance = cls.getMethod("getInstance").invoke(null);
            if (instance != null) {
                cls.getMethod("checkPermission", Context.class, List.class, Boolean.TYPE, PermissionCallback.class).invoke(instance, context, arrayList, flag, permissionCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void undoPermission(Context context) {
        try {
            Class<?> cls = Class.forName("cn.norvavio.pdf.converter.library.common.permissioncheck.CheckPdfMemberManager");
            Object invoke = cls.getMethod("getInstance").invoke(null);
            if (invoke != null) {
                cls.getMethod("undoPermission", Context.class).invoke(invoke, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface PermissionCallback {
    }
}
