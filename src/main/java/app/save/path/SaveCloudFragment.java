/*
 * Lists the cloud services that are not yet enabled as save targets and starts the sign-in flow
 * for the one tapped. The list is rebuilt from preferences on resume, after a OneDrive login
 * succeeds, and on every position event from the shared model. Once no option is left, the shared
 * model is told to dismiss. A confirm event from this fragment's own SaveAsViewModel also
 * dismisses.
 */
package app.save.path;

import app.cloud.signin.CloudSignInHelper;
import app.cloud3.DropboxHelper;
import app.cloud3.OneDriveHelper;
import app.context.ContextHolder;
import app.databinding.ListWithModelBinding;
import app.saveas.SaveAsViewModel;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.document.R;

import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.util.AppUtil;

import onedrive.callback.ErrorDialogCallback;

import pdf.savepath.SavePathAdapter;
import pdf.savepath.SavePathBaseAdapter;
import pdf.savepath.SavePathItem;

import java.util.ArrayList;
import java.util.List;

public class SaveCloudFragment extends BaseSaveFragment<ListWithModelBinding>
        implements SavePathBaseAdapter.OnItemClickListener {
    /**
     * Null until onViewCreated runs, so refreshItems does nothing before then.
     */
    private SavePathAdapter adapter;
    private SaveAsViewModel pathModel;
    /**
     * This and authHelper are created on the first tap and reused for later taps.
     */
    private CloudSignInHelper loginHelper;
    private OneDriveHelper authHelper;

    /**
     * The third argument is the view type that onItemClick switches on: 0 for the first option, 1
     * for Dropbox, 3 for OneDrive. Example: if only Dropbox is enabled and isPdf holds, the list
     * holds types 0 and 3.
     */
    private List<SavePathItem> buildSaveOptions() {
        List<SavePathItem> items = new ArrayList<>(3);
        if (!AppPreferences.getInstance().isWpsCloudEnabled() && AppUtil.isPdf(ContextHolder.getContext())) {
            items.add(new SavePathItem(R.drawable.wps_cloud_uplod_logo, R.string.pdf_save_as_wps_cloud_file, 0));
        }
        if (!AppPreferences.getInstance().isDropboxEnabled()) {
            items.add(new SavePathItem(R.drawable.dropbox, R.string.pdf_save_as_wps_cloud_drop, 1));
        }
        if (!AppPreferences.getInstance().isOneDriveEnabled()) {
            items.add(new SavePathItem(R.drawable.one_drive, R.string.pdf_save_as_wps_cloud_one, 3));
        }
        return items;
    }

    private void observeViewModel() {

        // Scoped to this fragment, so it is a different instance from the one SaveLocationFragment
        // gets from the activity.
        pathModel = ViewModelProviders.of(this).get(SaveAsViewModel.class);
        getBinding().setViewModel(pathModel);

        // Observers tied to the view lifecycle are dropped automatically when the view is
        // destroyed.
        pathModel.getConfirmEvent().observe(getViewLifecycleOwner(), new Observer<Void>() {
            @Override
            public void onChanged(Void aVoid) {
                getSharedModel().notifyDismiss();
            }
        });

        // The posted position is ignored; any event triggers a rebuild.
        getSharedModel().getPositionEvent().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                refreshItems();
            }
        });
    }

    private void setupRecycler() {
        RecyclerView recyclerView = getBinding().mList;
        adapter = new SavePathAdapter(getContext());
        adapter.setItems(buildSaveOptions());
        adapter.setClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void openSettingsPage() {
        // Starts the Dropbox login from the host activity; this is the action of the type 1
        // option.
        DropboxHelper.startLogin(getActivity());
    }

    private void showCloudDialog() {
        // 登陆
        if (loginHelper == null) {
            loginHelper = new CloudSignInHelper();
            loginHelper.initClient(getActivity());
            loginHelper.setCallback(new CloudSignInHelper.SignInCallback() {
                @Override
                public void onSignInSucceeded() {

                }

                @Override
                public void onSignInFailed() {

                }

                @Override
                public void onSignOutSucceeded() {

                }

                @Override
                public void onSignOutFailed() {

                }
            });
        }
        // Launches sign-in on every tap, though the client is set up only once. The list shows a
        // new sign-in only at the next refresh, such as onResume.
        loginHelper.launchSignInWithClient(getActivity());
    }

    private void startAuthFlow() {
        if (authHelper == null) {
            authHelper = new OneDriveHelper();
        }
        authHelper.login(getActivity(),
                new ErrorDialogCallback<Void>(getActivity()) {
                    @Override
                    public void success(Void o) {
                        // Rebuilding right away lets an option drop out as soon as its preference
                        // reports the service enabled.
                        refreshItems();
                    }
                });
    }

    private void refreshItems() {
        if (adapter != null) {
            // The list is built again from preferences rather than by removing a single entry.
            adapter.setItems(buildSaveOptions());
            adapter.notifyDataSetChanged();
            // nothing left to offer, close the dialog
            if (adapter.getItemCount() == 0) {
                getSharedModel().notifyDismiss();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_fragment_save_path_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshItems();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        observeViewModel();
        setupRecycler();
    }

    @Override
    public void onItemClick(SavePathItem item) {
        // Cases match the view types set in buildSaveOptions; any other value is ignored.
        switch (item.viewType) {
            case 3:
                startAuthFlow();
                break;
            case 1:
                openSettingsPage();
                break;
            case 0:
                showCloudDialog();
                break;
        }

    }
}
