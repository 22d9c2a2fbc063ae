/*
 * Browses an external storage card by reusing the phone-document browser with a different root,
 * breadcrumb label and title. initView fills in defaults for any of those not set beforehand,
 * installs a folder adapter in choose or normal mode, and then lets the base class build the view.
 * A storage listener registered at the end of initView closes the screen shortly after the card is
 * removed, and onDestroy unregisters it.
 */
package cn.norvavio.pdf.document.fileBrowse.externalDocument;

import android.content.Context;
import android.widget.TextView;

import app.browse.folder.FolderBrowseItem;
import app.log.Logger;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.fileBrowse.phoneDocument.PhoneDocumentActivity;
import cn.norvavio.pdf.share.external.ExternalBroadcastManager;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

import sdcard.ExternalStorageListener;

@Route(path = "/document/external/activity")
public class ExternalDocumentActivity extends PhoneDocumentActivity {

    private static final String TAG = "ExternalDocumentActivity";
    private ExternalStorageListener storageListener;
    private String titleText;
    private String firstPathText;

    /**
     * A single root from getRootPaths is used as it is, minus one trailing separator, e.g.
     * "/storage/card/" becomes "/storage/card"; zero or several roots give the "/ROOT"
     * placeholder.
     */
    private String getRootPath() {
        List<String> list = getRootPaths();
        if (list.size() == 1) {
            String path = list.get(0);
            if (path != null && path.endsWith(File.separator)) {
                return path.substring(0, path.length() - 1);
            }
            return path;
        }
        return "/ROOT";
    }

    private void registerStorageListener() {
        storageListener = new ExternalStorageListener() {
            @Override
            public void onStorageRemoved() {
                // The finish is delayed 500 ms on the main-thread handler, while the toast is
                // shown at once.
                MainThreadHandler.getInstance().postDelayed(this::finishActivity, 500);
                ToastUtil.show(getApplication(), R.string.home_external_sdcard_remove_read_tip);
            }

            private void finishActivity() {
                ExternalDocumentActivity.this.finish();
            }
        };
        ExternalBroadcastManager.register(storageListener);
    }

    /**
     * Opens the browser in normal mode; startChooseMode below differs only by setting
     * all_document_choose_mode to true.
     */
    public static void start(Context context, String converterMethod) {
        ARouter.getInstance().build("/document/external/activity")
               .withString("_converter_method", converterMethod)
               .navigation(context);
    }

    public static void startChooseMode(Context context,String converterMethod) {
        ARouter.getInstance().build("/document/external/activity")
                .withString("_converter_method", converterMethod)
                .withBoolean("all_document_choose_mode",true)
                .navigation(context);
    }

    /**
     * Takes effect only if called before initView, which otherwise replaces a null value with
     * "Sdcard".
     */
    public void setFirstPathText(String firstPathText) {
        this.firstPathText = firstPathText;
    }

    /**
     * Likewise must come before initView, which otherwise falls back to the home_sdcard string.
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    @Override
    protected void initView() {
        if (firstPathText == null) {
            firstPathText = "Sdcard";
        }
        if (titleText == null) {
            titleText = getResources().getString(R.string.home_sdcard);
        }
        // rootPath is the inherited field, and a value set earlier is kept.
        if (rootPath == null) {
            rootPath = getRootPath();
        }

        boolean isChooseMode = getIntent().getBooleanExtra("all_document_choose_mode",false);
        // Root and adapter are set before super.initView so the base class builds its view with
        // them.
        setRootPath(rootPath);
        setAdapter(new FolderBrowseItem(this,isChooseMode));
        super.initView();
        TextView firstPath = (TextView) findViewById(R.id.first_path_text);
        firstPath.setText(firstPathText);
        KSToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(titleText);
        registerStorageListener();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in initView before the base teardown.
        ExternalBroadcastManager.unregister(storageListener);
        Logger.debug(TAG,"onDestroy");
        super.onDestroy();
    }
}
