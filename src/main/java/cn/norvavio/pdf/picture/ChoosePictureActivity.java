/*
 * Hosts scanning: depending on the scan_fragment value it adds the camera fragment or the preview
 * fragment, once either a config passed in the intent or a granted camera permission lets it go
 * ahead. It owns shared scanning state for its lifetime: PictureManager is cleared on finish, two
 * local receivers listen for cache deletion and for a close request, and on destroy the view model
 * cache and the edit directory are cleared. onCreate keeps the extras, initData picks the mode and
 * the permission path, and init registers receivers and shows the fragment.
 */
package cn.norvavio.pdf.picture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.picture.binding.PdfChoosePictureBaseBinding;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import cn.norvavio.moffice.pdf.core.shared.PDFModuleMgr;
import cn.norvavio.pdf.picture.data.EditRecord;
import cn.norvavio.pdf.picture.widgets.PicDelBroadcastReceiver;
import cn.norvavio.pdf.share.NativeEventBridge;
import cn.norvavio.pdf.share.permission.PermissionRequest;
import cn.norvavio.pdf.share.remoteconfig.RemoteConfigBase;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.ImageLoader;
import cn.norvavio.pdf.share.util.PdfUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norvavio.ai.cvexport.KAICvCore;

import app.log.FileUtils;
import app.permission.ListenerAdapter;
import app.scan.PictureManager;
import app.scan.ViewModelCache;
import app.storage2.StoragePaths;

import java.util.List;

import scanner.model.ScanItem;

@Route(path = "/picture/scaner/ChoosePictureActivity")
public class ChoosePictureActivity extends BaseActivity {

