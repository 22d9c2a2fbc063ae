/*
 * Supplies editor-wide settings to other modules through ARouter: fixed edition and app type
 * numbers, and entry points that open the cloud document picker and the compress screen.
 */
package com.ixveno.pdf.editor.service;

import android.app.Activity;
import android.content.Context;

import cn.norvavio.pdf.document.tooldocument.new_document.ToolNewDocumentActivity;
import cn.norvavio.pdf.editor.compress.CompressActivity;
import cn.norvavio.pdf.share.arouter.service.IEditConfigService;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Other modules look this service up by this path, so changing it breaks those lookups.
 */
@Route(path = "/edit/global/config/service")
public class EditConfigServiceImpl implements IEditConfigService {
    @Override
    public int getEditionType() {
        return 1;
    }

    @Override
    public int getAppType() {
        return 4;
    }

    @Override
    public void openCloudDocument() {
        ToolNewDocumentActivity.launchToolDocument("open_file", "main_cloud", "");
    }

    /**
     * No setup is needed; the service holds no state.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void startCompress(Activity activity, String filePath, boolean fromActive, String openSource, String tabSource) {
        CompressActivity.start(activity, filePath, fromActive, openSource, tabSource);
    }

}
