package cn.norvavio.pdf.converter.library.common.permissioncheck;

import android.content.Context;

import app.converter.ConverterHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The member check of the files picked for converting, which ConverterHelper reaches by name: a pick checks
 * the whole selection (only the converter app asks, AppUtil.isConverter), a deselect undoes the check.
 */
public final class CheckPdfMemberManager {
    private static final CheckPdfMemberManager instance = new CheckPdfMemberManager();

    private final List<String> checkedFiles = new ArrayList<>();

    private CheckPdfMemberManager() {
    }

    public static CheckPdfMemberManager getInstance() {
        return instance;
    }

    public synchronized void checkPermission(Context context, List files, boolean appending, ConverterHelper.PermissionCallback callback) {
        checkedFiles.clear();
        checkedFiles.addAll(files);
    }

    public synchronized void undoPermission(Context context) {
        checkedFiles.clear();
    }
}