    static {
        // Runs once when the class loads; a failure is only printed, so the activity still loads.
        try {
            new PDFModuleMgr().initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PdfChoosePictureBaseBinding binding;

    /**
     * Extras kept in onCreate; restoreEditedPaths reads them and the preview fragment receives
     * them whole.
     */
    private Bundle intentExtras;
    private BroadcastReceiver picDelReceiver;
    private BroadcastReceiver finishReceiver;
    /**
     * Changed only through setLoading and read through getLoading; showLoading does not touch it.
     */
    private boolean loading;
    /**
     * -1 means no mode, and showFragment returns without adding anything for it.
     */
    private int scanMode = -1;
    @Autowired(name = "pdf_refer")
    public String refer;
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;
    @Autowired(name = "_allow_ins_ad")
    public boolean allowInsAd = false;
    @Autowired(name = "first_launch_config")
    public RemoteConfigBase config;

    /**
     * Reached either directly when a config is present or from the permission listener's onStart.
     */
    private void init() {
        registerReceivers();
        showFragment(scanMode);
        KAICvCore.dynamicLoadLibrary("");
        PdfUtils.hideSystemUi(getWindow());
    }

    private boolean hasConfig() {
        return config != null;
    }

    /**
     * Both receivers go through LocalBroadcastManager, so only this app's broadcasts reach them,
     * and onDestroy unregisters them. An action_scan_finish broadcast closes the screen, which
     * also clears PictureManager through finish.
     */
    private void registerReceivers() {
        picDelReceiver = new PicDelBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_delete_cache");
        LocalBroadcastManager.getInstance(this).registerReceiver(picDelReceiver, filter);
        IntentFilter fCloseFilter = new IntentFilter("action_scan_finish");
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, fCloseFilter);
    }

    private void requestCameraPermission() {

        // Mode 2 explains the permission for scanning; every other mode uses the gallery wording.
        String tip = getString(scanMode == 2 ? R.string.pdf_picture_permission_scan : R.string.pdf_picture_permission_gallery);

        PermissionRequest.Builder builder = new PermissionRequest.Builder()
                .addPermission("android.permission.CAMERA")
                .setRationale(tip)
                .setRationaleAskAgain(tip);

        // onStart runs init, while onStop and onReset both close the screen, so without onStart
        // this path shows nothing.
        requestPermissions(builder.build(this), new ListenerAdapter() {

            @Override
            public void onStart() {
                init();
            }

            @Override
            public void onStop() {

                finish();
            }

            @Override
            public void onReset() {
                finish();
            }
        });

    }

    /**
     * Modes 2 and 3 both add the camera fragment with the routing values. Mode 5 refills
     * PictureManager from the extras, marks loading and adds the preview fragment with all the
     * extras. Any other mode adds nothing.
     */
    private void showFragment(int scanMode) {

        if (scanMode == -1) return;
        Fragment f = null;
        switch (scanMode) {
            case 2:
            case 3: {
                f = (Fragment) createToastBuilder("/picture/CameraFragment")
                        .withString("pdf_refer", refer)
                        .withString("pdf_refer_detail", referDetail)
                        .withBoolean("_allow_ins_ad", allowInsAd)
                        .withSerializable("first_launch_config", config)
                        .navigate();
                break;
            }
            case 5: {
                restoreEditedPaths();
                setLoading(true);
                f = (Fragment) createToastBuilder("/picture/PreviewFragment")
                        .withBundle(intentExtras)
                        .navigate();
                break;
            }
        }
        if (f != null) {
            Bundle b = f.getArguments();
            if (b == null) {
                b = new Bundle();
            }
            // These four values are copied from the intent into whichever fragment is added,
            // merged into the arguments the router built so its other keys remain.
            b.putBoolean("params_single_take_pic", getIntent().getBooleanExtra("params_single_take_pic", false));
            b.putBoolean("params_extract_sign", getIntent().getBooleanExtra("params_extract_sign", false));
            b.putString("param_scan_sign_path", getIntent().getStringExtra("param_scan_sign_path"));
            b.putStringArrayList("SCAN_PATH", getIntent().getStringArrayListExtra("SCAN_PATH"));
            f.setArguments(b);
            addFragment(R.id.pdf_choose_picture_content, f);
        }

    }

    @Override
    protected void initData() {
        // A missing scan_fragment key reads as 0, not -1, which matches no case, so no fragment is
        // added.
        scanMode = getIntent().getExtras().getInt("scan_fragment");
        // A config from the intent skips the camera permission request and shows the fragment at
        // once.
        if (hasConfig()) {
            init();
        } else {
            requestCameraPermission();
        }

    }


    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.pdf_picture_activity_layout);
    }

    @Override
    public void finish() {
        PictureManager.getInstance().clear();
        super.finish();
    }

    @Override
    protected boolean shouldCheckPermission() {
        // Asks the base class to check permissions only when no config was passed.
        return !hasConfig();
    }

    /**
     * Rebuilds PictureManager, in order, from the edited_path list in the kept extras; with no
     * extras or no list the manager is left empty.
     */
    public void restoreEditedPaths() {
        PictureManager.getInstance().clear();
        if (intentExtras != null) {
            List<ScanItem> editedItems = (List<ScanItem>) intentExtras.getSerializable("edited_path");
            if (editedItems != null) {
                for (ScanItem item : editedItems) {
                    EditRecord r = new EditRecord();
                    r.setEditPath(item.getEditPath());
                    r.setOriginPath(item.getOriginPath());
                    PictureManager.getInstance().addPicture(r);
                }
            }
        }
    }

    public boolean getLoading() {
        return loading;
    }

    /**
     * Does nothing once the screen is finishing. Showing loads the loading drawable into the
     * spinner and sets an empty click listener, so the visible overlay takes taps instead of the
     * views beneath it; the loading field is not changed.
     */
    public void showLoading(boolean show) {
        if (isFinishing()) return;

        View currLoading = binding.loadingSpinner;
        if (show) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            ImageLoader.loadResource(this,
                    R.drawable.loading,
                    binding.loadingView, options);
            currLoading.setVisibility(View.VISIBLE);
            currLoading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            currLoading.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            List<Fragment> fragments = fm.getFragments();
            if (fragments.size() > 0) {
                for (Fragment frag : fragments) {
                    frag.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window background so it is not painted beneath the layout.
        getWindow().setBackgroundDrawable(null);
        intentExtras = getIntent().getExtras();
        // finish does not return here, so the launch event below is still reported.
        if (intentExtras == null) {
            finish();
        }
        NativeEventBridge.reportEvent("choose_picture");
    }

    @Override
    protected void onDestroy() {
        // Clears the shared view model cache, unregisters both receivers and deletes the edit
        // directory on disk.
        super.onDestroy();
        ViewModelCache.getInstance().clearAll();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(picDelReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        FileUtils.deleteDir(StoragePaths.editDir);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

}
