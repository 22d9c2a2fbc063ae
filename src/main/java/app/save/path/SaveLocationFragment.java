/*
 * Lists save targets from the activity-scoped SaveAsViewModel and routes each tap. Cloud options
 * open the cloud drive screen through ARouter with a request code. Local options open a directory
 * browser, and the -1 option asks the shared ConvertViewModel to switch to SaveCloudFragment.
 * Tapping the type 0 option without sync first starts a login for code 10003; when the shared
 * model later posts that position, the cloud drive screen opens. The adapter is rebuilt on each
 * resume, and the observers are removed in onDestroyView.
 */
package app.save.path;

import app.databinding.ListWithModelBinding;
import app.log.Logger;
import app.saveas.SaveAsViewModel;
import app.storage.StorageHelper;
import app.convert.state2.StorageChecks;
import com.alibaba.android.arouter.launcher.ARouter;
import storage4.StoragePaths;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalPermissionActivity;
import cn.norvavio.pdf.document.save.activity.DirDocumentActivity;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.NetworkUtil;

import pdf.savepath.SavePathBaseAdapter;
import pdf.savepath.SavePathItem;

public class SaveLocationFragment extends BaseSaveFragment<ListWithModelBinding>
        implements SavePathBaseAdapter.OnItemClickListener {
    /**
     * Tag for the log line written in observeViewModel.
     */
    private static final String TAG3 = "c";
    private SavePathBaseAdapter adapter;
    private SaveAsViewModel pathModel;

    private void observeViewModel() {

        // Activity scope makes this the same instance that other fragments of the host activity
        // get from the activity's provider.
        pathModel = ViewModelProviders.of(requireActivity()).get(SaveAsViewModel.class);
        getBinding().setViewModel(pathModel);

        // These observers use the fragment itself as owner, which is why onDestroyView removes
        // them by that owner.
        pathModel.getConfirmEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void aVoid) {
                getSharedModel().notifyDismiss();
            }
        });

        getSharedModel().getPositionEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                // Events that arrive while the fragment is not resumed are dropped, including the
                // 10003 return.
                if (!isResumed()) return;

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                // returning from the login started for the WPS cloud option
                if (position != null && position == 10003) {
                    navigateToCloudDrive("/cloud/prilaria/CloudDriveActivity", false, 5000,
                            R.string.pdf_save_as_wps_cloud_file, 0);
                }
            }
        });

        Logger.log(TAG3, "initParam: " + getActivity().toString());
    }

    private void setupRecycler() {
        RecyclerView recyclerView = getBinding().mList;
        adapter = new SavePathBaseAdapter(getContext());
        // Needs pathModel, which observeViewModel sets in onViewCreated before any onResume.
        adapter.setItems(pathModel.getSaveOptions());
        adapter.setClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void navigateToCloudDrive(String cloudDrivePath, boolean requireNetwork,
                                      int requestCode, int dirName, int cloudType) {
        // Only checked when requireNetwork is set; the type 0 routes pass false and skip it.
        if (requireNetwork && !NetworkUtil.checkNetworkAndNotify(getContext(), true)) {
            return;
        }
        // Navigating through the activity with requestCode starts the screen for a result, so the
        // result goes to the host activity.
        ARouter.getInstance().build(cloudDrivePath)
                .withString("file_full_path", SaveLocationFragment.class.getName())
                .withString("save_as_dir_name", getString(dirName))
                .withBoolean("file_only_dir", true)
                .withInt("cloud_type", cloudType)
                .navigation(getActivity(), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_fragment_save_path_layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getSharedModel().getPositionEvent().removeObservers(this);
        pathModel.getConfirmEvent().removeObservers(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume replaces the adapter with a new one built from the model's current options.
        setupRecycler();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        observeViewModel();
    }

    @Override
    public void onItemClick(SavePathItem item) {
        // View types 1, 2 and 3 map to cloud types 3, 1 and 2, with request codes 5001 to 5003,
        // and all need the network.
        switch (item.viewType) {
            case 1:
                navigateToCloudDrive("/cloud/prilaria/CloudDriveActivity", true, 5001, item.title, 3);
                break;
            case 2:
                navigateToCloudDrive("/cloud/prilaria/CloudDriveActivity", true, 5002, item.title, 1);
                break;
            case 3:
                navigateToCloudDrive("/cloud/prilaria/CloudDriveActivity", true, 5003, item.title, 2);
                break;
            case 0:
                // Without sync, it first logs in with code 10003, and the position observer
                // finishes the navigation when that code comes back.
                if (!StorageChecks.isSyncEnabled()) {
                    LoginHelper.loginForResult(getActivity(), 10003);
                } else {
                    navigateToCloudDrive("/cloud/prilaria/CloudDriveActivity", false, 5000, item.title, 0);
                }
                break;
            case 7:
                DirDocumentActivity.start(getActivity(), getString(R.string.public_pdf_save_as_local_file_default), StoragePaths.documentsDir, getString(R.string.public_pdf_save_as_local_file_default));
                break;
            case 5:
                // Browses from the root of external storage.
                DirDocumentActivity.start(getActivity(), "Phone", Environment.getExternalStorageDirectory().getAbsolutePath(), getString(R.string.pdf_save_as_local_file_mobile));
                break;
            case 6:
                // The SD card option needs a persisted URI grant; without one, the permission
                // screen opens instead of the browser.
                if (StorageHelper.restorePersistedUri(getContext()) == null) {
                    ExternalPermissionActivity.start(getContext());
                } else {
                    DirDocumentActivity.start(getActivity(), getString(R.string.home_sdcard), null, getString(R.string.pdf_save_as_local_file_external));
                }
                break;
            case -1:
                // With no attached activity, the tap does nothing.
                if (getActivity() != null)
                    getSharedModel().setTargetClass(SaveCloudFragment.class);
                break;
            default:
                break;
        }
    }
}
