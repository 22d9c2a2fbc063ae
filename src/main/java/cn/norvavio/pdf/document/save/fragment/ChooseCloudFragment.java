/*
 * Lists the cloud services the user has not logged into yet and starts the matching login when one
 * is tapped. The list is rebuilt from AppConfig's login state on resume, on each cloud state event
 * from the shared SaveAsModel, and when the OneDrive-path helper reports a result. Once no service
 * is left, it asks the shared model to save, and its own SavePathViewModel click events also
 * trigger a save. refreshItems does nothing until setupRecycler has created the adapter.
 */
package cn.norvavio.pdf.document.save.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.cloud.login.CloudLoginHelper;
import cn.norvavio.pdf.document.cloud.login.CloudStateHelper;
import cn.norvavio.pdf.document.databinding.SavePathFragmentBinding;
import cn.norvavio.pdf.document.save.adapter.ChooseCloudAdapter;
import cn.norvavio.pdf.document.save.adapter.SavePathAdapter;
import pdf.savepath.SavePathItem;
import cn.norvavio.pdf.document.save.model.SavePathViewModel;
import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.auth.AuthCallback;
import cn.norvavio.pdf.share.auth.client.AuthHelper;
import cn.norvavio.pdf.share.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseCloudFragment extends BaseLiveFragment<SavePathFragmentBinding> implements SavePathAdapter.OnItemClickListener {
    private static final String TAG2 = ChooseCloudFragment.class.getSimpleName();
    private SavePathViewModel pathViewModel;

    private CloudLoginHelper cloudLoginHelper;

    private CloudStateHelper cloudStateHelper;

    private AuthHelper authHelper;
    private ChooseCloudAdapter cloudAdapter;

    /**
     * Capacity 3 matches the most items this can add. The viewType codes 0, 1 and 3 given here are
     * what onItemClick switches on, so the two must stay in step. The first entry also needs its
     * feature enabled in ActivityUtils.
     */
    private List<SavePathItem> buildCloudItems() {
        List<SavePathItem> cloudPathItems = new ArrayList<>(3);
        if (!AppConfig.getInstance().isWpsCloudLoggedIn() && ActivityUtils.isWpsCloudEnabled(BaseApplication.getInstance())) {
            cloudPathItems.add(new SavePathItem(R.drawable.wps_cloud_uplod_logo, R.string.pdf_save_as_wps_cloud_file,
                    0));
        }
        if (!AppConfig.getInstance().isDropboxLoggedIn()) {
            cloudPathItems.add(new SavePathItem(R.drawable.dropbox, R.string.pdf_save_as_wps_cloud_drop,
                    1));
        }
        if (!AppConfig.getInstance().isOneDriveLoggedIn()) {
            cloudPathItems.add(new SavePathItem(R.drawable.one_drive, R.string.pdf_save_as_wps_cloud_one,
                    3));
        }
        return cloudPathItems;
    }

    private void observeViewModel() {
        // Scoped to this fragment, unlike the activity-shared SaveAsModel, so its click events
        // come only from this fragment's binding.
        pathViewModel = ViewModelProviders.of(this).get(SavePathViewModel.class);
        getBinding().setViewModel(pathViewModel);

        pathViewModel.getClickEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void aVoid) {
                getSaveAsModel().triggerSave();
            }
        });

        // Any cloud state change may have logged a service in, so the list is rebuilt whatever the
        // code is.
        getSaveAsModel().getCloudStateEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                refreshItems();
            }
        });
        // getActivity() is dereferenced here, so this must run while the fragment is attached.
        Log.d(TAG2, "initParam: " + getActivity().toString());
    }

    private void setupRecycler() {
        RecyclerView savePath = getBinding().savePathList;
        cloudAdapter = new ChooseCloudAdapter(getContext());
        cloudAdapter.setItems(buildCloudItems());
        cloudAdapter.setOnItemClickListener(this);
        savePath.setLayoutManager(new LinearLayoutManager(getContext()));
        savePath.setAdapter(cloudAdapter);
    }

    private void loginDropbox() {
        // Each helper is created on the first tap and reused on later taps.
        if (cloudLoginHelper == null) {
            cloudLoginHelper = new CloudLoginHelper();
        }
        cloudLoginHelper.login(getActivity());
    }

    private void loginCloudDrive() {
        if (cloudStateHelper == null) {
            // init and setListener run only when the helper is first made. The listener callbacks
            // are empty, so list updates for this service rely on onResume or a cloud state event.
            cloudStateHelper = new CloudStateHelper();
            cloudStateHelper.init(getActivity());
            cloudStateHelper.setListener(new CloudStateHelper.CloudStateListener() {
                @Override
                public void onLoginStart() {

                }

                @Override
                public void onLoginSuccess() {

                }

                @Override
                public void onLoginFailed() {

                }

                @Override
                public void onLoginCancel() {

                }
            });
        }
        cloudStateHelper.login(getActivity());
    }

    private void loginOneDrive() {
        if (authHelper == null) {
            authHelper = new AuthHelper();
        }
        // Only this login path refreshes the list from its own callback.
        authHelper.login(getActivity(), new AuthCallback<Void>(getActivity()) {
            @Override
            public void onResult(Void aVoid) {
                refreshItems();
            }
        });
    }

    private void refreshItems() {
        if (cloudAdapter != null) {
            cloudAdapter.setItems(buildCloudItems());
            cloudAdapter.notifyDataSetChanged();
            int cloudCount = cloudAdapter.getItemCount();
            // Example: if all three services report logged in, buildCloudItems returns an empty
            // list, getItemCount gives 0 and a save is triggered. This repeats on every resume
            // while that holds.
            if (cloudCount == 0) {
                // There is no cloud available for saving files
                getSaveAsModel().triggerSave();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_fragment_save_path_layout;
    }

    @Override
    public void onItemClick(SavePathItem item) {
        // Unknown view types are ignored.
        switch (item.viewType) {
            case 1:
                loginDropbox();
                break;
            case 0:
                loginCloudDrive();
                break;
            case 3:
                loginOneDrive();
                break;
        }
    }

    @Override
    public void onResume() {
        // Rebuilds on return from a login screen, since login state may have changed while paused.
        super.onResume();
        refreshItems();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        observeViewModel();
        setupRecycler();
    }
}
