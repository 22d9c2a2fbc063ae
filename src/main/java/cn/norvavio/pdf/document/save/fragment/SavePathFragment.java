/*
 * Lists save destinations from the activity-scoped SavePathViewModel. A tap is routed to a local
 * folder browser, a cloud folder picker through ARouter, a login, or a switch to
 * ChooseCloudFragment through the shared SaveAsModel. Cloud state events redraw the list while the
 * fragment is resumed, and state 10003, the same code passed to LoginHelper.loginForResult, opens
 * the type-0 cloud's folder after that login. Observers are added in onViewCreated and removed in
 * onDestroyView, and the adapter is rebuilt on every resume.
 */
package cn.norvavio.pdf.document.save.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.SavePathFragmentBinding;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalPermissionActivity;
import cn.norvavio.pdf.document.save.SaveAsConfig;
import cn.norvavio.pdf.document.save.activity.DirDocumentActivity;
import cn.norvavio.pdf.document.save.adapter.SavePathAdapter;
import pdf.savepath.SavePathItem;
import cn.norvavio.pdf.document.save.model.SavePathViewModel;
import cn.norvavio.pdf.share.constants.ShareConstants;
import app.storage.StorageHelper;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.NetworkUtil;

public class SavePathFragment extends BaseLiveFragment<SavePathFragmentBinding> implements SavePathAdapter.OnItemClickListener {
    private static final String TAG3 = SavePathFragment.class.getSimpleName();

    private SavePathViewModel pathViewModel;
    private SavePathAdapter pathAdapter;

    private void observeViewModel() {
        // Unlike ChooseCloudFragment, this view model is scoped to the activity, so its items and
        // click events are shared across that activity.
        pathViewModel = ViewModelProviders.of(requireActivity()).get(SavePathViewModel.class);
        getBinding().setViewModel(pathViewModel);

        pathViewModel.getClickEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void aVoid) {
                getSaveAsModel().triggerSave();
            }
        });

        getSaveAsModel().getCloudStateEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                // Events that arrive while the fragment is not resumed are dropped here. The
                // resume path rebuilds the adapter, which covers the redraw but not the
                // navigation.
                if (isResumed()) {
                    if (pathAdapter != null) {
                        pathAdapter.notifyDataSetChanged();
                    }
                    // state is a boxed Integer, so it is null-checked before the comparison
                    // unboxes it.
                    if (state != null && state == 10003) {
                        // Navigate to the specific cloud type's directory
                        navigateCloud("/cloud/prilaria/CloudDriveActivity",
                                false, 5000, R.string.pdf_save_as_wps_cloud_file, 0);
                    }
                }
            }
        });
        Log.d(TAG3, "initParam: " + getActivity().toString());
    }

    private void setupRecycler() {
        RecyclerView savePath = getBinding().savePathList;
        pathAdapter = new SavePathAdapter(getContext());
        // Items are read from the view model each time this runs.
        pathAdapter.setItems(pathViewModel.getPathItems());
        pathAdapter.setOnItemClickListener(this);
        savePath.setLayoutManager(new LinearLayoutManager(getContext()));
        savePath.setAdapter(pathAdapter);
    }

    // 跳转到对应的云盘列表中
    private void navigateCloud(String path, boolean loginCheck, int requestCode,
                               int titleResource, int cloudType) {
        // Only callers that pass true check the network first; when it is down,
        // checkNetworkAndNotify returns false and nothing is opened.
        if (loginCheck) {
            // 验证网络连接情况
            if (!NetworkUtil.checkNetworkAndNotify(getContext(), true)) {
                return;
            }
        }
        // navigation is given the request code so the result returns to the activity; 5000 to 5003
        // tell the four cloud entries apart.
        ARouter.getInstance().build(path)
                .withString("file_full_path", SavePathFragment.class.getName())
                .withString("save_as_dir_name", getString(titleResource))
                .withBoolean("file_only_dir", true)
                .withInt("cloud_type", cloudType)
                .navigation(getActivity(), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_fragment_save_path_layout;
    }

    @Override
    public void onItemClick(SavePathItem item) {
        // For cloud rows, the item viewType and the cloud_type passed on differ: 1 sends 3, 2
        // sends 1 and 3 sends 2, so the two codes are not interchangeable.
        switch (item.viewType) {
            case 0:
                // When not logged in, the login result comes back as cloud state 10003, and the
                // observer in observeViewModel turns it into a navigation to the same route with
                // type 0.
                if (!SaveAsConfig.isWpsCloudLoggedIn()) {
                    LoginHelper.loginForResult(getActivity(), 10003);
                } else {
                    navigateCloud("/cloud/prilaria/CloudDriveActivity", false, 5000, item.title, 0);
                }
                break;
            // -1 is the cloud title row; its button posts ChooseCloudFragment as the target for
            // the host to act on.
            case -1:
                // 会触发页面切换
                if (getActivity() != null) {
                    getSaveAsModel().postTarget(ChooseCloudFragment.class);
                }
                break;
            case 5:
                DirDocumentActivity.start(getActivity(), "Phone", Environment.getExternalStorageDirectory().getAbsolutePath(), getString(R.string.pdf_save_as_local_file_mobile));
                break;
            case 6:
                // With no persisted storage URI on API 21 and up, this asks for external storage
                // access first; otherwise it browses that storage with a null path.
                if (StorageHelper.restorePersistedUri(getContext()) == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ExternalPermissionActivity.start(getContext());
                } else {
                    DirDocumentActivity.start(getActivity(), getString(R.string.home_sdcard), null, getString(R.string.pdf_save_as_local_file_external));
                }
                break;
            case 7:
                DirDocumentActivity.start(getActivity(), getString(R.string.public_pdf_save_as_local_file_default),
                        ShareConstants.SAVE_PATH, getString(R.string.public_pdf_save_as_local_file_default));
                break;
            case 1:
                navigateCloud("/cloud/prilaria/CloudDriveActivity", true, 5001, item.title, 3);
                break;
            case 2:
                navigateCloud("/cloud/prilaria/CloudDriveActivity", true, 5002, item.title, 1);
                break;
            case 3:
                navigateCloud("/cloud/prilaria/CloudDriveActivity", true, 5003, item.title, 2);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The observers are tied to the fragment lifecycle but are removed here so they stop with the
        // view. onViewCreated registers them again.
        getSaveAsModel().getCloudStateEvent().removeObservers(this);
        // pathViewModel is assigned in observeViewModel, which onViewCreated calls, so this relies
        // on that having run.
        pathViewModel.getClickEvent().removeObservers(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds a new adapter and reloads the items on every resume, so the list reflects changes
        // made while away, such as a new login or a storage grant.
        setupRecycler();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        observeViewModel();
    }
}
